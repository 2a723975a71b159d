/*
 * Pairs a battery level from BlePenBatteryStatus with a voltage reading as one mutable value. Both
 * fields are set through the constructor or the setters and are read back unchanged.
 */
package com.lanritix.blepen.bean;

public class BlePenBatteryInfo {

    private BlePenBatteryStatus blePenBatteryStatus;
    private float voltageValue;

    /**
     * Leaves the status null and the voltage at 0.0f until the setters fill them.
     */
    public BlePenBatteryInfo() {
    }

    public BlePenBatteryInfo(BlePenBatteryStatus blePenBatteryStatus, float voltageValue) {
        this.blePenBatteryStatus = blePenBatteryStatus;
        this.voltageValue = voltageValue;
    }

    public BlePenBatteryStatus getBlePenBatteryStatus() {
        return blePenBatteryStatus;
    }

    public void setBlePenBatteryStatus(BlePenBatteryStatus blePenBatteryStatus) {
        this.blePenBatteryStatus = blePenBatteryStatus;
    }

    public float getVoltageValue() {
        return voltageValue;
    }

    public void setVoltageValue(float voltageValue) {
        this.voltageValue = voltageValue;
    }

    @Override
    public String toString() {
        // A null status prints as the word null.
        return "BlePenBatteryInfo{" +
                "blePenBatteryStatus=" + blePenBatteryStatus +
                ", voltageValue=" + voltageValue +
                '}';
    }
}
