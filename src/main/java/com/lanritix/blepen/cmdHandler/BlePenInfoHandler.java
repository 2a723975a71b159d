/*
 * Parses the device-information reply into a BlePenInfo holding a name, a print field shown as hex
 * and a board number. When the reply is long enough, it also holds a page type, a UID and a call
 * code. The result is kept in blePenInfo, logged and passed to onGetBlePenInfo. A parse failure is
 * reported as a ParseDataException instead.
 */
package com.lanritix.blepen.cmdHandler;

import com.clj.fastble.utils.HexUtil;
import com.lanritix.blepen.bean.BlePenInfo;
import com.lanritix.blepen.cmdHandler.base.CmdHandler;
import com.lanritix.blepen.exception.ParseDataException;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;
import com.lanritix.blepen.utils.BleHCUtil;

public class BlePenInfoHandler extends CmdHandler {
    private final String TAG = BlePenInfoHandler.class.getSimpleName();
    private BlePenInfo blePenInfo;

    public BlePenInfoHandler(String tag, byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(tag, data, onBlePenDataCallBack);
    }

    public BlePenInfoHandler(byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(data, onBlePenDataCallBack);
    }

    @Override
    public void execute() {
        try {
            byte[] nameByte = new byte[12];
            byte[] printByte = new byte[3];
            byte[] pageTypeByte = new byte[1];
            byte[] uidByte = new byte[8];
            byte[] callCodeByte = new byte[1];
            // Each field sits at a fixed offset in data and is copied out by the inherited
            // getBytes.
            nameByte = getBytes(0, 12, nameByte, data);
            printByte = getBytes(23, 25, printByte, data);
            byte[] boardNumByte = getBytes(27, 40, printByte, data);
            // The page type at 41, the UID at 42 to 49 and the call code at 50 are optional. If
            // the reply is too short they stay zero bytes, so pageType and callCode are 0 and the
            // UID string holds eight NUL characters.
            if (data.length > 41) {
                pageTypeByte[0] = data[41];
                uidByte = getBytes(42, 49, uidByte, data);
                if (data.length > 50) {
                    callCodeByte[0] = data[50];
                }
            }

            // new String uses the platform default charset, and any zero bytes remain in the
            // strings as NUL characters.
            blePenInfo = new BlePenInfo(new String(nameByte), HexUtil.formatHexString(printByte),
                    new String(boardNumByte), pageTypeByte[0], new String(uidByte), callCodeByte[0]);

            BleHCUtil.getInstance().log("BlePenInfo: " + blePenInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
            String err = "解析获取蓝牙笔基本信息数据异常" + e.getMessage();
            setLog(err);
            if (onBlePenDataCallBack == null) {
                return;
            }
            ParseDataException exception = new ParseDataException("解析获取蓝牙笔基本信息数据异常", new Throwable(HexUtil.formatHexString(data) + "\n" + e.getMessage()));
            onBlePenDataCallBack.onExceptionEvent(exception);
            // Returning here skips the success log and the callback, so onGetBlePenInfo is never
            // called with a partly parsed result.
            return;
        }


        setLogSuc("设备信息: " + blePenInfo.toString());
        if (onBlePenDataCallBack == null) {
            return;
        }
        onBlePenDataCallBack.onGetBlePenInfo(blePenInfo);
    }
}
