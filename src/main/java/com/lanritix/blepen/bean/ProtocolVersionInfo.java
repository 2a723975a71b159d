package com.lanritix.blepen.bean;

public class ProtocolVersionInfo {

    /**
     * These initial values never survive, because the only constructor overwrites all four fields.
     */
    private int protocolVersion = 2;
    private int writeDownLength = 17;
    private int writeMoveLength = 8;
    private int writeUpLength = 20;

    /**
     * No checks are made; zero or negative lengths are stored as given.
     */
    public ProtocolVersionInfo(int protocolVersion,
                               int writeDownLength,
                               int writeMoveLength,
                               int writeUpLength) {
        this.protocolVersion = protocolVersion;
        this.writeDownLength = writeDownLength;
        this.writeMoveLength = writeMoveLength;
        this.writeUpLength = writeUpLength;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Value from the constructor or the setter; nothing here relates it to protocolVersion.
     */
    public int getWriteDownLength() {
        return writeDownLength;
    }

    public void setWriteDownLength(int writeDownLength) {
        this.writeDownLength = writeDownLength;
    }

    public int getWriteMoveLength() {
        return writeMoveLength;
    }

    public void setWriteMoveLength(int writeMoveLength) {
        this.writeMoveLength = writeMoveLength;
    }

    public int getWriteUpLength() {
        return writeUpLength;
    }

    public void setWriteUpLength(int writeUpLength) {
        this.writeUpLength = writeUpLength;
    }
}
