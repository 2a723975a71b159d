/*
 * A read-only task detail filled from server data by field name. @Keep stops code shrinking from
 * renaming or removing the fields, whose names must match the keys. Only status has a setter, so a
 * screen can change a task's status locally without fetching it again.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 一篇作文任务的详情（TCP 2/14）：分类/子分类/等级、标题、状态（writing、end、pgreq、pging、pgend）、
 * 星级（十分制）、各部分内容、整体点评、雷达图、卷面得分，以及拍照/手写作文的图片列表
 */
@Keep
public class NetCompositionTaskData {
    /**
     * tid is the numeric task id, while cid is held as a string.
     */
    private int tid;
    private String cid;
    private String title;
    private String status;
    /**
     * Uses the same ten-point scale, for example 45 for 4.5 stars.
     */
    private int star;
    private String cateID;
    private String cateName;
    private String subcateID;
    private String subcateName;
    private String levelName;
    private int levelMinChars;
    private int latestPartId;
    private List<NetPartTaskData> parts;
    private String doccomment;
    private List<RadarchartBean> radarchart;
    private CompositionHandwritingScore jmfen;
    /**
     * Any list field missing from the source stays null rather than empty, so callers must check
     * it before iterating.
     */
    private List<String> imglist;
    private List<String> hwlist;

    public int getTid() {
        return tid;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The one mutator in the class.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public int getStar() {
        return star;
    }

    public String getCateID() {
        return cateID;
    }

    public String getCateName() {
        return cateName;
    }

    public String getSubcateID() {
        return subcateID;
    }

    public String getSubcateName() {
        return subcateName;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLevelMinChars() {
        return levelMinChars;
    }

    public int getLatestPartId() {
        return latestPartId;
    }

    public List<NetPartTaskData> getParts() {
        return parts;
    }

    public String getDoccomment() {
        return doccomment;
    }

    public List<RadarchartBean> getRadarchart() {
        return radarchart;
    }

    public CompositionHandwritingScore getJmfen() {
        return jmfen;
    }

    public List<String> getImglist() {
        return imglist;
    }

    public List<String> getHwlist() {
        return hwlist;
    }
}
