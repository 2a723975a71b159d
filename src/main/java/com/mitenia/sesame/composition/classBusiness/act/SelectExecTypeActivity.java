/*
 * Lets the user pick an exercise type for a room: sentence writing through SelectYaosuActivity,
 * article writing through SelectCategoryActivity, or a sync exercise through SyncExerciseActivity.
 * The room id and name come from the starting intent, and each choice passes them on in a Bundle
 * and starts its screen for a result with request code 12. Like SelectCategoryActivity, it
 * finishes when a local "finish_assign_execise" broadcast arrives.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.databinding.ActivityWriteModeBinding;

public class SelectExecTypeActivity extends BaseDataBindActivity<ActivityWriteModeBinding> {

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.e("------> SelectExecTypeActivity 接收SelectParagraphActivity广播 finish owner");
            finish();
        }
    };

    private final int REQUEST_CODE = 11;
    private int mRoomId;
    private String mRoomName;
    private boolean mFinished;
    @Override
    public void initData() {
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("finish_assign_execise"));

        mRoomName = getIntent().getStringExtra("roomname");
        // roomid is 0 and roomname null when the starting intent lacks them; both are passed on
        // unchanged.
        mRoomId = getIntent().getIntExtra("roomid", 0);
        mFinished = getIntent().getBooleanExtra("finished",false);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());
        mDataBindingView.ivWriteSentence.setOnClickListener(v->{gotoAssignTaskActivity();
        });
        mDataBindingView.ivWriteArticle.setOnClickListener(v->{
            Bundle bundle =new Bundle();
            bundle.putInt("roomid",mRoomId);
            bundle.putString("roomname",mRoomName);
            // All three choices use request code 12, so a returned result cannot be told apart by
            // its code.
            SkipUtil.gotoCommonActivityForResult(this, SelectCategoryActivity.class, bundle, 12);
        });

        mDataBindingView.ivSyncExercise.setOnClickListener(v->{
            Bundle bundle =new Bundle();
            bundle.putInt("roomid",mRoomId);
            bundle.putString("roomname",mRoomName);
            SkipUtil.gotoCommonActivityForResult(this, SyncExerciseActivity.class, bundle, 12);
        });
    }

    private void gotoAssignTaskActivity() {
        Bundle bundle =new Bundle();
        bundle.putInt("roomid",mRoomId);
        bundle.putString("roomname",mRoomName);
        SkipUtil.gotoCommonActivityForResult(this, SelectYaosuActivity.class, bundle, 12);
    }


    @Override
    protected void onDestroy() {
        // Removes the receiver registered in initData before the activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_mode;
    }
}
