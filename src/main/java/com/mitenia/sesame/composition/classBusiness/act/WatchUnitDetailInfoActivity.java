/*
 * Shows the detail list of one unit. It reads the "practise" and "gunitid" extras, sets up a
 * vertical RecyclerView, and asks HttpUtil to fetch the details, with the result posted back to
 * mSuperHandler. Only the success message changes the screen: its list is appended to the adapter.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.WatchUnitDetailAdapter;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.databinding.ActivityWatchUnitDetailInfoBinding;

import java.util.List;

public class WatchUnitDetailInfoActivity extends BaseDataBindActivity<ActivityWatchUnitDetailInfoBinding> {
    /**
     * Codes handed to HttpUtil so its result comes back through handleMessage. The failure code
     * has no case there.
     */
    private final int MSG_SYNC_TASK_OK = 100;
    private final int MSG_SYNC_TASK_FAIL = 101;
    private WatchUnitDetailAdapter mAdapter;

    private String mPractise;
    private String mGunitid;
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case MSG_SYNC_TASK_OK:
                List items = (List) msg.obj;
                // Appends rather than replaces, so the items add to whatever the adapter already
                // holds.
                mAdapter.addData(items);
                break;
        }
    }
    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        mPractise = bundle.getString("practise");
        mGunitid = bundle.getString("gunitid");
        mAdapter = new WatchUnitDetailAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        // The adapter is attached before the request, so the result has a list to go into when it
        // arrives.
        HttpUtil.getSyncDetilInfo("http://app.writing-service.example/essay/tongbulianxi",mPractise,mGunitid,mSuperHandler,MSG_SYNC_TASK_OK,MSG_SYNC_TASK_FAIL);
    }
    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v->finish());
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_unit_detail_info;
    }
}
