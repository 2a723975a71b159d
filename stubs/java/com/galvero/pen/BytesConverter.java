// Stand-in for the AF pen SDK's BytesConverter (vendor SDK part, not available here).
package com.galvero.pen;

final class BytesConverter {
    private BytesConverter() {
    }

    /**
     * 大端序；多于 4 个字节时只保留最后 4 个，如 {6, 0, 0, 1, 0} 得 256。
     */
    static int toInt(byte[] bytes) {
        int v = 0;
        for (byte b : bytes) {
            v = (v << 8) | (b & 0xFF);
        }
        return v;
    }

    static byte[] fromInt(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
