/*
 * Holds an order reply: a result code with its message, the order ID, a cdt int and the total
 * price.
 */
package com.mitenia.sesame.composition.writingPage.data;

public class NetOrderData {

    /**
     * {
     * "eid": 0,
     * "emsg": "成功",
     * "oid": "string",
     * "cdt": 0,
     * "tprice": 0.1
     * <p>
     * }
     */
    private int eid;
    private String emsg;
    /**
     * The sample lists oid as a string, but it is held as a long, so the value must be numeric.
     */
    private long oid;
    private int cdt;
    /**
     * Held as a double, matching the sample's 0.1, so the price is a binary floating-point value
     * rather than an exact decimal.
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
