/*
 * Holds an order result: an int eid with emsg text, a long oid, an int cdt and a double tprice.
 * Because oid is a long, ids past the int range fit. Because tprice is a double, values such as
 * 0.1 + 0.2 are not exact.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

@Keep
public class NetOrderData {

    private int eid;
    private String emsg;
    private long oid;
    private int cdt;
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
