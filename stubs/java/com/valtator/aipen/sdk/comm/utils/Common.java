// Stand-in for the NQ pen SDK's Common helpers (vendor SDK part, not available here).
package com.valtator.aipen.sdk.comm.utils;

public class Common {
    /**
     * 点阵分辨率：每英寸 600 点，A4 的 210 x 297 mm 即 4961 x 7016 点。
     */
    public static final int DOTS_PER_INCH = 600;

    public static int mm2dot(float mm) {
        return Math.round(mm / 25.4f * DOTS_PER_INCH);
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.trim().length() == 0;
    }
}
