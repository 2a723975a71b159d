// Stand-in for the HC pen SDK's DigitInkParameter (vendor SDK part, not available here): paper
// size (mm) and pressure settings handed to the digit-ink native library.
package com.lanritix.blepen.bean.digitink;

public class DigitInkParameter {
    private float width;
    private float height;
    private int pressureBase;
    private int pressureDivider;
    private int args;

    public DigitInkParameter(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setPressureBase(int pressureBase) {
        this.pressureBase = pressureBase;
    }

    public void setPressureDivider(int pressureDivider) {
        this.pressureDivider = pressureDivider;
    }

    public void setArgs(int args) {
        this.args = args;
    }
}
