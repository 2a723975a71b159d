/*
 * A plain holder for one sentence-writing question; tid, title and content go through accessors.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import android.text.SpannableStringBuilder;

/**
 * 写句题目：tid、标题和题目内容；ssb 为内容中 <b> 部分着色后的文字，selected 为界面选中状态
 */
public class SentenceCaseData {
    private int tid;
    private String title;
    private String content;
    /**
     * Public and without accessors; it stays null until some code builds the coloured text from
     * content.
     */
    public SpannableStringBuilder ssb;
    /**
     * Starts false for each new item and is set directly by the list that shows it.
     */
    public boolean selected;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
