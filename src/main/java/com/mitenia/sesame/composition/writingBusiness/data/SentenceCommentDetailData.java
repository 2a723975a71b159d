/*
 * A plain holder for one sentence comment result, built through setters.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

/**
 * 写句点评的一条：标准答案 answer、作答点评 commmentResult、评级 flag、要素名 zname，tid 为题目
 */
public class SentenceCommentDetailData {
    private int tid;
    private String answer;
    /**
     * The field and its accessors share the same spelling, commmentResult, so any code that maps
     * by name must use it too.
     */
    private String commmentResult;
    /**
     * flag is held as a string, not as a number or a boolean.
     */
    private String flag;
    private String zname;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCommmentResult() {
        return commmentResult;
    }

    public void setCommmentResult(String commmentResult) {
        this.commmentResult = commmentResult;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * zname has a setter but no getter, so nothing reads it back through this class.
     */
    public void setZname(String zname) {
        this.zname = zname;
    }
}
