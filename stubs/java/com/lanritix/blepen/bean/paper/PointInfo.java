// Stand-in for the HC pen SDK's PointInfo bean (vendor SDK part, not available here): a raw pen
// point before paper decoding.
package com.lanritix.blepen.bean.paper;

import com.lanritix.blepen.bean.DotStatus;

public class PointInfo {
    private final float x;
    private final float y;
    private final int page;
    private final int pressureValue;
    private final long time;
    private DotStatus dotStatus;

    public PointInfo(float x, float y, int page, int pressureValue, long time, DotStatus dotStatus) {
        this.x = x;
        this.y = y;
        this.page = page;
        this.pressureValue = pressureValue;
        this.time = time;
        this.dotStatus = dotStatus;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getPage() {
        return page;
    }

    public int getPressureValue() {
        return pressureValue;
    }

    public long getTime() {
        return time;
    }

    public DotStatus getDotStatus() {
        return dotStatus;
    }

    public void setDotStatus(DotStatus dotStatus) {
        this.dotStatus = dotStatus;
    }
}
