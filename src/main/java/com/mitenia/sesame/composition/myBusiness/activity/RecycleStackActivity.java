/*
 * Shows the compositions in a recycle bin and lets each one be deleted for good or recovered.
 * Loading, deleting and recovering all go through RecycleStackPresenter, which reports back
 * through BaseView callbacks rather than handleMessage. A long press sets the item's delete flag
 * and redraws that row, and recoverUi clears the flag on the next tap, long press or scroll, so at
 * most one row is flagged. Delete and recover remember the tapped position in a field and remove
 * that row only when the presenter reports success.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.graphics.Color;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.materialBusiness.adapter.RecycleStackAdapter;
import com.mitenia.sesame.composition.materialBusiness.presenter.RecycleStackPresenter;
import com.mitenia.sesame.composition.materialBusiness.presenter.preInterface.IRecycleStackPresenter;
import com.mitenia.sesame.composition.myBusiness.data.CommonCompositionData;

import java.util.List;

public class RecycleStackActivity extends WeakReferenceHandlerActivity {


    private ThumbnailView mIvBack;
    private RecyclerView mRecyclerView;
    private RecycleStackAdapter mAdapter;
    private IRecycleStackPresenter mPresenter;

    /**
     * The row flagged by the last long press and its position. recoverUi clears both together,
     * with null meaning no row is flagged.
     */
    private CommonCompositionData mCurData;
    private int mCurPosition;


    @Override
    public int getLayoutId() {
        return R.layout.activity_recycle_stack;
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.ivBack);
        mRecyclerView = findViewById(R.id.recyclerView);

        mAdapter = new RecycleStackAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new ItemLineDecoration(2, Color.parseColor("#f1f1f1")));

        initRecycleViewNoData(mRecyclerView);
        setNoDataTip("没有作文被删除");
        setNoDataIcon(R.mipmap.not_data_icon);
    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(v-> finish());
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CommonCompositionData data = (CommonCompositionData) adapter.getItem(position);
            // Any child click first clears an existing flag, so that row is redrawn before the
            // action starts.
            recoverUi();
            switch (view.getId()){
                case R.id.ivRemove:
                    // The position is saved because the success callback only gets an Integer
                    // back. The callback uses this field to know which row to remove.
                    mCurDeletePosition = position;
                    deleteComposition(data.tid);
                    break;

                case R.id.tvRecover:
                    // Saved for the same reason as the delete position: the recover success
                    // callback removes the row at this index.
                    mCurRecoverPosition = position;

                    recoverComposition(data.tid);
                    break;
            }
        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Clearing the previous flag first keeps a single flagged row.
            recoverUi();
            mCurData = (CommonCompositionData) adapter.getItem(position);
            mCurPosition = position;
            mCurData.delete = true;
            mAdapter.notifyItemChanged(position);
            // Returning true reports the long press as handled.
            return true;
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Dragging or settling clears the flag. Reaching the idle state does not.
                if(newState != RecyclerView.SCROLL_STATE_IDLE){
                    recoverUi();
                }
            }
        });
    }

    private void recoverUi() {
        // A null mCurData means nothing is flagged, so extra calls do nothing.
        if (null != mCurData) {
            mCurData.delete = false;
            mCurData = null;
            // The row is redrawn by its remembered position after its flag is reset, so it shows
            // its unflagged state.
            mAdapter.notifyItemChanged(mCurPosition);
            mCurPosition = -1;
        }
    }

    @Override
    public void initData() {

        // The presenter gets the base class's mSuperHandler. Results reach this screen through the
        // BaseView callbacks below.
        mPresenter = new RecycleStackPresenter(mSuperHandler);
        mPresenter.pullRecycleStack(new BaseView<List<CommonCompositionData>>() {
            @Override
            public void showLoading() {
                RecycleStackActivity.this.showLoading();
            }

            @Override
            public void hideLoading() {
                RecycleStackActivity.this.hideLoading();
            }

            @Override
            public void onError(String errorReason) {
                CToast.showCustomToast(RecycleStackActivity.this, errorReason);
            }

            @Override
            public void success(List<CommonCompositionData> list) {
                // addData appends the loaded items to the adapter.
                mAdapter.addData(list);
            }

            @Override
            public void empty(String errorReason) {
                // Attaches the no-data view, with the tip and icon set in initView, when the
                // presenter reports an empty bin.
                mAdapter.setEmptyView(mRecyclerViewNoDataView);
            }
        });

    }

    private int mCurDeletePosition = -1;
    public void deleteComposition(int tid) {
        mPresenter.deleteRecycleStackComposition(tid, new BaseView<Integer>() {
            @Override
            public void showLoading() {
                RecycleStackActivity.this.showLoading();
            }

            @Override
            public void hideLoading() {
                RecycleStackActivity.this.hideLoading();
            }

            @Override
            public void onError(String errorReason) {
                // Dropping the saved position on failure means the row stays in the list.
                mCurDeletePosition = -1;
                CToast.showCustomToast(RecycleStackActivity.this, errorReason);
            }

            @Override
            public void success(Integer integer) {
                // A value of -1 means no removal is pending. Removing a row shifts every later
                // position down by one.
                if( mCurDeletePosition >= 0) {
                    mAdapter.remove(mCurDeletePosition);
                    mCurDeletePosition = -1;
                }
            }

            @Override
            public void empty(String errorReason) {

            }
        });
    }

    /**
     * A value of -1 means no recover request is waiting for its result.
     */
    private int mCurRecoverPosition = -1;
    private void recoverComposition(int tid) {
        // The composition id and the fixed "end" argument are passed to the presenter unchanged.
        mPresenter.recoverComposition(tid,"end", new BaseView<Integer>() {
            @Override
            public void showLoading() {
                RecycleStackActivity.this.showLoading();
            }

            @Override
            public void hideLoading() {
                RecycleStackActivity.this.hideLoading();
            }

            @Override
            public void onError(String errorReason) {
                mCurRecoverPosition = -1;
                CToast.showCustomToast(RecycleStackActivity.this, errorReason);
            }

            @Override
            public void success(Integer integer) {

                // A recovered composition leaves the bin, so its row is removed the same way a
                // deleted one is.
                if(mCurRecoverPosition >= 0){
                    mAdapter.remove(mCurRecoverPosition);
                    mCurRecoverPosition = -1;
                }
            }

            @Override
            public void empty(String errorReason) {

            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
