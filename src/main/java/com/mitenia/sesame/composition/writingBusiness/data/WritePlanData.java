/*
 * One part of the outline: partName and index identify the part, value holds its PlanData lines,
 * and the remaining fields record local writing progress.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 一个部分的提纲，JSON 形如 {"partName":..,"index":1,"value":[{"content":..}]}；
 * content/star/score/commitCount/learn 由本地写作进度补充
 */
@Keep
public class WritePlanData {
    private String partName;
    private int index;
    /**
     * Has only a getter, so it is filled by deserialization and is null if the part has no value
     * key.
     */
    private List<PlanData> value;
    /**
     * content has a setter but no getter in this class.
     */
    private String content;
    /**
     * star, score and commitCount default to 0 and learn to false until progress is applied.
     */
    private int star;
    private int score;
    private int commitCount;
    private boolean learn;

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<PlanData> getValue() {
        return value;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getScore() {
        return score;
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

    public boolean isLearn() {
        return learn;
    }

    public void setLearn(boolean learn) {
        this.learn = learn;
    }
}
