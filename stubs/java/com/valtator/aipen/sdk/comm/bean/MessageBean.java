// Stand-in for the NQ pen SDK's MessageBean (vendor SDK part, not available here): one queued
// SPP write, either a text line, a single char or raw bytes.
package com.valtator.aipen.sdk.comm.bean;

public class MessageBean {
    public enum TYPE {STRING, CHAR, BYTE}

    public TYPE mTYPE;
    public String text;
    public char data;
    public byte[] bytes;

    public MessageBean(byte[] bytes) {
        this.mTYPE = TYPE.BYTE;
        this.bytes = bytes == null ? new byte[0] : bytes.clone();
    }
}
