/*
 * Extends CommentData with a comment payload: a send value, a course count, a NetCommentGrade read
 * from the JSON key "ncourse-list", and two text fields that getInputText chooses between.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NetCommentData extends CommentData {
    private String sendvalue;
    private int ncoursenum;
    @SerializedName("ncourse-list")
    private NetCommentGrade ncourselist;
    /**
     * Defaults to "" so getInputText falls back to text until a non-empty value is set.
     */
    private String inputText = "";

    @SerializedName("text")
    private String text = "";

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
     * Prefers inputText, then text, then "". In the chosen string, each literal backslash followed
     * by n becomes a real line break, so a value holding the four characters a\nb comes back as
     * two lines. Never returns null.
     */
    public String getInputText() {
        if (TextUtils.isEmpty(inputText)) {
            if (!TextUtils.isEmpty(text)) {
                return text.replace("\\n", "\n");
            }else {
                return "";
            }
        }else {
            if (!TextUtils.isEmpty(inputText)) {
                return inputText.replace("\\n", "\n");
            }else {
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
