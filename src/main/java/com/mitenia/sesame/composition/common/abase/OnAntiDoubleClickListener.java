/*
 * Wraps View clicks so onAntiDoubleClick runs only when at least 800 ms have passed since the last
 * click that was let through.
 */
package com.mitenia.sesame.composition.common.abase;

import android.view.View;

/**
 * 防止快速重复点击：距上次有效点击不足 MIN_CLICK_DELAY_TIME 的点击被忽略
 */
public abstract class OnAntiDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 800;

    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // mLastClickTime starts at 0, so the first click passes; clicks at t, t+500 and t+800 ms
        // pass, drop and pass.
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onAntiDoubleClick(v);
        }
    }

    public abstract void onAntiDoubleClick(View v);
}
