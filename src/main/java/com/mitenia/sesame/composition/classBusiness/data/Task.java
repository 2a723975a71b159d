/*
 * Holds one row for a multi-type list. type selects the row layout (TITLE, CONTENT or TRIPS)
 * through getItemType, and the other fields carry that row's text, picture, star and user values.
 */
package com.mitenia.sesame.composition.classBusiness.data;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Task implements MultiItemEntity {
    //题目类
    public static final int TITLE = 1;//标题
    //正文
    public static final int CONTENT = 2;
    public static final int TRIPS = 3;
    public SpannableStringBuilder content;

    public String title;

    public int type;

    public String pic;

    public int star;
    /** 用户id */
    public int uerid;
    public int uts;

    public enum TitleType {
        QUESTION,//问题
        ANSWER//答案
    }

    public TitleType titleType;

    @Override
    public int getItemType() {
        return type;
    }
}
