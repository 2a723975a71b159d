/*
 * Holds a user's account data: a name, a login number, a version string, a word balance, a list of
 * orders and monthly membership data in the inner VipMonth. name, order and cmvip have no setters,
 * so outside code can only read them.
 */
package com.mitenia.sesame.composition.writingPage.data;

import java.util.List;

public class NetAccountInfo {

    /**
     * name 用户名称
     */
    private String name;

    /**
     * loginname	登录手机号
     */
    private String loginname;

    /**
     * cver	收费文件版本
     */
    private String cver;

    /**
     * vnumber	字数余额
     */
    private int vnumber;

    /**
     * 用户订单
     */
    private List<NetAccountOrder> order;

    /**
     * Read through getVipMonthInfo, whose name differs from the field's, and it stays null until
     * something assigns it.
     */
    private VipMonth cmvip;

    public String getName() {
        return name;
    }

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

    public List<NetAccountOrder> getOrder() {
        return order;
    }

    public VipMonth getVipMonthInfo(){
        return cmvip;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing NetAccountInfo. Its
     * public fields are read directly, without accessors.
     */
    public class VipMonth{
        //过期时间戳
        public int expdt;
        //本月字数余额
        public int vnumber;
       
    }
}
