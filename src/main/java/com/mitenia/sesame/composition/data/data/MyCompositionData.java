/*
 * Holds one radius type; the constants 1 and 2 are declared alongside it, the setter stores any
 * int unchecked, and an unset value reads as 0.
 */
package com.mitenia.sesame.composition.data.data;

public class MyCompositionData {
    public static final int TOP_RADIUS = 1;
    public static final int Bottop_RADIUS = 2;
    private int radiusType;

    public int getRadiusType() {
        return radiusType;
    }

    public void setRadiusType(int radiusType) {
        this.radiusType = radiusType;
    }
}
