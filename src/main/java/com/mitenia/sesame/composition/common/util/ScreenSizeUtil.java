/*
 * Reads screen size and density into DensityData, either from the context's resources or from the
 * default display's real metrics, and converts dp to pixels.
 */
package com.mitenia.sesame.composition.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mitenia.sesame.composition.common.data.DensityData;

/**
 * 屏幕尺寸与密度
 */
public class ScreenSizeUtil {

    /**
     * 取自资源的显示参数(随应用的密度适配)
     */
    public static DensityData getScreenDensity_ByResources(Context context) {
        return toDensityData(context.getResources().getDisplayMetrics());
    }

    /**
     * 取自默认显示屏的真实参数
     */
    public static DensityData getDefaultScreenDensity(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics covers the whole display, including areas such as system bars, so its
        // height can exceed the resources variant.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return toDensityData(metrics);
    }

    public static int dip2px(Context context, float dpValue) {
        // Same rounding as PxUtis: 16.2 dp at density 3 is 48.6, plus 0.5 is cast to 49.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static DensityData toDensityData(DisplayMetrics metrics) {
        return new DensityData(metrics.widthPixels, metrics.heightPixels, metrics.density);
    }
}
