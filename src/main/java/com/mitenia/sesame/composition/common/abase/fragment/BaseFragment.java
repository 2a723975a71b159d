/*
 * Fragment base that builds its view from getLayoutId() through the overridable
 * inflateContentView, then calls initView, initData and addClick in that order once the view
 * exists. It holds one WeakReferenceHandler per fragment, and onDestroy clears that handler's
 * queue and hides any loading dialog. It also offers a lazily built loading dialog, an error toast
 * and three RecyclerView placeholder views. The no-data tip and icon may be set before or after
 * their view is created.
 */
package com.mitenia.sesame.composition.common.abase.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.handler.WeakReferenceHandler;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;

/**
 * Fragment 基类：布局 getLayoutId，依次 initView、initData、addClick；消息经 mSuperHandler 回到 handleMessage
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Created in onCreateView only if still null; onDestroy only empties its queue, so the same
     * handler stays with the fragment instance.
     */
    protected WeakReferenceHandler mSuperHandler;

    /**
     * 列表的网络出错(可点击重试)、无数据、加载中三种空视图，由 initRecycleView* 创建
     */
    protected View mRecyclerEmptyView;
    protected View mRecyclerNoDataView;
    protected View mRecycleLoading;

    /**
     * Built on the first showLoading and reused after that.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * A null tip and an icon of 0 leave the no_data_view layout's own text and image in place.
     */
    private String mNoDataTip;
    private int mNoDataIcon;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setUserVisibleHint 可能已先创建了 handler
        if (mSuperHandler == null) {
            mSuperHandler = new WeakReferenceHandler(this);
        }
        // Subclasses such as BaseDatabindFragment override inflateContentView to supply the root
        // view.
        return inflateContentView(inflater, container);
    }

    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before initData may fill them, and click handlers are attached last.
        initView(view);
        initData();
        addClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending callback and message so nothing queued earlier runs after
        // destruction.
        hideLoading();
        if (mSuperHandler != null) {
            mSuperHandler.removeCallbacksAndMessages(null);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    public void addClick() {
    }

    /**
     * 处理消息队列
     */
    public abstract void handleMessage(Message msg);

    protected void showLoading() {
        // Without an attached context no dialog can be built, so the call is ignored.
        if (getContext() == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.getLoadingDialog(getContext());
        }
        mLoadingDialog.setMessage("加载中...");
        // When the dialog is already showing, a repeat call only resets its message.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 出错提示：msg.obj 为错误信息
     */
    public void showError(Message msg) {
        hideLoading();
        if (getContext() == null) {
            return;
        }
        // Only a non-empty String in msg.obj is shown; a null message, another obj type or an
        // empty string falls back to the default network error text.
        String error = msg != null && msg.obj instanceof String ? (String) msg.obj : null;
        CToast.showCustomToast(getContext(), TextUtils.isEmpty(error) ? "网络异常，请稍后重试" : error);
    }

    public void initRecycleViewEmpty(RecyclerView recyclerView) {
        // Inflated with the RecyclerView's parent for layout params but not attached; it is only
        // created here.
        mRecyclerEmptyView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
    }

    public void initRecycleViewNoData(RecyclerView recyclerView) {
        mRecyclerNoDataView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.no_data_view, (ViewGroup) recyclerView.getParent(), false);
        // Applies any tip or icon that was set before this view existed.
        applyNoData();
    }

    public void initRecycleViewLoading(RecyclerView recyclerView) {
        mRecycleLoading = WeakReferenceHandlerActivity.createLoadingView(recyclerView);
    }

    public void setNoDataTip(String tip) {
        mNoDataTip = tip;
        // Stored first, so it also takes effect if the no-data view is created later.
        applyNoData();
    }

    public void setNoDataIcon(int resId) {
        mNoDataIcon = resId;
        applyNoData();
    }

    private void applyNoData() {
        // Before initRecycleViewNoData runs there is no view to update; the stored values are
        // applied then.
        if (mRecyclerNoDataView == null) {
            return;
        }
        if (mNoDataTip != null) {
            ((TextView) mRecyclerNoDataView.findViewById(R.id.tvNoData)).setText(mNoDataTip);
        }
        if (mNoDataIcon != 0) {
            ((ImageView) mRecyclerNoDataView.findViewById(R.id.ivNoData)).setImageResource(mNoDataIcon);
        }
    }

    public void startRecyclerViewLoading() {
        // mRecycleLoading stays null until initRecycleViewLoading has run.
        WeakReferenceHandlerActivity.setLoadingVisible(mRecycleLoading, true);
    }

    public void stopRecyclerViewLoading() {
        WeakReferenceHandlerActivity.setLoadingVisible(mRecycleLoading, false);
    }
}
