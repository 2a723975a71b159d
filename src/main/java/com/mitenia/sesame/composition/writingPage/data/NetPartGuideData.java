/*
 * Describes one writing part: its ID, name, intro and default flag, two nested label lists, and
 * the document parts in docPartList. NetNcourselistData holds a list of these.
 */
package com.mitenia.sesame.composition.writingPage.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetPartGuideData {
    /**
     * partID : 1.
     * partName : 题目
     * partIntro : 你来想题目～
     * default : false/true*
     * docPartList : [{"docPartID":"1","docPartText":"","docPartLabelJson":{},"docPartTitle":12341234,"tip":12341341}]
     * labelExtList : [["个","挺","只"]]
     * labelBasicList : [["你错了","你来想题目～","你像这才是"]]
     */

    private String partID;
    private String partName;
    private String partIntro;
    /**
     * default is a reserved word in Java, so the annotation maps the key to defaultX. It is a
     * String although the sample gives true or false, so any check must compare text.
     */
    @SerializedName("default")
    private String defaultX;
    /**
     * The outer list holds groups and each inner list holds the strings of one group, so the
     * sample value is one group of three strings. labelBasicList has the same shape.
     */
    private List<List<String>> labelExtList;
    private List<List<String>> labelBasicList;
    /**
     * Each element is a NetDocPartListData. The sample shows docPartTitle and tip as numbers,
     * while that class stores both as Strings.
     */
    private List<NetDocPartListData> docPartList;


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
