/*
 * Applies the same 800 ms throttle as OnAntiDoubleClickListener to adapter item clicks, forwarding
 * the adapter, view and position only for clicks that pass.
 */
package com.mitenia.sesame.composition.common.abase;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表项防止快速重复点击，间隔同 OnAntiDoubleClickListener
 */
public abstract class OnItemAntiDoubleClickListener implements BaseQuickAdapter.OnItemClickListener {

    /**
     * One timestamp per listener covers all positions, so a click on one row also blocks a quick
     * click on a different row.
     */
    private long mLastClickTime;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime >= OnAntiDoubleClickListener.MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onAntiDoubleClick(adapter, view, position);
        }
    }

    public abstract void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position);
}
