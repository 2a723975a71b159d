/*
 * Network form of a category, extending CategoryData with id, name, intro and status strings plus
 * a list of NetSubcateData children. The fields are package-private, so classes in this package
 * can read them without the accessors.
 */
package com.mitenia.sesame.composition.data.net;

import com.mitenia.sesame.composition.data.data.CategoryData;

import java.util.List;

public class NetCategoryData extends CategoryData{
    String cateID;
    String cateName;
    String cateIntro;
    /**
     * Status is kept as text, not a number, so callers must compare it as a string.
     */
    String cateStatus;
    /**
     * Each child subcategory carries its own id, name and status fields.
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
