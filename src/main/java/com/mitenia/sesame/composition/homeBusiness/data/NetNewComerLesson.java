/*
 * Holds one sample essay offered for the trial lesson; the type string is the value to send back.
 */
package com.mitenia.sesame.composition.homeBusiness.data;

/**
 * 体验课可选的范文（TCP 2/17）：标题、星级（十分制）和范文等级 type（选中后回传服务器）
 */
public class NetNewComerLesson {
    private String title;
    private int star;
    private String type;

    public String getTitle() {
        return title;
    }

    public int getStar() {
        return star;
    }

    public String getType() {
        return type;
    }
}
