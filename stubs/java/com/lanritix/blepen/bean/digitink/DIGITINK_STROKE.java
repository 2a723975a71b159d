// Stand-in for the HC pen SDK's DIGITINK_STROKE (vendor SDK part, not available here): the stroke
// structure the digit-ink native library fills (size, stroke width, colour, SVG paths).
package com.lanritix.blepen.bean.digitink;

import java.util.ArrayList;
import java.util.List;

public class DIGITINK_STROKE {
    private float width;
    private float height;
    private float strokeWidth;
    private String color;
    private List<String> paths = new ArrayList<>();

    public DIGITINK_STROKE(float strokeWidth, String color) {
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

    public List<String> getPaths() {
        return paths;
    }
}
