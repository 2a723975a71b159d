/*
 * Extends BaseActivity with shared screen behaviour: it keeps the screen on, colours the status
 * bar once the base onCreate has set the layout, and supplies the WeakReferenceHandler that
 * BaseActivity's onCreate asks for before initView and initData. Subclasses receive that handler's
 * messages in handleMessage. It also manages one reusable loading dialog, shows error toasts, and
 * builds empty, no-data and loading views for a RecyclerView. onDestroy dismisses the dialog and
 * clears the handler's queue.
 */
package com.mitenia.sesame.composition.common.abase.activity;

import android.os.Bundle;
import android.os.Message;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.handler.WeakReferenceHandler;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;

public abstract class WeakReferenceHandlerActivity extends BaseActivity {

    /**
     * Set during BaseActivity.onCreate before initView and initData run, so both can post to it.
     */
    protected WeakReferenceHandler mSuperHandler;

    private boolean mIsPaused;

    /**
     * 列表的网络出错(可点击重试)、无数据、加载中三种空视图，由 initRecycleView* 创建
     */
    protected View mRecyclerViewEmptyView;
    protected View mRecyclerViewNoDataView;
    protected View mRecycleLoading;

    private LoadingDialog mLoadingDialog;
    /**
     * A null tip or zero icon leaves the no_data_view layout's own text or image unchanged.
     */
    private String mNoDataTip;
    private int mNoDataIcon;

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Added before super.onCreate, so the flag is already on the window when BaseActivity sets
        // the content view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so it applies once the window and layout exist.
        setStatusBarColor();
    }

    /**
     * WeakReferenceHandler
     */
    @Override
    public void initHandler() {
        // Overriding initHandler without calling super leaves mSuperHandler null, and onDestroy
        // would then throw.
        this.mSuperHandler = new WeakReferenceHandler(this);
    }

    public void showLoading() {
        showLoadingDialog("加载中...");
    }

    protected void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    private void showLoadingDialog(String msg) {
        // Created on first use and reused afterwards; the message is updated on every call, even
        // while the dialog is already showing.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.getLoadingDialog(this);
        }
        mLoadingDialog.setMessage(msg);
        // Skips a second show while visible and never shows on an activity that is finishing.
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 出错提示：msg.obj 为错误信息
     */
    public void showError(Message msg) {
        hideLoading();
        // Only a String obj is used; a null msg, another type or an empty string all fall back to
        // the default network error text.
        String error = msg != null && msg.obj instanceof String ? (String) msg.obj : null;
        CToast.showCustomToast(this, TextUtils.isEmpty(error) ? "网络异常，请稍后重试" : error);
    }

    public void initRecycleViewEmpty(RecyclerView recyclerView) {
        // The RecyclerView's parent is passed only for layout params and the view is not attached;
        // placing it is left to the caller.
        mRecyclerViewEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
    }

    public void initRecycleViewNoData(RecyclerView recyclerView) {
        mRecyclerViewNoDataView = LayoutInflater.from(this).inflate(R.layout.no_data_view, (ViewGroup) recyclerView.getParent(), false);
        // Applies any tip or icon set before this view existed.
        applyNoData();
    }

    public void initRecycleViewLoading(RecyclerView recyclerView) {
        mRecycleLoading = createLoadingView(recyclerView);
    }

    public void setNoDataTip(String tip) {
        mNoDataTip = tip;
        applyNoData();
    }

    public void setNoDataIcon(int resId) {
        mNoDataIcon = resId;
        applyNoData();
    }

    private void applyNoData() {
        // Before initRecycleViewNoData runs, setNoDataTip and setNoDataIcon only store their
        // values for later.
        if (mRecyclerViewNoDataView == null) {
            return;
        }
        if (mNoDataTip != null) {
            ((TextView) mRecyclerViewNoDataView.findViewById(R.id.tvNoData)).setText(mNoDataTip);
        }
        if (mNoDataIcon != 0) {
            ((ImageView) mRecyclerViewNoDataView.findViewById(R.id.ivNoData)).setImageResource(mNoDataIcon);
        }
    }

    public void startRecyclerViewLoading() {
        setLoadingVisible(mRecycleLoading, true);
    }

    public void stopRecyclerViewLoading() {
        setLoadingVisible(mRecycleLoading, false);
    }

    /**
     * 列表加载中的视图：居中的进度圈，宽高随列表
     */
    public static View createLoadingView(RecyclerView recyclerView) {
        // The frame stays in place and only its single ProgressBar child is toggled, so
        // setLoadingVisible depends on child 0 being that bar.
        FrameLayout layout = new FrameLayout(recyclerView.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(recyclerView.getContext());
        // Hidden until startRecyclerViewLoading is called.
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    /**
     * Expects a ViewGroup built like createLoadingView's; a null view, for example before
     * initRecycleViewLoading, is ignored.
     */
    public static void setLoadingVisible(View loadingView, boolean visible) {
        if (loadingView != null) {
            ((ViewGroup) loadingView).getChildAt(0).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 处理消息队列
     *
     * @param msg Message
     */
    public abstract void handleMessage(Message msg);

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open when the activity goes away.
        hideLoading();
        // A null token removes every pending callback and message, so none is delivered after the
        // activity is destroyed.
        if (mSuperHandler != null) mSuperHandler.removeCallbacksAndMessages(null);
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        // Stays true from onPause until the next onResume. It is false before the first resume.
        mIsPaused = true;
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
    }

    /**
     * Subclasses can check this to tell whether the screen is currently behind another one.
     */
    public boolean isActivityPaused() {
        return mIsPaused;
    }

    /**
     * 状态栏背景色
     */
    public void setStatusBarColor() {
        // Default is a white bar with dark icons; subclasses override this method for another
        // colour, and it runs after the base setup in onCreate.
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.setLightStatusBar(this, true);
    }


}
