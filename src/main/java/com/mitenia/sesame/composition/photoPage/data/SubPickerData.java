/*
 * Holds one subcategory's fields as plain strings and supplies its name as the text a picker wheel
 * displays through IPickerViewData.
 */
package com.mitenia.sesame.composition.photoPage.data;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * The fields are set only through the setters, so every field stays null until its setter is
 * called.
 */
public class SubPickerData implements IPickerViewData {
    private String subcateID;
    private String subcateName;//题目类型名
    private String subcateStatus;
    private String subcateFullName;
    private String subcateIntro;
    private String subcatePicUrl;


    /**
     * The picker shows subcateName alone; the ID, status, full name, intro and picture URL travel
     * with the item for code that reads the chosen entry.
     */
    @Override
    public String getPickerViewText() {
        return subcateName;
    }

    public String getSubcateID() {
        return subcateID;
    }

    public void setSubcateID(String subcateID) {
        this.subcateID = subcateID;
    }

    public String getSubcateName() {
        return subcateName;
    }

    public void setSubcateName(String subcateName) {
        this.subcateName = subcateName;
    }

    public String getSubcateStatus() {
        return subcateStatus;
    }

    public void setSubcateStatus(String subcateStatus) {
        this.subcateStatus = subcateStatus;
    }

    public String getSubcateFullName() {
        return subcateFullName;
    }

    public void setSubcateFullName(String subcateFullName) {
        this.subcateFullName = subcateFullName;
    }

    public String getSubcateIntro() {
        return subcateIntro;
    }

    public void setSubcateIntro(String subcateIntro) {
        this.subcateIntro = subcateIntro;
    }

    public String getSubcatePicUrl() {
        return subcatePicUrl;
    }

    public void setSubcatePicUrl(String subcatePicUrl) {
        this.subcatePicUrl = subcatePicUrl;
    }
}
