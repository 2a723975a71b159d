/*
 * Adds a mutable selected flag, false by default, for subclasses shown in a selectable list.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

/**
 * 点评要点的基类：记录界面上是否选中，服务器数据中没有此字段
 */
public class CommentMainPoint {

    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
