/*
 * Holds a payment reply with an error code and message, an order id and a pay string. All of its
 * fields are package-private and are reached through get/set pairs.
 */
package com.mitenia.sesame.composition.myBusiness.data;

public class NetPayInfoData {
    int  eid;
    String emsg;
    /**
     * Held as long so ids beyond the int range fit.
     */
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
