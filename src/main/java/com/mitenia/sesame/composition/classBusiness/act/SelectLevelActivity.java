/*
 * Shows the writing levels that TcpUtil.getWriteLevel returns for the incoming "param" string.
 * Tapping a level opens SelectParagraphActivity with that string extended by the level and with
 * the same bundle. A local receiver for "finish_assign_execise" is registered in initData and
 * unregistered in onDestroy. When the paragraph screen broadcasts that action after saving an
 * exercise, this screen closes too, so the user returns past both screens.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.WriteLevelAdapter;
import com.mitenia.sesame.composition.classBusiness.data.WriteLevelData;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.databinding.ActivityWriteLevelBinding;

import java.util.List;

/**
 * @Description: 写段作业
 */

public class SelectLevelActivity extends BaseDataBindActivity<ActivityWriteLevelBinding> {

    /**
     * Forwarded unchanged to the next screen; it carries the room and exercise fields that
     * SelectParagraphActivity reads.
     */
    private WriteLevelAdapter mAdapter;
    private String mParams;
    private Bundle mBundle;

    /**
     * Reacts to the broadcast only by finishing; the intent's contents are not read.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.e("------> SelectLevelActivity 接收SelectParagraphActivity广播 finish owner");
            finish();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_level;
    }

    @Override
    public void initData() {
        // Registered here and removed in onDestroy, so the receiver lives exactly as long as this
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,new IntentFilter("finish_assign_execise"));
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        mParams = getIntent().getStringExtra("param");
        getIntent().getStringExtra("cateName");

        // The level list comes back later as message 10006 on mSuperHandler; the adapter is filled
        // in handleMessage, not here.
        TcpUtil.getWriteLevel(mParams, mSuperHandler);
        mAdapter = new WriteLevelAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, SelectParagraphActivity.class);
            WriteLevelData data = (WriteLevelData) adapter.getItem(position);
            // Appends "_id|name" to the inherited param; for example mParams "a" with levelID 5
            // and levelName "X" gives "a_5|X", which SelectParagraphActivity splits on "_" and
            // then "|".
            intent.putExtra("param", mParams + "_" + data.levelID + "|" + data.levelName);
            intent.putExtra("intent_extra_bundle", mBundle);
            startActivity(intent);
        });
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Error code from the level request, shown through the base class.
            case -10003:
                showError(message);
                break;
            case 10006:
                List<WriteLevelData> levelDataList = (List<WriteLevelData>) message.obj;
                // addData appends, so every delivery adds rows to those already shown.
                mAdapter.addData(levelDataList);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast can reach a finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
