/*
 * Lists the sync practice exercises of one unit, lets the user tick some of them, and then assigns
 * each ticked exercise to a room one request at a time. initData starts the list request and
 * builds the adapter, and replies come back as handler messages. Rows with the same practise name
 * are merged into one row, and their ids are kept in mIdMap. Tapping a row toggles its name in
 * mItemList, and confirm starts a loop in handleMessage that sends one assign request per name,
 * drops the name on success and closes the screen once none remain.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.SyncUnitAdapter;
import com.mitenia.sesame.composition.classBusiness.data.SyncExerciseUnitDetailData;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivitySyncExerciseDetailBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SyncExerciseUnitDetailActivity extends BaseDataBindActivity<ActivitySyncExerciseDetailBinding> {
    /**
     * Handler message codes: the sync-task pair is passed to the list request and the assign pair
     * to every assign request, so both replies return through handleMessage.
     */
    private static final int MSG_CREATE_SYNC_TASK = 99;
    private static final int MSG_SYNC_TASK_OK = 100;
    private static final int MSG_SYNC_TASK_FAIL = 101;
    private static final int MSG_ASSIGN_SYNC_TASK_OK = 102;
    private static final int MSG_ASSIGN_SYNC_TASK_FAIL = 103;
    private String mUnitid, mGrade, mGunitid, mTitle, mRoomId, mRoomName;
    private SyncUnitAdapter mAdapter;
    /**
     * Ticked practise names in tick order; the head is the one being assigned, so a failed run
     * leaves the unfinished names here.
     */
    private List<String> mItemList = new ArrayList<>();
    /**
     * Maps each practise name to the comma-joined ids of every row sharing that name, so one
     * assign request covers all merged rows.
     */
    private HashMap<String, String> mIdMap = new HashMap<>();

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CREATE_SYNC_TASK:
                if (mItemList.size() > 0) {
                    // Only the head of mItemList is assigned here; the next one is sent from the
                    // success case, so requests run one after another instead of in parallel.
                    HttpUtil.assignSyncTask("http://app.host.example/zuowen/roomexercise", mRoomId, mIdMap.get(mItemList.get(0)), mGrade + "-" + mUnitid + "单元-" + mItemList.get(0), mGunitid, mSuperHandler, MSG_ASSIGN_SYNC_TASK_OK, MSG_ASSIGN_SYNC_TASK_FAIL);
                }
                break;
            case MSG_SYNC_TASK_OK:
                hideLoading();
                List<SyncExerciseUnitDetailData> list = (List<SyncExerciseUnitDetailData>) msg.obj;
                // Merges rows by practise name. The first row of a name stays in the list, and
                // later rows are removed through the iterator with their ids appended in the map.
                // For example, rows A(1), B(2), A(3) leave A and B shown, with A mapped to "1,3"
                // and B to "2".
                for (Iterator<SyncExerciseUnitDetailData> iterator = list.listIterator(); iterator.hasNext(); ) {
                    SyncExerciseUnitDetailData data = iterator.next();
                    if (mIdMap.containsKey(data.practise)) {
                        String ids = mIdMap.get(data.practise);
                        ids += "," + data.id;
                        mIdMap.put(data.practise, ids);
                        iterator.remove();
                    } else {
                        mIdMap.put(data.practise, data.id);
                    }
                }
                mAdapter.addData(list);
                break;
            case MSG_SYNC_TASK_FAIL:
                showError(msg);
                hideLoading();
                break;

            case MSG_ASSIGN_SYNC_TASK_OK:
                // The head has been assigned, so it is dropped. Then either the next name is
                // requested or, when none remain, local broadcast listeners are told synchronously
                // before the screen closes.
                if (mItemList.size() > 0) {
                    mItemList.remove(0);
                }
                if (mItemList.size() > 0) {
                    mSuperHandler.sendEmptyMessage(MSG_CREATE_SYNC_TASK);
                } else {
                    CToast.showCustomToast(this, "任务创建完成");
                    hideLoading();
                    LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent("finish_assign_execise"));
                    finish();
                }
                break;

            case MSG_ASSIGN_SYNC_TASK_FAIL:
                // Loading stops, but the failed name stays at the head of mItemList, so pressing
                // confirm again resumes from it.
                showError(msg);
                hideLoading();
                break;
        }

    }


    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        mUnitid = bundle.getString("intent_extra_task_id", "");
        mGrade = bundle.getString("part_name", "");
        mGunitid = bundle.getString("gunid", "");
        mTitle = bundle.getString("intent_extra_display_title", "");
        mRoomId = bundle.getString("roomid");
        mRoomName = bundle.getString("roomname");

        showLoading();
        // Loading stays shown until the handler receives the ok or fail message for this request.
        HttpUtil.syncUnitTask("http://app.host.example/zuowen/tongbulianxi", mGrade, mGunitid, mSuperHandler, MSG_SYNC_TASK_OK, MSG_SYNC_TASK_FAIL);

        mAdapter = new SyncUnitAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mDataBindingView.title.setText(mUnitid + "单元：" + mTitle);
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener((view) -> finish());
        // This uses mAdapter, so it depends on initData having created it first.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SyncExerciseUnitDetailData item = (SyncExerciseUnitDetailData) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.topLayout:
                        // Ticking adds the practise name and unticking removes it; because rows
                        // were merged by name, each name appears at most once.
                        item.isSelected = !item.isSelected;
                        if (item.isSelected) {
                            mItemList.add(item.practise);
                        } else {
                            mItemList.remove(item.practise);
                        }
                        mAdapter.notifyItemChanged(position);
                        break;
                    case R.id.detailBtn:
                        gotoWatchUnitDetailInfoActivity(item.practise, mGunitid);
                        break;
                }

            }
        });

        mDataBindingView.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDataBindingView.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked no request is sent; otherwise this first message starts the
                // assign loop in handleMessage.
                if (mItemList.size() > 0) {
                    showLoading();
                    mSuperHandler.sendEmptyMessage(MSG_CREATE_SYNC_TASK);
                } else {
                    CToast.showCustomToast(SyncExerciseUnitDetailActivity.this, "请选择练习");
                }
            }
        });
    }

    private void gotoWatchUnitDetailInfoActivity(String practise, String gunitid) {
        Bundle bundle = new Bundle();
        bundle.putString("practise", practise);
        bundle.putString("gunitid", gunitid);
        SkipUtil.gotoCommonActivity(this, WatchUnitDetailInfoActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sync_exercise_detail;
    }
}
