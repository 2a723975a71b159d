/*
 * A row for a two-type list, either HEAD or BODY, fixed at construction, with lesson and character
 * fields that the caller fills in.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HwrBadgeData implements MultiItemEntity {
    public static final int HEAD = 1;
    public static final int BODY = 2;

    public int itemType;

    public String kebh;
    public String name;
    public int renshu;
    public int dengji;
    public String hanzi;
    public String hzbh;

    /**
     * getItemType returns this value unchanged; HEAD and BODY are the two codes defined here.
     */
    public HwrBadgeData(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
