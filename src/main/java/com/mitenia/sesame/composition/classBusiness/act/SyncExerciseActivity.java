/*
 * Shows the grades of the synchronised exercises as tabs, one pager page per grade through
 * SyncExercisePagerAdapter, which also gets the room id and name from the starting intent.
 * initData sends the grade request, and its success message builds the pager. A local broadcast on
 * "finish_assign_execise" closes this screen, and onDestroy unregisters the receiver.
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
import com.mitenia.sesame.composition.classBusiness.adt.SyncExercisePagerAdapter;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.databinding.ActivitySyncExerciseBinding;
import com.mitenia.sesame.composition.penBusiness.data.GradeData;

import java.util.List;

public class SyncExerciseActivity extends BaseDataBindActivity<ActivitySyncExerciseBinding> {
    private SyncExercisePagerAdapter mAdapter;
    private final int MSG_GRADE_OK = 1;
    private final int MSG_GRADE_FAIL = 2;
    private int mRoomId;
    private String mRoomName;
    /**
     * Registered in initData and removed in onDestroy; any matching local broadcast finishes the
     * activity.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.e("------> SyncExerciseActivity 接收SyncExerciseUnitDetailActivity广播");
            SyncExerciseActivity.this.finish();
        }
    };

    @Override
    public void handleMessage(Message message) {
        // Only the success code is handled, so a failed grade request leaves the pager empty.
        if (message.what == MSG_GRADE_OK) {
            List<GradeData> list = (List<GradeData>) message.obj;
            setTablayout(list);
        }
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void initData() {
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("finish_assign_execise"));
        HttpUtil.syncGradeList("http://app.exercise-host.example/zuowen/tongbulianxi",mSuperHandler, MSG_GRADE_OK, MSG_GRADE_FAIL);

        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        mRoomId = bundle.getInt("roomid");
        mRoomName = bundle.getString("roomname");
    }

    private void setTablayout(List<GradeData> list) {
        // The room id goes to the adapter as a string, so 12 becomes "12".
        mAdapter = new SyncExercisePagerAdapter(getSupportFragmentManager(), list,String.valueOf(mRoomId),mRoomName);
        mDataBindingView.viewPager.setAdapter(mAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching grade tabs
        // nearby does not rebuild them.
        mDataBindingView.viewPager.setOffscreenPageLimit(5);
        // Once the pager is attached, the tabs take their titles from the adapter's pages.
        mDataBindingView.tabLayout.setupWithViewPager(mDataBindingView.viewPager);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no later broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sync_exercise;
    }
}
