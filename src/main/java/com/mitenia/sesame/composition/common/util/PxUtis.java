/*
 * Converts dp to pixels with the resources' display density, rounding to nearest; dpToPx uses the
 * application context.
 */
package com.mitenia.sesame.composition.common.util;

import android.content.Context;

import com.mitenia.sesame.composition.App;

/**
 * dp 转 px
 */
public class PxUtis {

    public static int dipTopx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按应用当前的屏幕密度换算
     */
    public static int dpToPx(float dpValue) {
        return dipTopx(App.getAppContext(), dpValue);
    }
}
