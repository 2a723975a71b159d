/*
 * Plain holder for a subcategory entry with a display resource id and colour; LABEL and CONTENT
 * are row kind constants not referenced by its fields.
 */
package com.mitenia.sesame.composition.classBusiness.data;

public class SubsectionData {
    public static final int LABEL = 0;//tag显示
    public static final int CONTENT = 1;//内容显示
    public String cateId;
    public String cateName;
    public String subcateFullName;
    public String subcateID;
    public String subcateIntro;
    public String subcateName;
    public String subcatePicUrl;
    public String subcateStatus;//已完成 完成时显示

    public int resId;
    public int color;
}
