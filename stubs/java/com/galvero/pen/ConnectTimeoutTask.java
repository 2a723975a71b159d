// Stand-in for the AF pen SDK's ConnectTimeoutTask (vendor SDK part, not available here): fires
// 8 s after a connect attempt; if the pen was not authorised by then the attempt is dropped and
// message 176 (connect timeout) is sent.
package com.galvero.pen;

import com.galvero.pen.penmsg.PenMsg;
import com.galvero.util.LogUtil;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask {
    private final BTLEAdt adt;

    ConnectTimeoutTask(BTLEAdt adt) {
        this.adt = adt;
    }

    @Override
    public void run() {
        int state = adt.getState();
        // 4 已授权；1 空闲（连接已失败或已断开）
        if (state == 4 || state == BTLEAdt.STATE_IDLE) {
            return;
        }
        LogUtil.e("connect timeout, state=" + state);
        PenMsg msg = new PenMsg(176);
        msg.pen_mac_address = adt.connectingDevice == null ? null : adt.connectingDevice.fullPath;
        adt.sendMsg(msg);
        adt.disconnect();
        adt.disposeConnection();
        adt.resetState();
    }
}
