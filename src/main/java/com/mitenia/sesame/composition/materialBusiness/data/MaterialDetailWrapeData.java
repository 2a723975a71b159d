/*
 * Gson model of one document's detail: identifiers, categories, counters, a star string, radar
 * chart points, per-part data under "part-list", a raw docjson string and a list of related
 * NetCompositionData. Gson fills the private fields by reflection, so fields without setters, such
 * as simdoc, are still populated. Absent keys leave ints at 0 and objects null.
 */
package com.mitenia.sesame.composition.materialBusiness.data;

import com.google.gson.annotations.SerializedName;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.writingBusiness.data.RadarchartBean;

import java.util.List;

public class MaterialDetailWrapeData {

    private String docid;
    private String title;
    private String cate;
    private String subcate;
    private String level;
    private int collect;//是否收藏  0|1
    /**
     * collects, zans and zan are plain ints, so a non-numeric string in the JSON for any of them
     * makes Gson throw while parsing.
     */
    private int collects;
    private int zans;
    private int zan;
    private String infolen;

    private String docstar;
    private List<RadarchartBean> radarchart;

    private String showid;

    /**
     * The hyphenated JSON key cannot be a Java identifier, so the annotation maps it onto
     * partlist.
     */
    @SerializedName("part-list")
    private List<MaterialParts> partlist;
    /**
     * Kept as an unparsed String; if it carries JSON, the caller has to parse it separately.
     */
    private String docjson;

    private List<NetCompositionData> simdoc;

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

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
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

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public String getInfolen() {
        return infolen;
    }

    public void setInfolen(String infolen) {
        this.infolen = infolen;
    }

    public String getDocstar() {
        return docstar;
    }

    public void setDocstar(String docstar) {
        this.docstar = docstar;
    }

    public List<MaterialParts> getPartlist() {
        return partlist;
    }

    public String getDoccomment() {
        return doccomment;
    }

    public void setDoccomment(String doccomment) {
        this.doccomment = doccomment;
    }

    /**
     * Declared after its accessors; Gson still maps it from the "doccomment" key, because field
     * position has no effect.
     */
    private String doccomment;


    public List<RadarchartBean> getRadarchart() {
        return radarchart;
    }

    public void setRadarchart(List<RadarchartBean> radarchart) {
        this.radarchart = radarchart;
    }

    public void setPartlist(List<MaterialParts> partlist) {
        this.partlist = partlist;
    }

    public String getDocjson() {
        return docjson;
    }

    public void setDocjson(String docjson) {
        this.docjson = docjson;
    }

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    /**
     * Returns the list held by the field rather than a copy, so changes made by a caller are seen
     * by every holder of this object.
     */
    public List<NetCompositionData> getSimdoc() {
        return simdoc;
    }
}
