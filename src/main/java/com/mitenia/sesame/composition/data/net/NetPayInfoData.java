/*
 * Payment info response: an eid code, an emsg text, a long oid and a pay string. The fields are
 * package-private and are also exposed through plain getters and setters.
 */
package com.mitenia.sesame.composition.data.net;

public class NetPayInfoData {
    int eid;
    String emsg;
    long oid;
    String pay;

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

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }
}
