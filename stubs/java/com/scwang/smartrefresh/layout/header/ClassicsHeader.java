// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served here): arrow + text header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        mArrowView.setText("↓");
        // This stub shows no last-update time line, unlike the library's ClassicsHeader, which
        // displays and updates one.
        mTitleText.setText("下拉可以刷新");
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText("下拉可以刷新");
                showIndicator(true, 0, false);
                break;
            case ReleaseToRefresh:
                mTitleText.setText("释放立即刷新");
                showIndicator(true, 180, false);
                break;
            case Refreshing:
                mTitleText.setText("正在刷新...");
                showIndicator(false, 0, true);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? "刷新完成" : "刷新失败");
        showIndicator(false, 0, false);
        return mFinishDuration;
    }
}
