/*
 * Maps pen-down and pen-up actions to the integer codes 1 and 2, and tests raw DotData.type values
 * against those codes.
 */
package com.mitenia.sesame.composition.penBusiness.data;

public enum DotType {

    PEN_ACTION_DOWN(1),   //笔尖按下

    PEN_ACTION_UP(2);     //笔尖抬起

    private final int value;

    DotType(int v) { value = v; }

    public int getValue() { return value; }


//   要比较点类型对象是否相同，可以这样使用：  DotType.isPenActionUp(这里写值！)
    public static boolean isPenActionUp(int val) {
        return val == PEN_ACTION_UP.getValue();
    }

    /**
     * Returns false for every code other than 1, including the 0 of an unset type.
     */
    public static boolean isPenActionDown(int val) {
        return val == PEN_ACTION_DOWN.getValue();
    }

}
