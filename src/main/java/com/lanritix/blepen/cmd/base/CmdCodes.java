/*
 * Collects the command, reply and child sub-command byte codes in one shared instance, which
 * getInstance creates lazily under a class lock. Callers compare frame bytes with these fields.
 * For example, AuthorizeCodeHandler matches data[0] against the child codes, and CmdSetParameter
 * sends DEFAULT as its command code.
 */
package com.lanritix.blepen.cmd.base;

/**
 * 返回字节码信息(对应 cmd 和子指令,子指令可能没有)
 * 方便更新统一比照
 */
public class CmdCodes {
    private static final String TAG = "CmdCodes";
    private static CmdCodes INSTANCE;

    public static CmdCodes getInstance() {
        if (INSTANCE == null) {
            synchronized (CmdCodes.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CmdCodes();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The codes are instance fields, so they are read through an instance, normally the shared one
     * from getInstance.
     */
    public CmdCodes() {
    }

    public final byte BLE_INFO = 0x01;
    public final byte CMD_02 = 0x02;
    public final byte TIME_SET = 0x40;
    /**
     * Debug编程
     */
    public final byte WRITE = 0x03;
    public final byte WRITE_PACKAGE_BEGIN = 0x00;
    public final byte WRITE_PACKAGE_END = 0x11;
    public final byte WRITE_PACKAG = 0x01;
    /**
     * 设备配置参数操作命令
     */
    public byte DEFAULT = 0x04;

    /**
     * 获取离线历史数据
     */
    public byte QUERY_HISTORY = 0x08;
    /**
     * 删除离线历史数据
     */
    public byte ENABLE_HISTORY = 0x09;
    /**
     * 普通电池
     */
    public byte BLE_BATTERY = 0x50;
    public byte REPLY_WARN = 0x14;
    /**
     * 同步当地时间回复
     */
    public byte REPLY_SEND_LOCALTIME = (byte) 0xC0;
    /**
     * 主动上传电池状态
     */
    public final byte REPLY_BATTERY_STATUS = (byte) 0xD0;
    /**
     * 在线回复
     */
    public final byte REPLY_UNLINE_QUERY = (byte) 0x88;
    /**
     * 推送历史数据回复
     */
    public final byte REPLY_SEND_OFFLINE = (byte) 0x89;
    /**
     * 推送清除历史回复
     */
    public final byte REPLY_SEND_CLEAR_HISTORY = (byte) 0x84;
    /**
     * REPLY_SEND_CLEAR_HISTORY, REPLY_DEFAULT and REPLY_CMD_AUTHORIZE all equal 0x84, so this byte
     * alone cannot tell them apart. Another byte is needed, such as the child code that
     * AuthorizeCodeHandler checks.
     */
    public final byte REPLY_DEFAULT = (byte) 0x84;

    public final byte REPLY_CMD_AUTHORIZE = (byte) 0x84;
    public final byte REPLY_CMD_UNAUTHORIZE = (byte) 0x34;
    public final byte REPLY_CMD_OTA = (byte) 0x83;

    /**
     * The same value as REPLY_UNLINE_QUERY. Used as a child code, it marks the clear-history reply
     * in AuthorizeCodeHandler.
     */
    public final byte REPLY_CHILD_CLEAR_HISTORY = (byte) 0x88;
    /**
     * 子指令回复,主动上传电池状态
     */
    public final byte REPLY_CHILD_BATTERY_NOTIFY = 0x01;
    /**
     * 子指令回复,主动上传电池状态
     */
    public final byte REPLY_CHILD_BATTERY = 0x02;
    /**
     * 子指令回复,设置配置参数
     */
    public final byte REPLY_CHILD_PARAMETER = 0x05;
    /**
     * 子指令,获取鉴权码
     */
    public final byte REPLY_CHILD_AUTHORIZE_CODE = (byte) 0xA0;
    /**
     * 子指令,设置授权码
     */
    public final byte REPLY_CHILD_AUTHORIZE_CODE_SET = (byte) 0xA1;
    /**
     * 子指令,设置授权开关
     */
    public final byte REPLY_CHILD_AUTHORIZE_ENABLE = (byte) 0xA2;
    /**
     * 子指令,获取授权开关
     */
    public final byte REPLY_CHILD_AUTHORIZE_ENABLE_QUERY = (byte) 0xA3;
}
