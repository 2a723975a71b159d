/*
 * Maps a one-byte offline-transfer status packet to an OffLineDataStatus and reports it through
 * onGetOfflineDataStatus.
 */
package com.lanritix.blepen.cmdHandler;

import com.lanritix.blepen.bean.OffLineDataStatus;
import com.lanritix.blepen.cmdHandler.base.CmdHandler;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;

/**
 * 离线数据接收状态
 */
public class OfflineTransmissionHandler extends CmdHandler {
    public OfflineTransmissionHandler(byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(data, onBlePenDataCallBack);
    }

    public OfflineTransmissionHandler(String requestCode, byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(requestCode, data, onBlePenDataCallBack);
    }

    @Override
    public void execute() {
        int state = this.data[0] & 0xff;

        // Byte 0 is read unsigned: 1 gives TRANSITTING, 0 gives BREAK, and any other value keeps
        // DEFAULT. Nothing catches here, so an empty packet throws out of execute.
        OffLineDataStatus status = OffLineDataStatus.DEFAULT;
        if (state == 1) {
            status = OffLineDataStatus.TRANSITTING;
        } else if (state == 0) {
            status = OffLineDataStatus.BREAK;
        }
        if (onBlePenDataCallBack != null) {
            onBlePenDataCallBack.onGetOfflineDataStatus(status);
        }
    }
}
