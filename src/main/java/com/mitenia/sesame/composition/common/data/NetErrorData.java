/*
 * Holds an error id and message; eid starts at 0 and emsg at a fixed default text until set.
 */
package com.mitenia.sesame.composition.common.data;

public class NetErrorData {
    private int eid;
    private String emsg = "未知错误";

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public String getEmsg() {
        return emsg;
    }

    public void setEmsg(String emsg) {
        this.emsg = emsg;
    }
}
