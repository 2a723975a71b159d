/*
 * Holds screen width and height in pixels and the display density, fixed at construction and
 * filled from DisplayMetrics by ScreenSizeUtil.
 */
package com.mitenia.sesame.composition.common.data;

/**
 * 屏幕宽高(px)与密度
 */
public class DensityData {
    private int width;
    private int height;
    private float density;

    public DensityData(int width, int height, float density) {
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDensity() {
        return density;
    }
}
