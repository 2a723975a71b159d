/*
 * Static logging switch for the library: d and e write under one tag until closeLog turns output
 * off for the rest of the process.
 */
package com.sup.itg.netlib.okhttpLib;

import android.util.Log;

/**
 * 库内日志，closeLog() 后不再输出
 */
public class ItgLog {
    private static final String TAG = "ItgNet";
    private static volatile boolean sOpen = true;

    public static void closeLog() {
        sOpen = false;
    }

    static void d(String msg) {
        if (sOpen) Log.d(TAG, msg);
    }

    static void e(String msg) {
        if (sOpen) Log.e(TAG, msg);
    }
}
