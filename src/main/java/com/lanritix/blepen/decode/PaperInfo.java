/*
 * Mutable bean for one sheet or book of coded paper: its size, identifiers, page index range, user
 * ownership data and a local flag. Every field has a plain getter and setter with no validation,
 * so null strings and any numbers are accepted as given. The three-argument constructor fills only
 * width, height and id. Every other field stays at its Java default (null, 0 or false) until a
 * setter runs. toString prints all fields, one after another.
 */
package com.lanritix.blepen.decode;

/**
 * 页面信息
 */
public class PaperInfo {
    private String codeGroup;
    /**
     * Float sizes with no unit fixed by this class; only the three-argument constructor or the
     * setters give them values.
     */
    private float width;
    private float height;

    private String id;

    private int logicalStart;
    /**
     * pageIdxBegin and pageIdxEnd bound a page index range; nothing here keeps begin at or below
     * end, so callers must keep that order themselves.
     */
    private int pageIdxBegin;
    private int pageIdxEnd;
    private int paperNum;
    private String paperSpecName;
    private String key;
    private int sort;

    //用户已领取的云笔记纸id
    private String userAppliedPaperId;
    private String userId;
    /**
     * Kept as a raw string; this class never parses or compares it.
     */
    private String validateDate;

    private String bookCode;

    /**
     * Defaults to false, so a paper built by either constructor counts as not local until
     * setLocalPaper(true) is called.
     */
    private boolean localPaper;

    /**
     * Leaves every field at its default, for callers that fill the bean through setters.
     */
    public PaperInfo() {
    }

    /**
     * Sets only the size and id; codeGroup, the page range, key and the user fields remain null or
     * zero.
     */
    public PaperInfo(float width, float height, String id) {
        this.width = width;
        this.height = height;
        this.id = id;
    }

    public String getCodeGroup() {
        return codeGroup;
    }

    public void setCodeGroup(String codeGroup) {
        this.codeGroup = codeGroup;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLogicalStart() {
        return logicalStart;
    }

    public void setLogicalStart(int logicalStart) {
        this.logicalStart = logicalStart;
    }

    public int getPageIdxBegin() {
        return pageIdxBegin;
    }

    public void setPageIdxBegin(int pageIdxBegin) {
        this.pageIdxBegin = pageIdxBegin;
    }

    public int getPageIdxEnd() {
        return pageIdxEnd;
    }

    public void setPageIdxEnd(int pageIdxEnd) {
        this.pageIdxEnd = pageIdxEnd;
    }

    public int getPaperNum() {
        return paperNum;
    }

    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }

    public String getPaperSpecName() {
        return paperSpecName;
    }

    public void setPaperSpecName(String paperSpecName) {
        this.paperSpecName = paperSpecName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUserAppliedPaperId() {
        return userAppliedPaperId;
    }

    public void setUserAppliedPaperId(String userAppliedPaperId) {
        this.userAppliedPaperId = userAppliedPaperId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public boolean isLocalPaper() {
        return localPaper;
    }

    public void setLocalPaper(boolean localPaper) {
        this.localPaper = localPaper;
    }

    public String getValidateDate() {
        return validateDate;
    }

    public void setValidateDate(String validateDate) {
        this.validateDate = validateDate;
    }

    @Override
    public String toString() {
        return "PaperInfo{" +
                "codeGroup='" + codeGroup + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", id='" + id + '\'' +
                ", logicalStart=" + logicalStart +
                ", pageIdxBegin=" + pageIdxBegin +
                ", pageIdxEnd=" + pageIdxEnd +
                ", paperNum=" + paperNum +
                ", paperSpecName='" + paperSpecName + '\'' +
                ", key='" + key + '\'' +
                ", sort=" + sort +
                ", userAppliedPaperId='" + userAppliedPaperId + '\'' +
                ", userId='" + userId + '\'' +
                ", validateDate='" + validateDate + '\'' +
                ", bookCode='" + bookCode + '\'' +
                ", localPaper=" + localPaper +
                '}';
    }
}
