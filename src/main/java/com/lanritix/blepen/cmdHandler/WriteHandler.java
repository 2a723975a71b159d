/*
 * Turns a stroke-middle payload into pen move points. After the first byte, the payload is cut
 * into fixed-size records whose size comes from the current protocol info, and each record's
 * little-endian fields become x, y, force and z. Each parsed point takes the next value of
 * WriteBeginHandler's static counter j as its index and goes to onMove. A record that cannot be
 * read is logged and reported as a ParseDataException, and parsing moves on to the next record.
 */
package com.lanritix.blepen.cmdHandler;

import com.clj.fastble.utils.HexUtil;
import com.lanritix.blepen.cmdHandler.base.CmdHandler;
import com.lanritix.blepen.exception.ParseDataException;
import com.lanritix.blepen.helper.BleManagerHelper;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;
import com.lanritix.blepen.utils.BleHCUtil;

/**
 * 写状态下的动作
 */

public class WriteHandler extends CmdHandler {

    /**
     * 接收到笔端推送的笔记数据
     *
     */
    public WriteHandler(byte[] para, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(para, onBlePenDataCallBack);
    }

    public WriteHandler(String mac, byte[] para, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(mac, para, onBlePenDataCallBack);
    }

    @Override
    public void execute() {
        byte tag = data[0];
        byte appendTag = data[0];

        int size = BleManagerHelper.getInstance().getProtocolVersionInfo().getWriteMoveLength();
        int x = 0, y = 0, z = 0, force = 0;
        int version = BleManagerHelper.getInstance().getProtocolVersionInfo().getProtocolVersion();
        // Example: with a record size of 8 and a 17-byte payload, records start at 1 and 9, giving
        // two points.
        for (int i = 1; i < data.length; i += size) {
            int index;
            try {
                // Low byte first, so bytes 0x34, 0x12 give x = 0x1234 = 4660; y, force and z are
                // built the same way.
                x = (data[i] & 0xFF) | ((data[i + 1] & 0xFF) << 8);
                y = (data[i + 2] & 0xFF) | ((data[i + 3] & 0xFF) << 8);
                if (version == 1) {
                    force = (data[i + 4] & 0xFF) | ((data[i + 5] & 0xFF) << 8);
                    z = (data[i + 6] & 0xFF) | ((data[i + 7] & 0xFF) << 8);
                } else if (version == 2) {
                    z = (data[i + 4] & 0xFF) | ((data[i + 5] & 0xFF) << 8);
                    force = 0;
                } else if (version == 3) {
                    force = BleHCUtil.getInstance().convertByteData(data, i + 4, i + 7, 0);
                    z = (data[i + 8] & 0xFF) | ((data[i + 9] & 0xFF) << 8);
                } else {
                    force = 0;
                    z = 0;
                }
                // j is bumped only after a whole record has been read, so a record that fails
                // takes no index.
                index = WriteBeginHandler.j;
                WriteBeginHandler.j++;
            } catch (Exception e) {
                e.printStackTrace();
                String exceptionMsg = e.getMessage();
                String s = "解析笔画中数据异常: " + exceptionMsg;
                setLog(s);
                if (onBlePenDataCallBack != null) {
                    ParseDataException throwE = new ParseDataException("解析笔画中数据异常: ", new Throwable(HexUtil.
                            formatHexString(data) + "\n" + exceptionMsg));
                    onBlePenDataCallBack.onExceptionEvent(throwE);
                }
                continue;
            }
            // With no callback the loop stops at the first parsed point instead of reading the
            // rest.
            if (onBlePenDataCallBack == null) {
                return;
            }
            onBlePenDataCallBack.onMove(x, y, force, z, index);
        }
    }

    /**
     * Maps version 2 to 8, version 3 to 10 and any other version to 6.
     */
    private int getSizeFormProtocolVersion(int protocolVersion) {
        if (protocolVersion == 2) {
            return 8;
        } else if (protocolVersion == 3) {
            return 10;
        }
        return 6;
    }
}
