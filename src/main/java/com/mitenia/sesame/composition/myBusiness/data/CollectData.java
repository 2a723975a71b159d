/*
 * Bean for a collected document, with counts and descriptive strings reached through get/set
 * pairs. All counters start at 0 except collect, which starts at 1. udt is the only field with a
 * getter and no setter.
 */
package com.mitenia.sesame.composition.myBusiness.data;

public class CollectData {
    private String docid;
    private String title;
    private String cate;
    private String subcate;
    private String level;
    private int infolen;
    private int star;
    private int collects;
    private int zans;
    /**
     * Starts at 1, so a fresh instance reads as collected without any setter call.
     */
    private int collect=1;
    /**
     * Nothing in this class assigns it, so a plain new instance returns 0 from getUdt.
     */
    private int udt;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getSubcate() {
        return subcate;
    }

    public void setSubcate(String subcate) {
        this.subcate = subcate;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getInfolen() {
        return infolen;
    }

    public void setInfolen(int infolen) {
        this.infolen = infolen;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    public int getZans() {
        return zans;
    }

    public void setZans(int zans) {
        this.zans = zans;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getUdt() {
        return udt;
    }
}
