/*
 * One document part from the network, extending DocPartListData with an id, a title, a text, a
 * tip, a default string and a nested label object.
 */
package com.mitenia.sesame.composition.data.net;

import com.google.gson.annotations.SerializedName;
import com.mitenia.sesame.composition.data.data.DocPartListData;

public class NetDocPartListData extends DocPartListData {
    private String tip;
    private String docPartID;
    /**
     * default is a Java keyword, so the JSON key default is bound to defaultX; changing the
     * annotation's key would leave this field null.
     */
    @SerializedName("default")
    private String defaultX;
    private String docPartText;
    /**
     * Deserialised as its own nested type and stays null when the key is absent.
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
