/*
 * Holds a pen's identifying and version details as a mutable value object: three strings and a
 * device type, plus two int versions. Values come in through one of three constructors or the
 * setters and are returned as given, with no checks or conversion.
 */
package com.lanritix.blepen.bean;

public class BlePenInfo {

    private String deviceSeq;
    private String appVersion;
    private String bleVersion;
    private int protocolVersion;
    private String deviceType;
    private int decoderVersion;

    public BlePenInfo() {
    }

    /**
     * Sets only the three strings, so protocolVersion and decoderVersion stay 0 and deviceType
     * stays null.
     */
    public BlePenInfo(String deviceSeq, String appVersion, String bleVersion) {
        this.deviceSeq = deviceSeq;
        this.appVersion = appVersion;
        this.bleVersion = bleVersion;
    }

    /**
     * Fills every field in declaration order. Callers must keep the argument order, because four
     * of the six arguments are strings and a swap still compiles.
     */
    public BlePenInfo(String deviceSeq, String appVersion, String bleVersion,
                      int protocolVersion, String deviceType, int decoderVersion) {
        this.deviceSeq = deviceSeq;
        this.appVersion = appVersion;
        this.bleVersion = bleVersion;
        this.protocolVersion = protocolVersion;
        this.deviceType = deviceType;
        this.decoderVersion = decoderVersion;
    }

    public String getDeviceSeq() {
        return deviceSeq;
    }

    public void setDeviceSeq(String deviceSeq) {
        this.deviceSeq = deviceSeq;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBleVersion() {
        return bleVersion;
    }

    public void setBleVersion(String bleVersion) {
        this.bleVersion = bleVersion;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDecoderVersion() {
        return decoderVersion;
    }

    public void setDecoderVersion(int decoderVersion) {
        this.decoderVersion = decoderVersion;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the two int fields are not, so a null
        // string shows as 'null'.
        return "BlePenInfo{" +
                "deviceSeq='" + deviceSeq + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", bleVersion='" + bleVersion + '\'' +
                ", protocolVersion=" + protocolVersion +
                ", deviceType='" + deviceType + '\'' +
                ", decoderVersion=" + decoderVersion +
                '}';
    }
}
