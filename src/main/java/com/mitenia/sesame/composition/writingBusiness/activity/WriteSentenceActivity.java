/*
 * Shows sentence types in a list. TcpUtil.requestSentenceType replies through mSuperHandler, and
 * handleMessage appends the returned rows to the adapter or, on the error code, shows the error
 * and a tap-to-retry empty view. Tapping a row that is not a title opens SentenceCaseActivity,
 * with the row's name passed as the "title" extra.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.writingBusiness.adapter.WriteSentanceHomeAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceData;

import java.util.ArrayList;
import java.util.List;

public class WriteSentenceActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ImageView mIvBack;
    private List<SentenceData> mList;

    private WriteSentanceHomeAdapter mAdapter;

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mIvBack = (ImageView) findViewById(R.id.ivBack);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new WriteSentanceHomeAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // These base-class helpers prepare the empty, no-data and loading views;
        // mRecyclerViewEmptyView and mRecycleLoading come from the base class.
        initRecycleViewEmpty(mRecyclerView);
        initRecycleViewNoData(mRecyclerView);
        initRecycleViewLoading(mRecyclerView);
        mRecyclerViewEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry only runs when the adapter reports items. It then swaps in the loading
                // view and repeats the request made in initData.
                if (mAdapter.getItemCount() > 0) {
                    mAdapter.setEmptyView(mRecycleLoading);
                    startRecyclerViewLoading();
                    TcpUtil.requestSentenceType(mSuperHandler);
                }
            }
        });
    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SentenceData data = (SentenceData) adapter.getItem(position);
                // Title rows act as section headers, so only non-title rows open a detail screen.
                if (!data.isTitle()) {
                    Intent intent = new Intent(WriteSentenceActivity.this, SentenceCaseActivity.class);
                    intent.putExtra("title", data.getName());
                    startActivity(intent);
                }

            }
        });
    }




    @Override
    public void initData() {
        showLoading();
        TcpUtil.requestSentenceType(mSuperHandler);
        // mList is created after the request is sent; a successful reply replaces it with the
        // received list.
        mList = new ArrayList<>();
    }

    @Override
    public void handleMessage(Message msg) {
        // Loading is hidden for every message, before the reply code is checked.
        hideLoading();
        switch (msg.what) {
            case -10000:
                showError(msg);
                mAdapter.setEmptyView(mRecyclerViewEmptyView);
                break;
            case 10064:
                mList = (List<SentenceData>) msg.obj;
                // addData appends, so each successful reply adds rows after any existing ones.
                mAdapter.addData(mList);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_sentence;
    }
}
