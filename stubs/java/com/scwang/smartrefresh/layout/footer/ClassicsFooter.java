// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served here): arrow + text footer
// with the "no more data" mark.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {

    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        super(context);
        // The arrow is a text character in this stub, unlike the library's ClassicsFooter, which
        // shows it as an image view.
        mArrowView.setText("↑");
        mTitleText.setText("上拉加载更多");
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText("上拉加载更多");
                showIndicator(true, 0, false);
                break;
            case ReleaseToLoad:
                mTitleText.setText("释放立即加载");
                showIndicator(true, 180, false);
                break;
            case Loading:
                mTitleText.setText("正在加载...");
                showIndicator(false, 0, true);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (mNoMoreData) {
            return 0;
        }
        mTitleText.setText(success ? "加载完成" : "加载失败");
        showIndicator(false, 0, false);
        return mFinishDuration;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mTitleText.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
            showIndicator(!noMoreData, 0, false);
        }
        return true;
    }
}
