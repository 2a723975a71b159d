/*
 * Comment payload extending CommentData. Gson uses SerializedName to map the hyphenated JSON keys
 * onto legal Java field names.
 */
package com.mitenia.sesame.composition.data.net;

import com.google.gson.annotations.SerializedName;
import com.mitenia.sesame.composition.data.data.CommentData;

public class NetCommentData extends CommentData{
    private String sendvalue;
    /**
     * A Java identifier cannot hold a hyphen, so the key ncourse-num is named here; without the
     * annotation Gson would leave this field at 0.
     */
    @SerializedName("ncourse-num")
    private int ncoursenum;
    @SerializedName("ncourse-list")
    private NetCommentGrade ncourselist;
    /**
     * This field has no annotation, so Gson reads it only from a key spelled inputText and
     * otherwise leaves null.
     */
    private String inputText;




    public String getSendvalue() {
        return sendvalue;
    }

    public void setSendvalue(String sendvalue) {
        this.sendvalue = sendvalue;
    }

    public int getNcoursenum() {
        return ncoursenum;
    }

    public void setNcoursenum(int ncoursenum) {
        this.ncoursenum = ncoursenum;
    }

    public NetCommentGrade getNcourselist() {
        return ncourselist;
    }

    public void setNcourselist(NetCommentGrade ncourselist) {
        this.ncourselist = ncourselist;
    }

    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }
}
