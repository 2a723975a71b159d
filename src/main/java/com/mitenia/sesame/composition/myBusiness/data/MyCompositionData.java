/*
 * Carries a selection flag and a radiusType that starts at 0, which matches neither TOP_RADIUS nor
 * Bottop_RADIUS.
 */
package com.mitenia.sesame.composition.myBusiness.data;

public class MyCompositionData {
    public static final int TOP_RADIUS=1;
    public static final int Bottop_RADIUS=2;
    public boolean isSelect;
    private int radiusType;

    public int getRadiusType() {
        return radiusType;
    }

    public void setRadiusType(int radiusType) {
        this.radiusType = radiusType;
    }
}
