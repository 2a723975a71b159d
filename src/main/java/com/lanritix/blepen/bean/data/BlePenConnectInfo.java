/*
 * Records one connection session of a named device. The start time and device name are set when
 * the object is built. The break time and stroke length are filled in later through setters. The
 * class holds plain mutable values and checks none of them.
 */
package com.lanritix.blepen.bean.data;

public class BlePenConnectInfo {

    private long connectStartTime;
    /**
     * Stays 0 until setConnectBreakTime is called, because the constructor does not set it.
     */
    private long connectBreakTime;
    private double strokeLength;
    private String deviceName;

    /**
     * The stroke length also stays at 0.0 until its setter runs.
     */
    public BlePenConnectInfo(long connectStartTime, String deviceName) {
        this.connectStartTime = connectStartTime;
        this.deviceName = deviceName;
    }

    public long getConnectStartTime() {
        return connectStartTime;
    }

    public void setConnectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
    }

    public long getConnectBreakTime() {
        return connectBreakTime;
    }

    public void setConnectBreakTime(long connectBreakTime) {
        this.connectBreakTime = connectBreakTime;
    }

    public double getStrokeLength() {
        return strokeLength;
    }

    public void setStrokeLength(double strokeLength) {
        this.strokeLength = strokeLength;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
