/*
 * One row of the sentence list, either a group header or an element entry depending on the title
 * flag; the fields are set one by one through setters.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

/**
 * 写句列表的一行：title 为 true 时是分组标题（name 为类型），否则是一个写句要素
 * （name 为要素，tmcn 为题数，resId 为背景图）
 */
public class SentenceData {
    private String name;
    private boolean title;
    /**
     * An Android resource id; it stays 0 when no image was set, as on header rows that never call
     * setResId.
     */
    private int resId;
    /**
     * The question count for an element row; it stays 0 unless setTmcn is called.
     */
    private int tmcn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getTmcn() {
        return tmcn;
    }

    public void setTmcn(int tmcn) {
        this.tmcn = tmcn;
    }
}
