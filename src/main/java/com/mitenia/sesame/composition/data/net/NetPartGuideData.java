/*
 * One part of a course guide: an id, a name, an intro, a default string, a list of
 * NetDocPartListData entries and two nested string lists. NetNcourselistData holds a list of
 * these, so a guide parses as course, then parts, then document parts.
 */
package com.mitenia.sesame.composition.data.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetPartGuideData {
    private String partID;
    private String partName;
    private String partIntro;
    /**
     * Java forbids a field named default, so SerializedName binds that JSON key to defaultX.
     */
    @SerializedName("default")
    private String defaultX;
    private List<NetDocPartListData> docPartList;
    /**
     * A list of lists: each inner list is one group of strings, and either level may be null or
     * empty.
     */
    private List<List<String>> labelExtList;
    private List<List<String>> labelBasicList;


    public String getPartID() {
        return partID;
    }

    public void setPartID(String partID) {
        this.partID = partID;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartIntro() {
        return partIntro;
    }

    public void setPartIntro(String partIntro) {
        this.partIntro = partIntro;
    }

    public String getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    public List<NetDocPartListData> getDocPartList() {
        return docPartList;
    }

    public void setDocPartList(List<NetDocPartListData> docPartList) {
        this.docPartList = docPartList;
    }

    public List<List<String>> getLabelExtList() {
        return labelExtList;
    }

    public void setLabelExtList(List<List<String>> labelExtList) {
        this.labelExtList = labelExtList;
    }

    public List<List<String>> getLabelBasicList() {
        return labelBasicList;
    }

    public void setLabelBasicList(List<List<String>> labelBasicList) {
        this.labelBasicList = labelBasicList;
    }
}
