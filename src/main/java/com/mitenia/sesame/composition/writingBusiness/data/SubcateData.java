/*
 * Local display state for one subcategory row, filled field by field through setters.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

/**
 * 子分类的本地显示字段：所属分类、分组标题、标题图片、标签背景和分组末行标记，
 * 由 ParseUtil.getTab2LineData 填写，服务器数据中没有
 */
public class SubcateData {

    private String cateID;
    private String cateName;
    private String title;
    private boolean isTitle;
    private boolean isLast;
    private int resId;
    private int color;

    public String getCateID() {
        return cateID;
    }

    public void setCateID(String cateID) {
        this.cateID = cateID;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Sets the title text. The boolean overload below sets the header flag instead, so the
     * argument type decides which field changes.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * setTitle(true) marks the row as a group header and leaves the title text alone; for example,
     * setTitle("x") followed by setTitle(false) keeps "x" as the title.
     */
    public void setTitle(boolean title) {
        isTitle = title;
    }

    /**
     * false unless setLast(true) was called for this row.
     */
    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * color is a plain int that is stored and returned unchanged.
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
