// Stand-in for SmartRefreshLayout 1.x's RefreshInternal (not served here): what the layout asks
// of its header and footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The library's interface declares more callbacks than these.
 */
public interface RefreshInternal {
    @NonNull
    View getView();

    /** colors[0] = background, colors[1] = text/accent. */
    void setPrimaryColors(int... colors);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** Shows the result; returns how long (ms) to keep it before closing. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
