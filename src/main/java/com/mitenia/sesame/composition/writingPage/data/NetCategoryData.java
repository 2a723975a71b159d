/*
 * Describes one category with its ID, name, intro and status, plus the list of subcategories under
 * it, following the JSON sample below. The ID is held as a String although the sample marks cateID
 * as int.
 */
package com.mitenia.sesame.composition.writingPage.data;

import java.util.List;

public class NetCategoryData extends CategoryData{

    /**
     * "cateID": "int",
     * "cateName": "string",
     * "cateIntro": "string",
     * "subcates": [
     * {
     * "subcateID": "int",
     * "subcateName": "string",
     * "subcateFullName": "string",
     * "subcateIntro": "string",
     * "subcatePicUrl": "string",
     * "subcateStatus": "string"
     * }
     * ]
     * }
     */

    String cateID;
    String cateName;
    String cateIntro;
    /**
     * cateStatus is not part of the sample JSON, and like the other fields it stays null until
     * set.
     */
    String cateStatus;

    /**
     * Elements are the same type that Tab2LineAdapter binds into its rows.
     */
    List<NetSubcateData> subcates;

    public String getCateID() {
        return cateID;
    }

    public void setCateID(String cateID) {
        this.cateID = cateID;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateIntro() {
        return cateIntro;
    }

    public void setCateIntro(String cateIntro) {
        this.cateIntro = cateIntro;
    }

    public List<NetSubcateData> getSubcates() {
        return subcates;
    }

    public void setSubcates(List<NetSubcateData> subcates) {
        this.subcates = subcates;
    }

    public String getCateStatus() {
        return cateStatus;
    }

    public void setCateStatus(String cateStatus) {
        this.cateStatus = cateStatus;
    }
}
