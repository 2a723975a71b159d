/*
 * Keeps its own copy of the given bytes, so the caller may reuse its array.
 */
package com.valtator.aipen.sdk.comm;

public class PathDataClass {
    public byte[] abyData;

    public PathDataClass(byte[] data) {
        abyData = new byte[data.length];
        System.arraycopy(data, 0, abyData, 0, data.length);
    }
}
