// Stand-in for the AF pen SDK's PenPacket (vendor SDK part, not available here): one request to
// the pen with its command code (192 battery, 193 firmware/used memory, 194 pen info, 195 delete,
// 196 offline info, 197 offline records) and resend count.
package com.galvero.pen;

class PenPacket {
    public byte[] data;
    public int command;
    public int retryCount;

    PenPacket(byte[] data, int command) {
        this.data = data == null ? new byte[0] : data;
        this.command = command;
    }
}
