/*
 * Maps down to 1 and up to 2; the static checks test a raw int, so any other value, such as 0,
 * matches neither.
 */
package com.galvero.structure;

public enum DotType {
    PEN_ACTION_DOWN(1),
    PEN_ACTION_UP(2);

    private final int value;

    private DotType(int value) {
        this.value = value;
    }

    public static boolean isPenActionDown(int type) {
        return type == PEN_ACTION_DOWN.getValue();
    }

    public static boolean isPenActionUp(int type) {
        return type == PEN_ACTION_UP.getValue();
    }

    public int getValue() {
        return value;
    }
}
