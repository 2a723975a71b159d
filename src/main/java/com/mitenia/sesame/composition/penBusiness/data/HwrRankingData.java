/*
 * A ranking row filled by field name, carrying an item type so that a multi-type list adapter can
 * pick its layout.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 积分排行榜的一行（字段名与服务器一致）；itemType 为 1 时是自己在榜单中的一行
 */
public class HwrRankingData implements MultiItemEntity {
    public int uid;
    public int rank;
    public String name;
    public String loginname;
    public String picurl;
    public int jingyan;
    public int jingyan_dist;

    /**
     * Gson's default settings and Java serialization skip transient fields, so this stays 0 unless
     * setItemType is called.
     */
    private transient int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
