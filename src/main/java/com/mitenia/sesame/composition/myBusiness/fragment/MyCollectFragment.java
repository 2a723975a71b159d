/*
 * Lists the user's collected items page by page in a SmartRefreshLayout and lets each row either
 * toggle its collect state or open its detail screen. Every request goes through TcpUtil with
 * mSuperHandler, and handleMessage matches each reply by msg.what. mPage is the next page to ask
 * for: pull-to-refresh resets it to 1 and clears the list, and each successful page adds one. A
 * row toggle remembers its row in mCurrentData and a detail visit remembers its row in
 * mClickCurrentData, so the later reply or activity result updates that same row.
 */
package com.mitenia.sesame.composition.myBusiness.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.FragmentSubcollectBinding;
import com.mitenia.sesame.composition.materialBusiness.activity.MaterialDetailActivity;
import com.mitenia.sesame.composition.myBusiness.adapter.CollectAdapter;
import com.mitenia.sesame.composition.myBusiness.data.CollectData;

import java.util.List;

public class MyCollectFragment extends BaseDatabindFragment<FragmentSubcollectBinding> {
    /**
     * Next page number to request; it starts at 1 and only grows on a successful list reply.
     */
    private int mPage = 1;
    private CollectAdapter mCollectAdapter;
    /**
     * Row whose collect toggle was last requested; the 10044 and 10045 replies update this row or
     * report on it.
     */
    private CollectData mCurrentData;
    /**
     * Row last opened in MaterialDetailActivity; onActivityResult writes the returned collect
     * state into it.
     */
    private CollectData mClickCurrentData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subcollect;
    }

    @Override
    public void initView(View v) {
        mCollectAdapter = new CollectAdapter();
        mDataBindView.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBindView.recyclerView.setAdapter(mCollectAdapter);
        mDataBindView.smartRefreshLayout.setOnLoadMoreListener(refreshLayout
                -> TcpUtil.getCollectList(mPage, mSuperHandler));
        // Refresh clears the list before reloading page 1, so the reply starts the list afresh
        // instead of adding to old rows.
        mDataBindView.smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            mCollectAdapter.setNewData(null);
            TcpUtil.getCollectList(mPage, mSuperHandler);
        });
        initRecycleViewEmpty(mDataBindView.recyclerView);
        initRecycleViewNoData(mDataBindView.recyclerView);
        initRecycleViewLoading(mDataBindView.recyclerView);
    }

    @Override
    public void addClick() {
        mCollectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            showLoading();
            mCurrentData = (CollectData) adapter.getItem(position);
            // A state of 1 sends false and any other value sends true, so the request asks for the
            // opposite of the row's current state. The row itself changes only when the success
            // reply arrives.
            if (mCurrentData.getCollect() == 1) {
                TcpUtil.collectCaseCompositin(mCurrentData.getDocid(), false, mSuperHandler);
            } else {
                TcpUtil.collectCaseCompositin(mCurrentData.getDocid(), true, mSuperHandler);
            }
        });
        mCollectAdapter.setOnItemClickListener((adapter, view, position) -> {
            mClickCurrentData = (CollectData) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("word_num", String.valueOf(mClickCurrentData.getInfolen())); // 字数
            bundle.putString("to_material_detail_activity_docid", mClickCurrentData.getDocid()); // 作文id
            Intent intent = new Intent(getContext(), MaterialDetailActivity.class);
            intent.putExtra("intent_extra_bundle", bundle);
            // Request code 1001 marks this launch; the result carries back the collect state,
            // which may have changed on the detail screen.
            startActivityForResult(intent, 1001);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // If the extra is missing, the current state is used as the default and the row stays
            // the same. The row is redrawn only if it is still found in the adapter's list.
            mClickCurrentData.setCollect(data.getIntExtra("collect_state", mClickCurrentData.getCollect()));
            if (mCollectAdapter != null && mCollectAdapter.getData() != null) {
                int index = mCollectAdapter.getData().indexOf(mClickCurrentData);
                if (index != -1) {
                    mCollectAdapter.notifyItemChanged(index);
                }
            }
        }
    }

    @Override
    public void initData() {
        // The loading view serves as the empty view until the first reply swaps in the error view
        // or the no-data view.
        mCollectAdapter.setEmptyView(mRecycleLoading);
        startRecyclerViewLoading();
        mPage = 1;
        TcpUtil.getCollectList(mPage, mSuperHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -10000:
                hideLoading();
                stopRecyclerViewLoading();
                mCollectAdapter.setEmptyView(mRecyclerEmptyView);
                // Whichever gesture is active is finished as failed: load-more if the layout is in
                // the Loading state, otherwise refresh, which also covers the first load started
                // from initData.
                if (RefreshState.Loading == mDataBindView.smartRefreshLayout.getState()) {
                    mDataBindView.smartRefreshLayout.finishLoadMore(false);
                } else {
                    mDataBindView.smartRefreshLayout.finishRefresh(false);
                }
                showError(msg);
                break;
            case 10048: {
                stopRecyclerViewLoading();
                // The page count advances before the list is checked; for example, the first load
                // asks for page 1 and leaves mPage at 2 for the next load-more.
                mPage += 1;
                List<CollectData> dataList = (List<CollectData>) msg.obj;
                if (RefreshState.Loading == mDataBindView.smartRefreshLayout.getState()) {
                    // An empty page during load-more tells the layout that there is nothing more
                    // to load.
                    if (dataList.size() == 0) {
                        mDataBindView.smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mDataBindView.smartRefreshLayout.finishLoadMore();
                    }
                } else {
                    mDataBindView.smartRefreshLayout.finishRefresh();
                }
                mCollectAdapter.addData(dataList);
                // The no-data view appears only when the whole list is empty, not just the latest
                // page.
                if (mCollectAdapter.getData().size() == 0) {
                    mCollectAdapter.setEmptyView(mRecyclerNoDataView);
                }
            }
            break;
            case 10044:
                hideLoading();
                // On success the row's state flips between 1 and 0, matching the request sent in
                // addClick, and only that row is redrawn.
                if (mCurrentData.getCollect() == 1) {
                    mCurrentData.setCollect(0);
                } else {
                    mCurrentData.setCollect(1);
                }
                mCollectAdapter.notifyItemChanged(mCollectAdapter.getData().indexOf(mCurrentData));
                break;
            case 10045:
                hideLoading();
                mCollectAdapter.setEmptyView(mRecyclerEmptyView);
                // The state is not flipped on failure, so it still shows which request failed: 1
                // means the request that sent false, and picks the first message.
                if (mCurrentData.getCollect() == 1) {
                    CToast.showCustomToast(getContext(), "取消收藏失败");
                } else {
                    CToast.showCustomToast(getContext(), "收藏失败");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
