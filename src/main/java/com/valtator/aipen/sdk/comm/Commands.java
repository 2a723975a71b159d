/*
 * Holds the pen's four-byte command frames in two forms: byte arrays for sending through IPenComm,
 * and helper methods that build the same frames as lowercase hex strings. Every frame shares the
 * same two leading bytes and a zero last byte, and frames differ only in the third byte. The
 * arrays and the int tables in the helpers are kept in step by hand, so a change to one must be
 * mirrored in the other.
 */
package com.valtator.aipen.sdk.comm;

import com.valtator.aipen.sdk.comm.utils.LogUtils;

public class Commands {
    // 读取FW版本
    public static final byte[] COMMAND_FW_VER = {(byte) 0xFF, (byte) 0xFB, (byte) 0xA4, (byte) 0x00};
    // 读取电量
    public static final byte[] COMMAND_BAT_INFO = {(byte) 0xFF, (byte) 0xFB, (byte) 0xB1, (byte) 0x00};
    // 读取当前内存使用情况
    public static final byte[] COMMAND_READ_STORAGE = {(byte) 0xFF, (byte) 0xFB, (byte) 0xA3, (byte) 0x00};
    // 读取MCU版本号
    public static final byte[] COMMAND_READ_MCU_VERSION = {(byte) 0xFF, (byte) 0xFB, (byte) 0xA6, (byte) 0x00};
    // 关机
    public static final byte[] COMMAND_TURN_OFF = {(byte) 0xFF, (byte) 0xFB, (byte) 0xA0, (byte) 0x00};
    // 离线数据：读取数量、获取数据、删除数据
    public static final byte[] COMMAND_READ_OFFLINE_DATA_COUNT = {(byte) 0xFF, (byte) 0xFB, (byte) 0xA5, (byte) 0x00};
    public static final byte[] COMMAND_GET_OFFLINE_DATA = {(byte) 0xFF, (byte) 0xFB, (byte) 0xA1, (byte) 0x00};
    public static final byte[] COMMAND_DELETE_OFFLINE_DATA = {(byte) 0xFF, (byte) 0xFB, (byte) 0xA2, (byte) 0x00};


    /**
     * Builds the hex form of COMMAND_FW_VER, which gives "fffba400".
     */
    public static String getFWVerCommands() {
        int[] cmds = {0xff, 0xfb, 0xa4, 0x00};
        return getCommandStr(cmds);
    }

    public static String getBatInfoCommands() {
        int[] cmds = {0xff, 0xfb, 0xb1, 0x00};
        return getCommandStr(cmds);
    }

    public static String getReadStorageCommands() {
        int[] cmds = {0xff, 0xfb, 0xa3, 0x00};
        return getCommandStr(cmds);
    }

    public static String getReadMCUVersionCommands() {
        int[] cmds = {0xff, 0xfb, 0xa6, 0x00};
        return getCommandStr(cmds);
    }

    public static String getTurnOffCommands() {
        int[] cmds = {0xff, 0xfb, 0xa0, 0x00};
        return getCommandStr(cmds);
    }

    public static String getReadOfflineDataCountCommands() {
        int[] cmds = {0xff, 0xfb, 0xa5, 0x00};
        return getCommandStr(cmds);
    }

    public static String getOfflineDataCommands() {
        int[] cmds = {0xff, 0xfb, 0xa1, 0x00};
        return getCommandStr(cmds);
    }

    public static String getDeleteOfflineDataCommands() {
        int[] cmds = {0xff, 0xfb, 0xa2, 0x00};
        return getCommandStr(cmds);
    }


    // 将命令字节转为两位十六进制拼接的字符串
    public static String getCommandStr(int[] cmds) {
        StringBuilder sb = new StringBuilder();
        for (int cmd : cmds) {
            String str = Integer.toHexString(cmd);
            // Integer.toHexString drops leading zeros, so a single-digit value is padded: 0x00
            // gives "0", which becomes "00", while 0xfb gives "fb" unchanged. Values above 0xff
            // would yield more than two digits and are not clipped.
            if (str.length() == 1) {
                sb.append("0");
            }
            sb.append(str);
        }
        // Each helper call therefore writes one debug log line.
        LogUtils.d("Commands", "Command: " + sb.toString());
        return sb.toString();
    }


}
