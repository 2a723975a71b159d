// Stand-in for the HC pen SDK's XYInfo bean (vendor SDK part, not available here): one decoded
// point, in page units (x, y, logical page) and in raw code units (codeX, codeY, codePage).
package com.lanritix.blepen.decode;

import com.lanritix.blepen.bean.DotStatus;

public class XYInfo {
    private final float x;
    private final float y;
    private final float codeX;
    private final float codeY;
    private final int page;
    private final int codePage;
    private final DotStatus dotStatus;
    private final int pressureValue;
    private final long time;

    public XYInfo(float x, float y, float codeX, float codeY, int page, int codePage,
                  DotStatus dotStatus, int pressureValue, long time) {
        this.x = x;
        this.y = y;
        this.codeX = codeX;
        this.codeY = codeY;
        this.page = page;
        this.codePage = codePage;
        this.dotStatus = dotStatus;
        this.pressureValue = pressureValue;
        this.time = time;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getCodeX() {
        return codeX;
    }

    public float getCodeY() {
        return codeY;
    }

    public int getPage() {
        return page;
    }

    public int getCodePage() {
        return codePage;
    }

    public DotStatus getDotStatus() {
        return dotStatus;
    }

    public int getPressureValue() {
        return pressureValue;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "XYInfo{x=" + x + ", y=" + y + ", codeX=" + codeX + ", codeY=" + codeY + ", page=" + page
                + ", codePage=" + codePage + ", dotStatus=" + dotStatus + ", pressure=" + pressureValue
                + ", time=" + time + '}';
    }
}
