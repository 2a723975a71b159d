/*
 * Holds three integer readings named pressVal, state and batteryVal. All three are set together in
 * the constructor and can be changed one at a time through setters. No value is checked against a
 * range.
 */
package com.lanritix.blepen.bean.data;

public class DebugData {

    private int pressVal;
    private int state;
    private int batteryVal;

    /**
     * The arguments are stored exactly as given.
     */
    public DebugData(int pressVal, int state, int batteryVal) {
        this.pressVal = pressVal;
        this.state = state;
        this.batteryVal = batteryVal;
    }

    public int getPressVal() {
        return pressVal;
    }

    public void setPressVal(int pressVal) {
        this.pressVal = pressVal;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBatteryVal() {
        return batteryVal;
    }

    public void setBatteryVal(int batteryVal) {
        this.batteryVal = batteryVal;
    }
}
