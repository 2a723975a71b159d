/*
 * Holds account details as one nested record: scalar fields, a role list, a list of
 * NetAccountOrder records, and three small static holder types (VipMonth, DptimesBean, Org) for
 * grouped values. Fields without setters keep their Java defaults (null, 0) unless filled
 * reflectively. @Keep keeps the class and member names from being stripped or renamed by
 * shrinking, which reflective mapping depends on.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NetAccountInfo {

    private String wxid;
    private int vpg;
    private String name;
    private String loginname;
    private String cver;
    private int vnumber;
    private String grade;
    private String role;
    /**
     * A single role string and a list of roles are separate fields, and nothing here keeps the two
     * in step.
     */
    private List<String> roles ;
    /**
     * Read through getVipMonthInfo, so the getter name differs from the field name.
     */
    private VipMonth cmvip;
    private List<NetAccountOrder> order;
    private int vocr;
    private DptimesBean dptimes;
    private String picurl;


    private Org org;

    public String getWxid() {
        return wxid;
    }

    public int getVpg() {
        return vpg;
    }

    public Org getOrg() {
        return org;
    }

    public String getRole() {
        return role;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public String getPicurl() {
        return picurl;
    }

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

    public VipMonth getVipMonthInfo() {
        return cmvip;
    }

    public int getVocr() {
        return vocr;
    }

    public void setVocr(int vocr) {
        this.vocr = vocr;
    }

    public DptimesBean getDptimes() {
        return dptimes;
    }

    public void setDptimes(DptimesBean dptimes) {
        this.dptimes = dptimes;
    }

    /**
     * Public int fields with no accessors, so callers read them directly.
     */
    public static class DptimesBean {
        public int daytimes;
        public int curtimes;
    }

    public static class VipMonth {
        public int vocr;
        public int vnumber;
        public int expdt;
    }

    public static class Org {
        public String orgid;
        public String orgname;
    }

    public String getGrade() {
        return grade;
    }
}
