/*
 * Holds one pen sample: coordinates, page, action type, pressure, a discard marker, and the
 * dot-code book number and size it came from.
 */
package com.mitenia.sesame.composition.penBusiness.data;

/**
 *  描述：点对象
 */
public class DotData {

    public int X;

    public int Y;

    /* 点属于哪一页 */
    public int page;

    /* 点类型 */
    public int type;

    /* 根据笔迹的选择结果，比如有些点要丢弃来计算 */
    public int discard;

    /* 笔的压力值 */
    public int pressure;

    /* 点码本编号 */
    public int book_no;

    /* 点码本宽度 */
    public int book_width;

    /* 点码本高度 */
    public int book_height;

    /**
     * Sets only position, page and type; pressure, discard and the book fields stay 0.
     */
    public DotData(int x, int y, int page, int type) {
        super();
        this.X = x;
        this.Y = y;
        this.page = page;
        this.type = type;
    }

    public DotData() {
        super();
    }

    /**
     * Overwrites the same four fields as the constructor and leaves the others unchanged, so one
     * instance can be refilled.
     */
    public void setData(int x, int y, int page, int type) {
        this.X = x;
        this.Y = y;
        this.page = page;
        this.type = type;
    }
}
