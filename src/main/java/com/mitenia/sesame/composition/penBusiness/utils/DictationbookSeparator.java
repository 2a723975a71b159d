/*
 * Maps pen coordinates on a dictation page either to a cell of a 14-column, 15-row grid spanning x
 * 188 to 3477 and y 216 to 4823, or to one of 11 writing lines from y 250 up to 4880. All methods
 * are static and keep no state. Input out of range yields -1 or a rectangle collapsed onto the
 * start of the area.
 */
package com.mitenia.sesame.composition.penBusiness.utils;

import android.graphics.Rect;

public class DictationbookSeparator {
    private static final int[] CN_X = {14, 188, 3478};
    private static final int[] CN_Y = {15, 216, 4824};

    private static final int OFFSET_X_START = CN_X[1];
    private static final int OFFSET_X_END = CN_X[2];
    private static final int OFFSET_Y_START = CN_Y[1];
    private static final int OFFSET_Y_END = CN_Y[2];

    private static final int EN_LINES = 11;
    private static final int EN_LINE_HEIGHT = 278;

    private static final int EN_TOP = 250;
    private static final int EN_BOTTOM = 4880;

    /**
     * Cells are 3290/14 = 235 wide and rows are 4608/15 = 307 apart, but the rectangle's height is
     * the width, 235. For x 500 and y 600 this gives col 1 and row 1, so left 423, right 658, top
     * 523 and bottom 758. An x out of range leaves col -1 and wid 0, so left = right = 188.
     */
    public static Rect calcPosition(int x, int y) {
        Rect r = new Rect();

        int col = -1;
        int row = -1;
        int wid = 0;
        int hei = 0;

        if (x >= OFFSET_X_START && x < OFFSET_X_END) {
            wid = (OFFSET_X_END - OFFSET_X_START) / CN_X[0];
            col = (x - OFFSET_X_START) / wid;
        }

        if (y >= OFFSET_Y_START && y < OFFSET_Y_END) {
            hei = (OFFSET_Y_END - OFFSET_Y_START) / CN_Y[0];
            row = (y - OFFSET_Y_START) / hei;
        }

        r.left = OFFSET_X_START + col * wid;
        r.right = r.left + wid;
        r.top = OFFSET_Y_START + row * hei;
        r.bottom = r.top + wid;

        return r;
    }

    public static int getSquareWidth() {
        return (OFFSET_X_END - OFFSET_X_START) / CN_X[0];
    }

    public static int getSquareHeight() {
        return (OFFSET_X_END - OFFSET_X_START) / CN_X[0];
    }

    public static Rect getLineArea(int y) {
        Rect rect = new Rect();
        int line = -1;
        int height = 0;
        if (y >= EN_TOP && y < (EN_BOTTOM)) {
            height = (EN_BOTTOM - EN_TOP) / EN_LINES;
            line = (y - EN_TOP) / height;
        }
        rect.top = EN_TOP + line * height;
        rect.bottom = rect.top + EN_LINE_HEIGHT;
        return rect;
    }

    public static int getLineIndex(int y) {
        int line = -1;

        // 420 matches the spacing in getLineArea. A y from 4870 to 4879 still returns 11, one past
        // the last of the 11 lines.
        if (y >= EN_TOP && y < (EN_BOTTOM)) {
            int height = 420;
            line = (y - EN_TOP) / height;
        }
        return line;
    }

    public static int getLineHeight() {
        return EN_LINE_HEIGHT;
    }

    public static int getLineTop(int line) {
        return EN_TOP + line * 420;
    }
}
