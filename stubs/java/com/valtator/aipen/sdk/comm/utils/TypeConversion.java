// Stand-in for the NQ pen SDK's TypeConversion (vendor SDK part, not available here).
package com.valtator.aipen.sdk.comm.utils;

public class TypeConversion {
    public static String byte2hex(byte[] bytes) {
        return BytesConvert.bytesToHex(bytes);
    }
}
