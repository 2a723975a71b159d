/*
 * Reports the pen's answer to a set-time request: a first byte of 0 means success and 1 means
 * failure, passed on as state 0 or 1.
 */
package com.lanritix.blepen.cmdHandler;

import com.lanritix.blepen.cmdHandler.base.CmdHandler;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;

public class SetBlePenTimeHandler extends CmdHandler {
    private String TAG = SetBlePenTimeHandler.class.getSimpleName();

    public SetBlePenTimeHandler(String requestCode, byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(requestCode, data, onBlePenDataCallBack);
    }

    @Override
    public void execute() {
        try {
            int timeState;
            // Any other first byte is ignored with no callback. An empty packet throws and is
            // swallowed by the catch.
            if (this.data[0] == 0x00 || this.data[0] == 0x01) {
                timeState = 1;
                if (this.data[0] == 0) {
                    timeState = 0;
                }
                setLogSuc("设置蓝牙笔时间: " + (timeState == 0 ? "成功" : "失败"));
                if (onBlePenDataCallBack != null) {
                    onBlePenDataCallBack.setBleTimeState(timeState);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
