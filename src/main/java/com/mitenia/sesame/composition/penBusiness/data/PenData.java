/*
 * Holds one pen-writing record (name, score, state, completion rate, page label and source text)
 * with a fresh PathBuilder per instance. Both constructors stamp time with today's date from
 * DateUtil.getYMDDate.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.utils.DateUtil;

public class PenData {
    //空字符串用来占位
    public String brief = "";

    /* 名称 */
    public String name;

    /* 评分 */
    public int score;

    /** 日期  */
    public String time;

    public int pbid;

    /* 用户状态 */
    public int state;

    /* 完成度 */
    public float rate;

    public int udt;

    /* 笔迹 */
    public PathBuilder pathBuilder;

    /** 所处页面 */
    public String page;

    /** 节点JSON */
    public String source;


    public PenData(String name) {
        this.pathBuilder = new PathBuilder();
        this.name = name;
        this.time = DateUtil.getYMDDate(System.currentTimeMillis());
    }
    /**
     * Stores the calculation argument as name and starts rate at 0.
     */
    public PenData(String page, String calculation) {
        this.pathBuilder = new PathBuilder();
        this.time = DateUtil.getYMDDate(System.currentTimeMillis());
        this.page = page;
        this.rate = 0;
        this.name = calculation;
    }

}
