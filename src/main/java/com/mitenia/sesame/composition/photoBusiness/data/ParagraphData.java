/*
 * One row for ParagraphAdapter. itemType must be TITLE, CONTENT or HEAD to pick a layout, and the
 * adapter reads only the fields used by that type.
 */
package com.mitenia.sesame.composition.photoBusiness.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ParagraphData implements MultiItemEntity {
    public final static int TITLE = 1;
    public final static int CONTENT = 2;
    public final static int HEAD = 3;

    public int itemType;
    public String paragraphPartIndexOfHead;
    public String paragraphTitle;
    public String paragraphHead;
    public boolean up;
    public boolean down;
    public String paragraphContent;

    @Override
    public int getItemType() {
        return itemType;
    }
}
