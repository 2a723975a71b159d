// Stand-in for the HC pen SDK's BleSPUtil (vendor SDK part, not available here): SDK values kept
// in the app's SharedPreferences.
package com.lanritix.blepen.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BleSPUtil {
    private static final String NAME = "lanritix_ble_pen";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) return;
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return context == null ? defValue : sp(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) return;
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context == null ? null : sp(context).getString(key, null);
    }
}
