// Stand-in for the AF pen SDK's PenMsg (vendor SDK part, not available here).
package com.galvero.pen.penmsg;

import org.json.JSONObject;

/**
 * 笔消息。penMsgType：1 连接中, 2 已连接, 3 连接失败, 4 断开, 5 发现设备, 6 已连接过, 7 电量,
 * 8 固件版本, 9 离线数据量, 10 已用空间, 11 删除离线数据成功, 12 指令出错, 176 连接超时。
 */
public class PenMsg {
    public int penMsgType;
    public String pen_mac_address;
    private final JSONObject content;

    public PenMsg(int penMsgType) {
        this(penMsgType, null);
    }

    public PenMsg(int penMsgType, JSONObject content) {
        this.penMsgType = penMsgType;
        this.content = content == null ? new JSONObject() : content;
    }

    /**
     * 消息内容，不会为 null。
     */
    public JSONObject getContentByJSONObject() {
        return content;
    }

    @Override
    public String toString() {
        return "PenMsg{type=" + penMsgType + ", mac=" + pen_mac_address + ", content=" + content + "}";
    }
}
