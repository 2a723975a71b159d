// Stand-in for the NQ pen SDK's ReceiveDataListener (vendor SDK part, not available here).
package com.valtator.aipen.sdk.comm;

public interface ReceiveDataListener {
    /**
     * 收到笔端的一包原始数据（USB 为 64 字节）。
     */
    void receiveData(byte[] data);
}
