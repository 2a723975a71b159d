/*
 * Sets the status bar colour and icon contrast on an activity's window, or makes the bar
 * transparent with content laid out beneath it.
 */
package com.mitenia.sesame.composition.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色与图标深浅
 */
public class StatusBarUtil {

    /**
     * 状态栏背景色(颜色资源)
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        setNewStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    /**
     * 状态栏背景色(颜色值)
     */
    public static void setNewStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Translucent status has to be cleared and bar backgrounds drawn by the window for
        // setStatusBarColor to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * light 为 true 时状态栏图标和文字为深色(用于浅色背景)
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags and changes only the light-status bit, so other system UI flags
        // are kept.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void setActivityTransluction(Activity activity) {
        Window window = activity.getWindow();
        // Replaces all visibility flags with these two, which also clears a light status bar set
        // earlier.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setNewStatusBarColor(activity, Color.TRANSPARENT);
    }
}
