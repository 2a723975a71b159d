// Stand-in for the NQ pen SDK's NQDot bean (vendor SDK part, not available here).
package com.valtator.aipen.sdk.bean;

/**
 * 笔迹点：type 0 落笔, 1 移动, 2 抬笔；坐标为点阵单位，book_width/book_height 为所在本子的尺寸。
 */
public class NQDot {
    public int x;
    public int y;
    public int page;
    public int type;
    public int book_width;
    public int book_height;
    public int bookNum;
    public long time_stamp;
}
