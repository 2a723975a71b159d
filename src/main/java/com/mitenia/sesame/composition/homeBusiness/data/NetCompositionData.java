/*
 * Holds one composition record that several lists share, so each list fills only the fields it
 * sends and leaves the rest null or 0. Seven fields can be changed after parsing through setters:
 * tid, title, star, subcateName, levelName, edt and matid. The others are read-only, and isSelect
 * is a public field the screen toggles directly.
 */
package com.mitenia.sesame.composition.homeBusiness.data;

/**
 * 作文记录（TCP 2/15 我的作文、老师批改列表、范文推荐等共用）：任务 tid、等级 cid、分类/子分类/等级、
 * 标题、状态（writing、end、pgreq、pging、pgend）、星级（十分制）、起止时间、来源 type（ocr、hw 等）、
 * 参加的比赛 matid；范文推荐另带 docid、subcate、level、infolen（字数）
 */
public class NetCompositionData {
    private int tid;
    private String cid;
    private String title;
    private String status;
    private int star;
    private String cateID;
    private String cateName;
    private String subcateID;
    private String subcateName;
    private String levelName;
    /**
     * The start and end times are held as longs, so values beyond the int range fit.
     */
    private long sdt;
    private long edt;
    private String type;
    private String matid;
    private String docid;
    private String subcate;
    private String level;
    private String infolen;
    /** 界面选中状态（参加比赛时勾选） */
    public boolean isSelect;

    public int getTid() {
        return tid;
    }

    /**
     * The setters let screens fix up the record locally after parsing, for example replacing the
     * title or end time, without asking the server again.
     */
    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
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

    public void setSubcateName(String subcateName) {
        this.subcateName = subcateName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public long getSdt() {
        return sdt;
    }

    public long getEdt() {
        return edt;
    }

    public void setEdt(long edt) {
        this.edt = edt;
    }

    public String getType() {
        return type;
    }

    public String getMatid() {
        return matid;
    }

    public void setMatid(String matid) {
        this.matid = matid;
    }

    public String getDocid() {
        return docid;
    }

    public String getSubcate() {
        return subcate;
    }

    public String getLevel() {
        return level;
    }

    public String getInfolen() {
        return infolen;
    }
}
