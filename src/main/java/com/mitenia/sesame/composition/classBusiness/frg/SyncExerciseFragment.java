/*
 * Shows the sync-exercise units of one grade and opens a unit's detail on tap. The fetch starts in
 * setUserVisibleHint, which may run before the view exists. So the handler may be created there,
 * and a result that arrives before the adapter is kept in mTemp until initData applies it. A
 * request is sent only while the page is visible, none is pending, and no rows are shown.
 */
package com.mitenia.sesame.composition.classBusiness.frg;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.SyncExerciseUnitDetailActivity;
import com.mitenia.sesame.composition.classBusiness.adt.SyncExerciseAdapter;
import com.mitenia.sesame.composition.classBusiness.data.SyncExerciseUnitData;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.handler.WeakReferenceHandler;
import com.mitenia.sesame.composition.databinding.FragmentSyncExerciseBinding;

import java.util.List;
import java.util.Objects;

/**
 * @description：同步练习 【年级】年级详情
 */
public class SyncExerciseFragment extends BaseDatabindFragment<FragmentSyncExerciseBinding> {

    private String mGrade;
    private String mRoomId;
    private String mRoomName;
    private SyncExerciseAdapter mAdapter;
    /**
     * True from sending the request until either result message, which keeps setUserVisibleHint
     * from sending duplicate requests.
     */
    private boolean mLoading;
    private final int GRADE_DEAIL_OK = 11;
    private final int GRADE_DEAIL_FAIL = 12;
    /**
     * Unit from the most recent tap.
     */
    private SyncExerciseUnitData mCurLevelData;
    /**
     * Holds a result that arrived before the adapter existed; cleared once it is handed to the
     * adapter.
     */
    private List<SyncExerciseUnitData> mTemp = null;

    public static SyncExerciseFragment newInstance(String grade, String roomId, String roomName) {
        SyncExerciseFragment fragment = new SyncExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("grade", grade);
        bundle.putString("roomid", roomId);
        bundle.putString("roomname", roomName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sync_exercise;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GRADE_DEAIL_OK:
                mLoading = false;
                stopRecyclerViewLoading();
                mTemp = (List<SyncExerciseUnitData>) msg.obj;
                // With no adapter yet, the list stays in mTemp so that initData can apply it
                // later.
                if (mAdapter != null) {
                    mAdapter.setNewData(mTemp);
                    mTemp = null;
                }
                break;
            case GRADE_DEAIL_FAIL:
                mLoading = false;
                stopRecyclerViewLoading();
                if (mAdapter != null) {
                    // On failure the empty view replaces the loading view, but only when the
                    // adapter exists.
                    mAdapter.setEmptyView(mRecyclerEmptyView);
                }
                showError(msg);
                break;
        }
    }

    @Override
    public void initView(View view) {
        mAdapter = new SyncExerciseAdapter();
        mDataBindView.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBindView.recyclerView.setAdapter(mAdapter);
        initRecycleViewLoading(mDataBindView.recyclerView);
        // The loading view serves as the empty view until the first result message.
        mAdapter.setEmptyView(mRecycleLoading);
        startRecyclerViewLoading();
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mCurLevelData = (SyncExerciseUnitData) adapter.getItem(position);
            // Guest logins go to registration instead of the detail screen.
            if ("guest".equals(Pref.getLoginMode())) {
                SkipUtil.gotoRegisterActivity(Objects.requireNonNull(getActivity()));
            } else {
                gotoExerciseDetailActivity(mCurLevelData.unitid, mCurLevelData.gunitid, mCurLevelData.unitname);
            }
        });
    }

    @Override
    public void initData() {
        if (mTemp != null) {
            // Applies a result that arrived before the adapter existed, then clears mTemp so it is
            // applied only once.
            mAdapter.setNewData(mTemp);
            mTemp = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Bundle bundle = getArguments();
        // The grade is taken from the arguments only while still empty; the room id and name are
        // re-read on every visibility change.
        if (TextUtils.isEmpty(mGrade)) {
            mGrade = bundle.getString("grade");
        }
        mRoomId = bundle.getString("roomid");
        mRoomName = bundle.getString("roomname");
        // A fetch needs the page visible, no request pending, and either no adapter or an empty
        // one. Returning to a page that already has rows sends nothing.
        if (getUserVisibleHint() && !mLoading && (mAdapter == null || mAdapter.getData().size() == 0)) {
            mLoading = true;
            // 可能在视图创建前被调用，此时需先创建handler
            if (mSuperHandler == null) {
                // Posting the result needs a handler even if the view, and so the base handler,
                // has not been set up yet.
                mSuperHandler = new WeakReferenceHandler(this);
            }
            // The outcome comes back to mSuperHandler under GRADE_DEAIL_OK or GRADE_DEAIL_FAIL.
            HttpUtil.syncGradeDetail("https://api.sesame.example/zuowen/tongbulianxi", mGrade, mSuperHandler, GRADE_DEAIL_OK, GRADE_DEAIL_FAIL);
        }
    }

    /**
     * @description 跳转到练习详情页面
     */
    private void gotoExerciseDetailActivity(String taskId, String gunid, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_task_id", taskId);
        bundle.putString("part_name", mGrade);
        bundle.putString("gunid", gunid);
        bundle.putString("intent_extra_display_title", title);
        bundle.putString("roomid", mRoomId);
        bundle.putString("roomname", mRoomName);
        // Started for a result with request code 1001; the grade travels as part_name, together
        // with the room id and name.
        SkipUtil.gotoCommonActivityForResult(getActivity(), SyncExerciseUnitDetailActivity.class, bundle, 1001);
    }
}
