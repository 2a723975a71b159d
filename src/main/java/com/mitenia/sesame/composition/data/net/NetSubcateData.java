/*
 * Subcategory entry extending SubcateData with id, name, full name, intro, picture URL and status
 * strings; NetCategoryData keeps a list of these. All six fields are package-private and
 * unchecked, so any of them is null when the JSON omits it.
 */
package com.mitenia.sesame.composition.data.net;

import com.mitenia.sesame.composition.data.data.SubcateData;

public class NetSubcateData extends SubcateData {
    String subcateID;
    String subcateName;
    /**
     * Stored separately from subcateName; neither is derived from the other.
     */
    String subcateFullName;
    String subcateIntro;
    String subcatePicUrl;
    String subcateStatus;

    public String getSubcateStatus() {
        return subcateStatus;
    }

    public void setSubcateStatus(String subcateStatus) {
        this.subcateStatus = subcateStatus;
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
