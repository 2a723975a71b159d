/*
 * Holds comment data: a send value, a course count, a course list and two text fields. Gson
 * annotations map the JSON keys onto fields whose names differ. getInputText merges the two text
 * fields into one string ready for display.
 */
package com.mitenia.sesame.composition.writingPage.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class NetCommentData extends CommentData {

    private String sendvalue;
    /**
     * The hyphen makes "ncourse-num" invalid as a Java identifier, so the annotation maps it onto
     * ncoursenum, and "ncourse-list" onto ncourselist the same way.
     */
    @SerializedName("ncourse-num")
    private int ncoursenum;
    @SerializedName("ncourse-list")
    private NetCommentGrade ncourselist;
    private String inputText = "";
    @SerializedName("text")
    private String text="";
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
    /**
     * Returns inputText when it is non-empty, otherwise text, otherwise "", so the result is never
     * null. In each case the two-character sequence backslash and n becomes a real line break.
     * Example: with inputText empty and text holding a, backslash, n, b, the result is "a", a
     * newline, then "b".
     */
    public String getInputText() {
        /*inputText could be null*/
        if(TextUtils.isEmpty(inputText)){
            if(!TextUtils.isEmpty(text)){
                return text.replace("\\n","\n");
            } else {
                return "";
            }
        } else {
            if(!TextUtils.isEmpty(inputText)){
                return inputText.replace("\\n","\n");
            } else {
                return "";
            }
        }
    }
    public void setInputText(String inputText) {
        this.inputText = inputText;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }

}
