/*
 * Computes code-grid figures for a paper whose width and height are in millimetres. It rounds
 * lengths up to multiples of 1.905, counts codes per axis from a 600 dpi pixel size, and gives a
 * one-based cell index for a point.
 */
package com.lanritix.blepen.decode;

public class WriteCodeSpec {
    private double width;
    private double height;

    public WriteCodeSpec(double width, double height) {
        this.width = width;
        this.height = height;
    }

    //mm
    public double getDividedWidth() {
        return getDividedLength(width);
    }

    //mm
    public double getDividedHeight() {
        return getDividedLength(height);
    }


    /**
     * Divides x and y by the per-axis code counts to get a one-based column and row, then numbers
     * cells row by row with countNum(width) cells per row. For example, width = height = 10 gives
     * floor(236.22) = 236 px, so ceil(236/45) = 6 codes per axis; the rounded length is 11.43, so
     * a row holds 170 cells; the point (7, 13) then yields 2 + 2 × 170 = 342.
     */
    public double countIdx(double x, double y) {
        double numPerLine = countNum(width);
        double numPerColumn = countNum(height);
        double n = Math.ceil(x / getCodeNumX());
        double m = (Math.ceil(y / getCodeNumY()) - 1) * numPerLine;
        return m + n;
    }
    public double countNum(double length) {
        return Math.floor(1950.72 / getDividedLength(length));
    }
    //向上取整到1.905的整数倍
    public double getDividedLength(double length) {
        return  Math.ceil(length / 1.905) * 1.905;
    }

    public double getCodeNumX() {
        double x = mmtoPx(600, width);
        return Math.ceil(x / 45.0);
    }

    public double getCodeNumY() {
        double y = mmtoPx(600, height);
        return Math.ceil(y / 45.0);
    }

    public double mmtoPx(int dpi, double mm) {
        return Math.floor(mm / 25.4 * dpi);
    }
}
