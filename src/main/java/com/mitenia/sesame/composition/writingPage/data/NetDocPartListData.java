/*
 * Holds one document part: an ID, a default flag, its text, a label object, a title and a tip.
 * NetPartGuideData keeps a list of these in docPartList.
 */
package com.mitenia.sesame.composition.writingPage.data;

import com.google.gson.annotations.SerializedName;

public class NetDocPartListData extends DocPartListData{

    /**
     * "docPartID": "string",
     * "default": 1,
     * "docPartText": "#days#",
     * "docPartLabelJson": {},
     * "docPartTitle":"adflafe"
     */
    private String docPartID;
    /**
     * default is a Java keyword, so the annotation maps the JSON key onto defaultX. The value is
     * stored as a String although the sample shows the number 1.
     */
    @SerializedName("default")
    private String defaultX;
    private String docPartText;
    /**
     * The nested JSON object is held as a NetDocPartLabelJsonData rather than as raw text.
     */
    private NetDocPartLabelJsonData docPartLabelJson;
    private String docPartTitle;
    /**
     * tip is not in the sample above, and it stays null unless the data supplies it.
     */
    private String tip;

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
