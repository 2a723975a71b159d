/*
 * Order response: an eid code and an emsg text laid out as in NetErrorData, plus an oid, a cdt int
 * and a tprice total.
 */
package com.mitenia.sesame.composition.data.net;

public class NetOrderData {
    private int eid;
    private String emsg;
    /**
     * oid is a long, so ids beyond the int range still fit.
     */
    private long oid;
    private int cdt;
    /**
     * The price arrives as a JSON number and is kept as a double.
     */
    private double tprice;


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

    public int getCdt() {
        return cdt;
    }

    public void setCdt(int cdt) {
        this.cdt = cdt;
    }

    public double getTprice() {
        return tprice;
    }

    public void setTprice(double tprice) {
        this.tprice = tprice;
    }
}
