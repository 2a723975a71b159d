/*
 * Holds one trial-lesson entry with three id and name pairs, read only through getters. A pair
 * missing from the reply reads as null.
 */
package com.mitenia.sesame.composition.homeBusiness.data;

/**
 * 新手体验课（TCP 2/90 experience_list 的一项）：所属分类、子分类和等级
 */
public class NetNewcomerLessonData {
    private String cateID;
    private String cateName;
    private String subcateID;
    private String subcateName;
    private String levelID;
    private String levelName;

    public String getCateID() {
        return cateID;
    }

    public String getCateName() {
        return cateName;
    }

    public String getSubcateID() {
        return subcateID;
    }

    public String getSubcateName() {
        return subcateName;
    }

    public String getLevelID() {
        return levelID;
    }

    public String getLevelName() {
        return levelName;
    }
}
