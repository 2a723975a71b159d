/*
 * One option in a contrarywind picker wheel. getPickerViewText returns subcateName, so that field
 * is the label the wheel shows. The ID, full name, status, intro and picture URL are only stored
 * and returned through plain getters and setters. No constructor or default values are defined, so
 * every field stays null until its setter is called.
 */
package com.mitenia.sesame.composition.photoBusiness.data;

import com.contrarywind.interfaces.IPickerViewData;

public class SubPickerData implements IPickerViewData {
    private String subcateName;
    private String subcateFullName;
    private String subcateID;
    private String subcateStatus;
    private String subcateIntro;
    private String subcatePicUrl;

    /**
     * The picker shows whatever subcateName holds at display time.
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
