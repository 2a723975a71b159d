// Stand-in for the NQ pen SDK's PageSize bean (vendor SDK part, not available here).
package com.valtator.aipen.sdk.bean;

/**
 * 一本本子的尺寸（点阵单位）和页码范围 [pageFrom, pageTo]。
 */
public class PageSize {
    public int bookNum;
    public int width;
    public int height;
    public int pageFrom;
    public int pageTo;

    @Override
    public String toString() {
        return "PageSize{bookNum=" + bookNum + ", width=" + width + ", height=" + height
                + ", pageFrom=" + pageFrom + ", pageTo=" + pageTo + "}";
    }
}
