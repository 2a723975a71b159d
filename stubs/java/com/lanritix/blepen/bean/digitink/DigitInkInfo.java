// Stand-in for the HC pen SDK's DigitInkInfo (vendor SDK part, not available here): digit-ink
// output handed to OnDigitInkListener.
package com.lanritix.blepen.bean.digitink;

import java.util.ArrayList;
import java.util.List;

public class DigitInkInfo {
    private final float width;
    private final float height;
    private final float strokeWidth;
    private final String color;
    private final List<String> pathList = new ArrayList<>();

    public DigitInkInfo(float width, float height, float strokeWidth, String color) {
        this.width = width;
        this.height = height;
        this.strokeWidth = strokeWidth;
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public String getColor() {
        return color;
    }

    public List<String> getPathList() {
        return pathList;
    }
}
