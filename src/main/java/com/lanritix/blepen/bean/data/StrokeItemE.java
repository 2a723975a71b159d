/*
 * Serves as STROKE_ITEM's packet type: one constant covers a whole stroke, and three mark the
 * parts of a split one.
 */
package com.lanritix.blepen.bean.data;

public enum StrokeItemE {
    //枚举类型实现了对于一个笔画数据被分拆为多个数据包传输时，可以在笔画写入到缓冲区时进行分类存储
    E_STROKE_ITEM_ENTIRE,//这个笔画的数据在一个数据包里传输完成
    E_STROKE_ITEM_START,//这个笔画的数据包是分多个包传输的数据中的一个，是第一个
    E_STROKE_ITEM_MIDDLE,//这个笔画的数据包是分多个包传输的数据中的一个，不是第一个也不是最后一个
    E_STROKE_ITEM_END//这个笔画的数据包是分多个包传输的数据中的一个，同时也是最后一个
}
