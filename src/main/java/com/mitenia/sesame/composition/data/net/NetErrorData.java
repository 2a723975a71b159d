/*
 * Error payload pairing a numeric eid code with an emsg text; a missing code reads as 0.
 */
package com.mitenia.sesame.composition.data.net;

public class NetErrorData {
    private int eid;
    private String emsg;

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
