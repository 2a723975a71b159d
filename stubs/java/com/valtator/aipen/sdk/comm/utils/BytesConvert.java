// Stand-in for the NQ pen SDK's BytesConvert (vendor SDK part, not available here).
package com.valtator.aipen.sdk.comm.utils;

public class BytesConvert {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * {0x0A, 0xFF} -> "0A FF"
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * len 个字节从 offset 起按 ASCII 解读，遇 0 截止；越界部分忽略。
     */
    public static String bytesToAscii(byte[] bytes, int offset, int len) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null) return "";
        for (int i = offset; i < offset + len && i < bytes.length; i++) {
            if (bytes[i] == 0) break;
            sb.append((char) (bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
