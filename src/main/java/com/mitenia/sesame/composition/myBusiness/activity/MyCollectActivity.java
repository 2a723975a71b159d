/*
 * Shows the user's collected compositions as a paged list with pull-to-refresh and load-more, and
 * lets each row be collected or uncollected in place. Requests go through TcpUtil with
 * mSuperHandler, and handleMessage consumes the replies: 10048 carries a page of CollectData,
 * -10000 a list error, 10044 and 10045 the outcome of a collect toggle. mPage moves forward after
 * every delivered page. mCurrentData remembers the row being toggled until its reply arrives, and
 * mClickCurrentData remembers the row opened in the detail screen so its returned collect state
 * can be written back.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.myBusiness.adapter.CollectAdapter;
import com.mitenia.sesame.composition.myBusiness.data.CollectData;

import java.util.List;

public class MyCollectActivity extends WeakReferenceHandlerActivity implements View.OnClickListener{

    private RecyclerView mRecyclerView;
    private ImageView mIvBack;

    private CollectAdapter mCollectAdapter;
    private CollectData mCurrentData;
    private CollectData mClickCurrentData;

    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Next page to request; starts at 1, is reset to 1 by refresh and incremented by each 10048
     * reply.
     */
    private int mPage = 1;
    private TextView mTvTitle;
    private LinearLayout mLlEmptyComposition;
    private TextView mTvError;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {

        mCollectAdapter = new CollectAdapter();

        mRecyclerView = findViewById(R.id.recyclerView);
        mIvBack = findViewById(R.id.ivBack);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCollectAdapter);

        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Load-more asks for mPage as it stands, which the previous reply has already moved past
        // the page already on screen.
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            TcpUtil.getCollectList(mPage,mSuperHandler);
        });
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh starts over with page 1 and an empty adapter, so the reply's items are
            // appended to nothing rather than after the old rows.
            mPage = 1;
            mCollectAdapter.setNewData(null);
            TcpUtil.getCollectList(mPage,mSuperHandler);
        });
        mTvTitle = findViewById(R.id.tvTitle);
        mLlEmptyComposition = findViewById(R.id.llEmptyComposition);
        mTvError = findViewById(R.id.tvError);
    }

    @Override
    public void initData() {
        // First page request; the refresh layout is not in its Loading state here, so the reply
        // takes the finishRefresh branch.
        showLoading();

        TcpUtil.getCollectList(mPage,mSuperHandler);
    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(this);

        mCollectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            showLoading();
            // Kept for the 10044 or 10045 reply, which does not itself say which row it belongs
            // to.
            mCurrentData = (CollectData) adapter.getItem(position);
            // A collect value of 1 means the row is currently collected, so the request asks to
            // remove it (false); any other value asks to add it (true).
            if(mCurrentData.getCollect() == 1){
                TcpUtil.collectCaseCompositin(mCurrentData.getDocid(),false,mSuperHandler);
            }else{
                TcpUtil.collectCaseCompositin(mCurrentData.getDocid(),true,mSuperHandler);
            }
        });

        mCollectAdapter.setOnItemClickListener((adapter, view, position) -> {
            mClickCurrentData = (CollectData) adapter.getItem(position);
            Bundle bundle = new Bundle();
            // The detail screen gets the word count as text and the doc id; the request code 1001
            // is not checked when the result comes back.
            bundle.putString("word_num", String.valueOf(mClickCurrentData.getInfolen()));
            bundle.putString("to_material_detail_activity_docid", mClickCurrentData.getDocid());

            SkipUtil.gotoMaterDetailActivityForResult(MyCollectActivity.this,
                    1001, bundle);
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 10048:
                hideLoading();

                // Incremented for every delivered page, even an empty one. Example: the reply to
                // page 1 sets mPage to 2, so the next load-more asks for page 2.
                mPage++;
                List<CollectData> collectDataList = (List<CollectData>) msg.obj;
                // The Loading state means this reply answers a load-more, and an empty page then
                // tells the layout there is nothing further to load; any other state is handled as
                // a refresh or the first load.
                if(RefreshState.Loading == mSmartRefreshLayout.getState()){
                    if(collectDataList.size() == 0){
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }else{
                    mSmartRefreshLayout.finishRefresh();
                }
                // addData appends to what is shown, which is why refresh clears the adapter before
                // requesting.
                mCollectAdapter.addData(collectDataList);

                // The empty placeholder depends on the adapter's total, not on this page, so an
                // empty later page keeps the existing rows visible.
                if(mCollectAdapter.getData().size() == 0){
                    mTvError.setText("你还没有收藏作文");
                    mLlEmptyComposition.setVisibility(View.VISIBLE);
                }else{
                    mLlEmptyComposition.setVisibility(View.GONE);
                }
                break;
            case -10000:
                hideLoading();

                // Ends whichever gesture is running with a failed flag so its indicator stops.
                if(RefreshState.Loading == mSmartRefreshLayout.getState()){
                    mSmartRefreshLayout.finishLoadMore(false);
                }else{
                    mSmartRefreshLayout.finishRefresh(false);
                }
                showError(msg);
                break;
            case 10044:
                hideLoading();

                // The toggle succeeded, so the local flag is flipped to match and only that row is
                // redrawn, located by its position in the adapter's data.
                if (mCurrentData.getCollect() == 1) {
                    mCurrentData.setCollect(0);
                } else {
                    mCurrentData.setCollect(1);
                }
                mCollectAdapter.notifyItemChanged(mCollectAdapter.getData().indexOf(mCurrentData));

                break;
            case 10045:
                hideLoading();
                // The flag was left unchanged, so 1 still means the failed request was an
                // uncollect, and the toast names that action.
                if (mCurrentData.getCollect() == 1) {
                    CToast.showCustomToast(this, "取消收藏失败");
                } else {
                    CToast.showCustomToast(this, "收藏失败");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without an intent leaves the row as it was.
        if(data == null){
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            //获取论据详情活动返回的论据的收藏状态
            mClickCurrentData.setCollect(data.getIntExtra("collect_state", mClickCurrentData.getCollect()));
            if (mCollectAdapter != null && mCollectAdapter.getData() != null) {
                int index = mCollectAdapter.getData().indexOf(mClickCurrentData);
                // indexOf returns -1 when the stored row is not found in the adapter's data, and
                // then nothing is redrawn.
                if (index != -1) {
                    mCollectAdapter.notifyItemChanged(index);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
