/*
 * Static wrappers around android.util.Log. Every overload passes the fixed tag afsdk to Log,
 * whatever tag argument it is given. Info, debug and error calls are gated by constant flags, all
 * set to true.
 */
package com.galvero.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "afsdk";
    private static final boolean VERBOSE_ENABLED = true;
    private static final boolean INFO_ENABLED = true;
    private static final boolean DEBUG_ENABLED = true;
    private static final boolean ERROR_ENABLED = true;

    public static boolean UseExternalLogger;

    public static void i(String msg) {
        if (INFO_ENABLED)
            Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (INFO_ENABLED)
            Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG_ENABLED)
            Log.d(TAG, msg);
    }

    public static void d(String msg) {
        if (DEBUG_ENABLED)
            Log.d(TAG, msg);
    }

    /**
     * The warning overloads have no enabled flag, so they always reach Log.w.
     */
    public static void w(String tag, String msg) {
        Log.w(TAG, msg);
    }
    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (ERROR_ENABLED)
            Log.e(TAG, msg);
    }

    public static void e(String msg, Exception e) {
        if (ERROR_ENABLED)
            Log.e(TAG, msg, e);
    }
}
