/*
 * Base entry for a multi-type list adapter. getItemType returns whatever setItemType stored, and
 * radiusType holds a corner style chosen from TOP_RADIUS or BOTTOM_RADIUS.
 */
package com.mitenia.sesame.composition.homePage.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Tab1Data implements MultiItemEntity {
    public final static int TAB1_TITLE = 1;
    public final static int TAB1_ITEM = 2;

    public final static int TOP_RADIUS = 1;//顶部圆角
    public final static int BOTTOM_RADIUS = 2;//底部圆角

    /**
     * Defaults to 0, which matches neither corner constant.
     */
    private int radiusType;//圆角类型

    public int getRadiusType() {
        return radiusType;
    }

    public void setRadiusType(int radiusType) {
        this.radiusType = radiusType;
    }

    /**
     * Defaults to 0 until setItemType is called.
     */
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
