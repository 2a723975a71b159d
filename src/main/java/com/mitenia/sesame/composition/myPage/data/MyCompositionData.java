/*
 * Stores a radius type; TOP_RADIUS and Bottop_RADIUS are its named values, and the default 0
 * matches neither.
 */
package com.mitenia.sesame.composition.myPage.data;

public class MyCompositionData {
    public static final int TOP_RADIUS=1;
    public static final int Bottop_RADIUS=2;
    private int radiusType;
    public int getRadiusType() {
        return radiusType;
    }
    public void setRadiusType(int radiusType) {
        this.radiusType = radiusType;
    }
}
