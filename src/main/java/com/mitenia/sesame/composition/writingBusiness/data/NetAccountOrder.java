/*
 * Holds one order entry of an account: an expiry value, two counters, a name and a type string.
 * Only vocr, name and expdt have setters. Type and vnumber are read-only here and stay null or 0
 * unless set reflectively.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

/**
 * 账户记录的订单的基本信息
 */
@Keep
public class NetAccountOrder {
    /**
     * 过期日期
     */
    private int expdt;
    private int vocr;
    private String name;
    /**
     * 类型
     */
    private String type;
    /**
     * 次数
     */
    private int vnumber;

    public void setVocr(int vocr) {
        this.vocr = vocr;
    }

    public int getVocr() {
        return vocr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public int getVnumber() {
        return vnumber;
    }

    public void setExpdt(int expdt) {
        this.expdt = expdt;
    }

    public int getExpdt() {
        return expdt;
    }
}
