/*
 * Base row type for a multi-type adapter: getItemType returns whatever setItemType stored, and
 * radiusType records TOP_RADIUS or BOTTOM_RADIUS for the row's top or bottom side.
 */
package com.mitenia.sesame.composition.homeBusiness.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Tab1Data implements MultiItemEntity {

    public static final  int TAB1_TITLE = 1;
    public static final  int TAB1_ITEM = 2;

    /**
     * item上面
     */
    public static final int TOP_RADIUS = 1;

    /**
     * item底部
     */
    public static final int BOTTOM_RADIUS = 2;

    /**
     * Defaults to 0, which matches neither TAB1_TITLE nor TAB1_ITEM until setItemType is called.
     */
    private int itemType;
    private int radiusType;

    public int getRadiusType() {
        return radiusType;
    }

    public void setRadiusType(int radiusType) {
        this.radiusType = radiusType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
