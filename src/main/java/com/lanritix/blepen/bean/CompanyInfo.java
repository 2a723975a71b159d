/*
 * Holds a company id and a code group and joins them into one key string.
 */
package com.lanritix.blepen.bean;

/**
 * company info
 */
public class CompanyInfo {

    private String companyId;
    private String codeGroup;

    public CompanyInfo(String companyId, String codeGroup) {
        this.companyId = companyId;
        this.codeGroup = codeGroup;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCodeGroup() {
        return codeGroup;
    }

    public void setCodeGroup(String codeGroup) {
        this.codeGroup = codeGroup;
    }

    public String getKey(){
        // Reads through the getters, so the key follows setter changes. For example, id 7 and
        // group A give 7_A, and a null part gives null.
        return getCompanyId()+"_"+getCodeGroup();
    }
}
