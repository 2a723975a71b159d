/*
 * Extends DocPartListData with one document part: an id, a title, text, a tip, a default value and
 * a nested NetDocPartLabelJsonData label object, each with a plain getter and setter.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NetDocPartListData extends DocPartListData {

    private String docPartID;
    private String tip;
    @SerializedName("default")
    private String defaultX;
    private String docPartText;
    /**
     * Nested object that stays null if nothing sets it.
     */
    private NetDocPartLabelJsonData docPartLabelJson;
    private String docPartTitle;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getDocPartID() {
        return docPartID;
    }

    public void setDocPartID(String docPartID) {
        this.docPartID = docPartID;
    }

    public String getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    public String getDocPartText() {
        return docPartText;
    }

    public void setDocPartText(String docPartText) {
        this.docPartText = docPartText;
    }

    public NetDocPartLabelJsonData getDocPartLabelJson() {
        return docPartLabelJson;
    }

    public void setDocPartLabelJson(NetDocPartLabelJsonData docPartLabelJson) {
        this.docPartLabelJson = docPartLabelJson;
    }

    public String getDocPartTitle() {
        return docPartTitle;
    }

    public void setDocPartTitle(String docPartTitle) {
        this.docPartTitle = docPartTitle;
    }
}
