/*
 * Divides the handwriting area x 188–3477, y 216–4823 into a 10-column, 14-row grid of 329-unit
 * cells. It converts between pen coordinates, row-major cell indexes and cell rectangles, and
 * getRect reverses getCellIndex for indexes 0 to 139. The methods are static and keep no state.
 */
package com.mitenia.sesame.composition.penBusiness.utils;

import android.graphics.Rect;

public class HandwritingbookSeparator {
    private static final int[] CN_X = {10, 188, 3478};
    private static final int[] CN_Y = {14, 216, 4824};

    private static final int OFFSET_X_START = CN_X[1];
    private static final int OFFSET_X_END = CN_X[2];
    private static final int OFFSET_Y_START = CN_Y[1];
    private static final int OFFSET_Y_END = CN_Y[2];

    /**
     * Cell width 3290/10 and cell height 4608/14 both come to 329. Outside either range the column
     * or row stays -1 with a size of 0, so the rectangle collapses onto 188 or 216.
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
        r.bottom = r.top + hei;

        return r;
    }

    /**
     * Row-major with 10 cells per row. For example, x 700 and y 900 give col 512/329 = 1 and row
     * 684/329 = 2, so index 21. Either coordinate out of range returns -1. Because 14 × 329 =
     * 4606, y 4822 and 4823 give row 14 and an index from 140, which getRect treats as out of
     * range.
     */
    public static int getCellIndex(int x, int y) {
        int col = -1; // x轴
        int row = -1; // y轴
        int index = -1;

        if (x >= OFFSET_X_START && x < OFFSET_X_END) { // 宽/列 188~3478
            int delt_x = (OFFSET_X_END - OFFSET_X_START) / CN_X[0]; // 单格宽度
            col = (x - OFFSET_X_START) / delt_x;
        }

        if (y >= OFFSET_Y_START && y < OFFSET_Y_END) { // 高/行 216~4824
            int delt_y = (OFFSET_Y_END - OFFSET_Y_START) / CN_Y[0]; // 单格高度
            row = (y - OFFSET_Y_START) / delt_y;
        }

        if ((col >= 0) && (row >= 0)) { // 位置有效
            index = row * CN_X[0] + col;
        }

        return index;
    }

    /**
     * Index 21 gives col 1 and row 2, so left 517, right 846, top 874 and bottom 1203. An index
     * outside 0 to 139 returns an empty Rect of zeros.
     */
    public static Rect getRect(int index) {
        Rect rect = new Rect();

        if ((index >= 0) && (index < CN_X[0] * CN_Y[0])) {
            int delt_x = (OFFSET_X_END - OFFSET_X_START) / CN_X[0]; // 单格宽度
            int delt_y = (OFFSET_Y_END - OFFSET_Y_START) / CN_Y[0]; // 单格高度
            int col = (index % CN_X[0]);
            int row = (index / CN_X[0]);

            rect.left = OFFSET_X_START + col * delt_x;
            rect.right = rect.left + delt_x;
            rect.top = OFFSET_Y_START + row * delt_y;
            rect.bottom = rect.top + delt_y;
        }

        return rect;
    }

    public static int getSquareWidth() {
        return (OFFSET_X_END - OFFSET_X_START) / CN_X[0];
    }

    public static int getSquareHeight() {
        return (OFFSET_Y_END - OFFSET_Y_START) / CN_Y[0];
    }
}
