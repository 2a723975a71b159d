/*
 * Holds a written word with its evaluation text, point string, two integer results and the
 * PathBuilder of its strokes. getItemType returns itemType for multi-type lists.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;

public class HwrData implements MultiItemEntity {
    public String word;
    public String evalResult;
    public String points;
    public int wrongOrder;
    public int score;

    public PathBuilder pathBuilder;


    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
