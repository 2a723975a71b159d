/*
 * Finds which note block of a two-column notebook page a pen point falls in, then which of two tag
 * areas of that block it hit. The English layout is used unless the pen id is
 * PenClientCtrl.BOOK_NOTE_CN_ID. calcNoteIndex stores the column count and row height in static
 * fields that the four-argument calcAreaId reads, so calcNoteIndex must run first; the
 * three-argument overload does this. The state is shared by every caller.
 */
package com.mitenia.sesame.composition.penBusiness.utils;

import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;

public class NotebookSeparator {

    /**
     * mCols is only ever set to 2, so calcAreaId never divides by 0. mRowHeight stays 0 until a y
     * inside the page is seen.
     */
    private static int mCols = 2;
    private static int mRowHeight;

    private static final int[] EN_X = {2, 106, 3572};
    private static final int[] EN_Y = {11, 250, 4880};
    private static final int[] TAG_EN_X0 = {2, 106, 520};
    private static final int[] TAG_EN_X1 = {2, 1884, 2304};
    private static final int[] TAG_EN_Y = {1, 250, 528};

    private static final int[] CN_X = {2, 92, 3572};
    private static final int[] CN_Y = {15, 226, 4824};
    private static final int[] TAG_CN_X0 = {2, 92, 568};
    private static final int[] TAG_CN_X1 = {2, 1898, 2368};
    private static final int[] TAG_CN_Y = {1, 226, 454};


    /**
     * English blocks are 1733 wide and 420 high, Chinese blocks 1740 and 306. For example, English
     * x 2000 and y 700 give col 1 and row 1, so index 3. A point out of range returns -1 and
     * leaves the matching static field unchanged.
     */
    public static int calcNoteIndex(int penId, int x, int y) {
        int index = -1;
        int col = -1;
        int row = -1;
        int deltY;
        int[] offsetX = EN_X;
        int[] offsetY = EN_Y;

        // 1003 selects the Chinese notebook layout
        if (penId == PenClientCtrl.BOOK_NOTE_CN_ID) {
            offsetX = CN_X;
            offsetY = CN_Y;
        }

        if (x >= offsetX[1] && x < offsetX[2]) {
            mCols = offsetX[0];
            int deltX = (offsetX[2] - offsetX[1]) / mCols;
            col = (x - offsetX[1]) / deltX;
        }

        if (y >= offsetY[1] && y < offsetY[2]) {
            deltY = (offsetY[2] - offsetY[1]) / offsetY[0];
            mRowHeight = deltY;
            row = (y - offsetY[1]) / deltY;
        }

        if ((col >= 0) && (row >= 0)) { // 位置有效
            index = row * offsetX[0] + col;
        }

        return index;
    }

    /**
     * Even indexes use the left tag band and odd indexes the right one, shifted down by index/2
     * rows. For English index 3 with x 2100 and y 700, the band is y 670–947 and x 1884–2303 with
     * width 210, so 1 is returned. The result is 0, 1 or -1. For index -1, -1 % 2 = -1 selects the
     * right band with no shift.
     */
    public static int calcAreaId(int penId, int index, int x, int y) {

        int[] offset_x = index % mCols == 0 ? TAG_EN_X0 : TAG_EN_X1;
        int[] offset_y = TAG_EN_Y;
        int offset = (index / mCols) * mRowHeight;

        if (penId == PenClientCtrl.BOOK_NOTE_CN_ID) {
            offset_x = index % mCols == 0 ? TAG_CN_X0 : TAG_CN_X1;
            offset_y = TAG_CN_Y;
        }

        if ((x >= offset_x[1] && x < offset_x[2]) && (y >= (offset_y[1] + offset) && y < (offset_y[2] + offset))) {

            int deltX = (offset_x[2] - offset_x[1]) / offset_x[0];
            int col = (x - offset_x[1]) / deltX;

            return col + offset_x[0] * 0;
        }

        return -1;
    }

    public static int calcAreaId(int penId, int x, int y) {
        int noteIndex = calcNoteIndex(penId, x, y);
        return calcAreaId(penId, noteIndex, x, y);
    }
}
