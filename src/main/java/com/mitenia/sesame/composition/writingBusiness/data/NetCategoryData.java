/*
 * Describes one category, extending CategoryData with an id, name, intro, status text and a list
 * of NetSubcateData children. A category and its subcategories therefore form a two-level tree,
 * and the getters and setters read or replace each field as a whole.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NetCategoryData extends CategoryData {

    /**
     * Package-private, so classes in this package can read and write these fields without the
     * accessors.
     */
    String cateID;
    String cateName;
    String cateIntro;
    String cateStatus;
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
