/*
 * Shows the sentence types returned by TcpUtil.requestSentenceType and opens
 * SelectQuestionActivity when a non-title entry is tapped. The chosen type's name is passed as
 * "title" in the shared bundle, and the call uses request code 10. A local receiver for
 * "finish_assign_execise" is registered in initData and removed in onDestroy. When the question
 * screen broadcasts that action after saving, this screen closes as well.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.AssignTaskAdapter;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.databinding.ActivityAtBinding;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceData;

import java.util.List;

/**
 * @Description: 要点写句作业
 */

public class SelectYaosuActivity extends BaseDataBindActivity<ActivityAtBinding> {

    private AssignTaskAdapter mAdapter;
    /**
     * Holds the last tapped item, title rows included, since it is assigned before the title
     * check.
     */
    private SentenceData mCurrentData;
    /**
     * The same Bundle object is reused for every launch, so each tap overwrites its "title" before
     * it is passed on.
     */
    private Bundle mBundle;

    /**
     * Finishes on the broadcast without reading the intent.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.e("------> SelectYaosuActivity 接收 SelectQuestionActivity 广播 finish owner");
            finish();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_at;
    }

    @Override
    public void initData() {
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,new IntentFilter("finish_assign_execise"));
        mAdapter = new AssignTaskAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        // The spinner is hidden in handleMessage when the type list or an error arrives.
        showLoading();
        TcpUtil.requestSentenceType(mSuperHandler);
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mCurrentData = (SentenceData) adapter.getItem(position);
                // Title rows act as group headers; taps on them do nothing.
                if (mCurrentData.isTitle()) return;
                mBundle.putString("title", mCurrentData.getName());
                // Request code 10 marks this launch; the question screen closes this one through
                // the broadcast, not through a result.
                SkipUtil.gotoCommonActivityForResult(SelectYaosuActivity.this, SelectQuestionActivity.class, mBundle, 10);
            }
        });
    }

    @Override
    public void handleMessage(Message message) {
        hideLoading();
        switch (message.what) {
            // On error the recycler also gets the base class's empty view, so the screen does not
            // stay blank without a hint.
            case -10000:
                showError(message);
                mAdapter.setEmptyView(mRecyclerViewEmptyView);
                break;
            case 10064:
                List<SentenceData> listDatas = (List<SentenceData>) message.obj;
                // addData appends the received types after any rows already present.
                mAdapter.addData(listDatas);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver never outlives the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
