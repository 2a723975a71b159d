/*
 * Marks a row as a title (TAB1_TITLE) or an item (TAB1_ITEM) and says which corners are rounded,
 * top or bottom. Both fields are plain ints, so a row whose setters were never called reads 0 and
 * matches none of the constants.
 */
package com.mitenia.sesame.composition.data.data;

public class Tab1Data {
    public static final int TOP_RADIUS = 1;
    public static final int BOTTOM_RADIUS = 2;
    public static final int TAB1_TITLE = 1;
    public static final int TAB1_ITEM = 2;
    private int type;//1是title，2是条目
    private int radiusType;// 1是top圆角，2是bottom圆角

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRadiusType() {
        return radiusType;
    }

    public void setRadiusType(int radiusType) {
        this.radiusType = radiusType;
    }
}
