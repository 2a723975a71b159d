/*
 * Base for the handlers of one decoded pen packet: a subclass gets the payload bytes, the callback
 * and optionally the device MAC at construction, and does its work in execute(); shared helpers
 * decode little-endian ints, copy byte ranges and send CONVERT-tagged logs.
 */
package com.lanritix.blepen.cmdHandler.base;

import com.lanritix.blepen.helper.BleManagerHelper;
import com.lanritix.blepen.helper.SDKLogManager;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;
import com.lanritix.blepen.log.bean.LOG_LEVEL;
import com.lanritix.blepen.log.bean.LOG_TAG;

public abstract class CmdHandler {

    protected byte[] data;

    protected String mac;




    protected OnBlePenDataCallBack onBlePenDataCallBack;

    /**
     * 接收到笔端推送的笔记数据
     *
     */
    public CmdHandler(byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        this.data = data;
        this.onBlePenDataCallBack = onBlePenDataCallBack;
    }

    public CmdHandler(String mac, byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        this.mac = mac;
        this.data = data;
        this.onBlePenDataCallBack = onBlePenDataCallBack;
    }


    public abstract void execute();




    /**
     * Reads bytes 0 to 3 as a little-endian int and needs at least four bytes; the top byte is
     * shifted as a long and cast back, so {0x01, 0, 0, 0x80} gives -2147483647.
     */
    public int getIntFromBytes(byte[] bytes) {
        return (int) (((bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFFL) << 24)));
    }

    protected byte[] getBytes(int begin, int end, byte[] buffer, byte[] source) {
        // Copies source[begin..end] inclusive; positions past the end of source stay 0, so begin 2
        // and end 4 yield three bytes.
        byte[] bytes = new byte[end - begin + 1];
        for (int j = begin; j < source.length; j++) {
            if (j <= end) {
                bytes[j - begin] = source[j];
            }
        }
        return bytes;
    }

    protected void setLogSuc(String s){
        SDKLogManager.getInstance().sendLog(LOG_TAG.CONVERT, LOG_LEVEL.INFO,"",s);
    }

    protected void setLog(String s) {
        // Error logs carry the protocol version in use, since the packet layout depends on it.
        StringBuilder stringBuilder = new StringBuilder(s).append("\n通信协议版本V").
                append(BleManagerHelper.getInstance().getProtocolVersionInfo().getProtocolVersion());
        SDKLogManager.getInstance().sendLog(LOG_TAG.CONVERT,LOG_LEVEL.ERROR,"解析笔端数据",stringBuilder.toString());
    }
}
