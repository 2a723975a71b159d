/*
 * Reads the pen's count of stored offline records and reports it through onGetOfflineDataLength.
 * On a parse failure it logs the error and instead sends onExceptionEvent a ParseDataException
 * carrying the packet in hex.
 */
package com.lanritix.blepen.cmdHandler;

import com.clj.fastble.utils.HexUtil;
import com.lanritix.blepen.cmdHandler.base.CmdHandler;
import com.lanritix.blepen.exception.ParseDataException;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;

public class UnlineQueryHandler extends CmdHandler {
    public UnlineQueryHandler(byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(data, onBlePenDataCallBack);
    }

    public UnlineQueryHandler(String requestCode, byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(requestCode, data, onBlePenDataCallBack);
    }

    @Override
    public void execute() {
        int offline_length;
        boolean hasError = false;
        try {
            // bytes 4..7 hold the count
            if (this.data.length < 8) {
                // Packets under eight bytes get neither callback.
                return;
            }
            offline_length = getIntFromBytes(data[4], data[5], data[6], data[7]);
            hasError = false;
        } catch (Exception e) {
            e.printStackTrace();
            offline_length = 0;
            hasError = true;
            String reason = e.getMessage();
            setLog("解析获取离线条数数据异常 " + reason);
            if (onBlePenDataCallBack == null) {
                return;
            }
            ParseDataException exception = new ParseDataException("解析获取离线条数数据异常", new Throwable(HexUtil.formatHexString(this.data) + "\n" + reason));
            onBlePenDataCallBack.onExceptionEvent(exception);
        }
        // The catch returns only when the callback is null, so this flag keeps the success path
        // from running after an error.
        if (hasError) {
            return;
        }
        setLogSuc("离线条数: " + offline_length);
        if (onBlePenDataCallBack == null) {
            return;
        }
        onBlePenDataCallBack.onGetOfflineDataLength(offline_length);
    }

    /**
     * Big-endian, first byte most significant: 00 00 01 2C gives 256 + 44 = 300. Masking each byte
     * with 0xff stops sign extension, but a first byte of 0x80 or more still yields a negative
     * int.
     */
    private int getIntFromBytes(byte firstByte, byte secondByte, byte thirdByte, byte forByte) {
        return ((firstByte & 0xff) << 24) | ((secondByte & 0xff) << 16) | ((thirdByte & 0xff) << 8) | (forByte & 0xff);
    }
}
