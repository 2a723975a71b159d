/*
 * One row of a flat outline list that mixes part headers and outline lines, told apart by the
 * title flag. The part fields come from the server's part list. Content, star, score, commit count
 * and learn are progress values set through setters.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

/**
 * 提纲列表的一行：title 为 true 时是部分标题行（partID/partName/partIntro 来自服务器的部分列表），
 * 否则是该部分下的一条提纲 content
 */
@Keep
public class PlanData {
    /**
     * Unlike partName and partIntro, partID has no setter.
     */
    private String partID;
    private String partName;
    private String partIntro;
    private String content;
    private int index;
    /**
     * True for header rows. Both row kinds share this one type so a single list can hold them in
     * display order.
     */
    private boolean title;
    private boolean learn;
    /**
     * star, score and commitCount default to 0 and learn to false until progress is applied to the
     * row.
     */
    private int star;
    /**
     * score can be set but has no getter in this class.
     */
    private int score;
    private int commitCount;

    public String getPartID() {
        return partID;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartIntro() {
        return partIntro;
    }

    public void setPartIntro(String partIntro) {
        this.partIntro = partIntro;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public boolean isLearn() {
        return learn;
    }

    public void setLearn(boolean learn) {
        this.learn = learn;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCommitCount() {
        return commitCount;
    }

    public void setCommitCount(int commitCount) {
        this.commitCount = commitCount;
    }
}
