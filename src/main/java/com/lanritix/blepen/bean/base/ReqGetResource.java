/*
 * Request bean carrying a company id and a code group. Its constructor passes itself to
 * BaseBean.putToMap, so requestParam is filled as soon as the object exists.
 */
package com.lanritix.blepen.bean.base;

public class ReqGetResource extends BaseBean {

    private String companyId;

    private String codeGroup;

    /**
     * requestParam reflects these two values at construction only; the setters do not rebuild it.
     */
    public ReqGetResource(String companyId, String codeGroup) {
        this.companyId = companyId;
        this.codeGroup = codeGroup;
        //直接put到Map对象
        this.putToMap(this);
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
}
