// Stand-in for the AF pen SDK's ProtocolParser (vendor SDK part, not available here). The pen's
// wire format is device knowledge that is not available, so this parser reads the plain format of
// the stand-in pen (AFStandInPen): ASCII lines "<id>_<field>_<field>...\n" in the message shape
// PenProtocolHandler.handleCommand expects (1 dot "1_type_page_X_Y", 4 firmware chars, 5 battery,
// 6 capacity, 7 delete OK, 8 used records, 9 offline records). Offline record lines carry their
// dots as trailing X_Y_page_type groups, which go to the offline decoder stand-in.
package com.galvero.pen;

import com.galvero.util.LogUtil;

class ProtocolParser {
    /**
     * askBle 的请求号。
     */
    static final int CMD_PEN_INFO = 1;
    static final int CMD_BAT_INFO = 2;
    static final int CMD_FW_VER = 3;
    static final int CMD_OFFLINE_INFO = 4;
    static final int CMD_DELETE_OFFLINE = 5;
    static final int USED_MEMORY_QUERY = 6;

    interface IParsedPacketListener {
        void onCreatePacket(String msgStr);
    }

    private final IParsedPacketListener listener;
    private final StringBuilder line = new StringBuilder();

    ProtocolParser(IParsedPacketListener listener) {
        this.listener = listener;
    }

    /**
     * 按行拼接；一条消息可跨多个通知包。
     */
    void parse(byte[] data) {
        for (byte b : data) {
            char c = (char) (b & 0xFF);
            if (c == '\n') {
                String msg = line.toString();
                line.setLength(0);
                deliver(msg);
            } else if (c != '\r' && c != 0) {
                line.append(c);
            }
        }
    }

    static byte[] buildDeleteOfflineCommand() {
        return AFRawDeviceStandIn.askBle(CMD_DELETE_OFFLINE);
    }

    private void deliver(String msg) {
        if (!msg.matches("-?\\d+(_-?\\d*)*")) {
            if (!msg.isEmpty()) LogUtil.w("drop unknown message: " + msg);
            return;
        }
        String[] parts = msg.split("_");
        if ("9".equals(parts[0]) && parts.length > 3) {
            int n = (parts.length - 3) / 4;
            int[] quads = new int[n * 4];
            for (int i = 0; i < quads.length; i++) {
                quads[i] = Integer.parseInt(parts[3 + i]);
            }
            AFRawDeviceStandIn.addOfflineRecords(quads);
            msg = parts[0] + "_" + parts[1] + "_" + parts[2];
        }
        listener.onCreatePacket(msg);
    }
}
