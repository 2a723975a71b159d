/*
 * Decodes a pen-up packet and reports it through onEnd. If the preceding pen-down carried the last
 * offline record, it then ends the offline transfer: it clears the flags shared with
 * WriteBeginHandler and HcBle, and reports FINISHED. Parse failures go to onExceptionEvent with
 * the packet in hex.
 */
package com.lanritix.blepen.cmdHandler;

import com.clj.fastble.utils.HexUtil;
import com.lanritix.blepen.bean.OffLineDataStatus;
import com.lanritix.blepen.cmdHandler.base.CmdHandler;
import com.lanritix.blepen.exception.ParseDataException;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;
import com.lanritix.blepen.utils.BleHCUtil;

/**
 * 抬笔通知
 */
public class WriteEndHandler extends CmdHandler {
    protected String TAG = WriteEndHandler.class.getSimpleName();

    public WriteEndHandler(String requestCode, byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(requestCode, data, onBlePenDataCallBack);
    }

    public WriteEndHandler(byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(data, onBlePenDataCallBack);
    }

    @Override
    public void execute() {
        int write_start = 0;
        int write_end = 0;
        long endTimeStamp = 0;
        int pressure = 0;
        int x_coordinate = 0;
        // This flag starts true and is cleared only after every read succeeds, so any exception
        // ends handling before onEnd.
        boolean hasError = true;
        try {
            write_start = BleHCUtil.getInstance().convertByteData(data, 1, 4, 0);
            write_end = BleHCUtil.getInstance().convertByteData(data, 5, 8, 0);
            long endAppend = BleHCUtil.getInstance().convertByteData(data, 9, 12, 0);

            // Packets of 13 bytes or fewer report end time and x as 0. Otherwise bytes 13-16 give
            // the milliseconds, padded to three digits and appended to the whole part from bytes
            // 9-12. Example: 1234 and 45 give 1234045.
            if (data.length > 13) {
                String endMilli = "" + BleHCUtil.getInstance().convertByteData(data, 13, 16, 0);
                Integer appendCount = 3 - endMilli.length();
                for (int i = 0; i < appendCount; i++) {
                    endMilli = "0" + endMilli;
                }
                endTimeStamp = Long.parseLong(endAppend + endMilli);
                x_coordinate = BleHCUtil.getInstance().convertByteData(data, 17, 20, 0);
            } else {
                endTimeStamp = 0;
                x_coordinate = 0;
            }
            hasError = false;
        } catch (Exception e) {
            e.printStackTrace();
            String reason = e.getMessage();
            setLog("解析抬笔数据异常:" + reason);
            if (onBlePenDataCallBack == null) {
                return;
            }
            ParseDataException exception = new ParseDataException("解析抬笔数据异常:", new Throwable(HexUtil.formatHexString(this.data) + "\n" + reason));
            onBlePenDataCallBack.onExceptionEvent(exception);
        }
        if (hasError) {
            return;
        }
        if (onBlePenDataCallBack != null) {
            onBlePenDataCallBack.onEnd(write_start, write_end, endTimeStamp, x_coordinate);
        }
        // This runs after onEnd, so the last stroke arrives before FINISHED. Clearing
        // isGetOffLineData also changes how WriteBeginHandler guesses the protocol version for
        // later packets.
        if (WriteBeginHandler.isOfflineFinished) {
            WriteBeginHandler.isOfflineFinished = false;
            HcBle.getInstance().isGetOffLineData = false;
            if (onBlePenDataCallBack != null) {
                onBlePenDataCallBack.onGetOfflineDataStatus(OffLineDataStatus.FINISHED);
            }
            WriteBeginHandler.offLineDataStatus = OffLineDataStatus.DEFAULT;
        }
    }
}
