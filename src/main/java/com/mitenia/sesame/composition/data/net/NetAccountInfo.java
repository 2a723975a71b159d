/*
 * Account payload from the network: a login name, a cver string, a vnumber count and a list of
 * NetAccountOrder entries.
 */
package com.mitenia.sesame.composition.data.net;

import java.util.List;

public class NetAccountInfo {
    private String loginname;
    private String cver;
    private int vnumber;
    private List<NetAccountOrder> order;


    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getCver() {
        return cver;
    }

    public void setCver(String cver) {
        this.cver = cver;
    }

    public int getVnumber() {
        return vnumber;
    }

    public void setVnumber(int vnumber) {
        this.vnumber = vnumber;
    }

    /**
     * There is no setter for this list; unless something fills the field directly, it stays null.
     */
    public List<NetAccountOrder> getOrder() {
        return order;
    }
}
