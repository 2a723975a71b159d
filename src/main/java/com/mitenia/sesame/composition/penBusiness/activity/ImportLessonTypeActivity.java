/*
 * Lets the user pick a grade from six circular buttons, loads the textbook editions for that grade
 * and course, and passes the chosen edition on to UnitInfoActivity. A grade click goes through
 * changeCircleState, which either replays a cached JSON response or calls HttpUtil.getGradeInfo.
 * Both paths post to mSuperHandler, so handleMessage alone fills or clears the adapter. The chosen
 * edition is kept in mSelectData, which is cleared on every grade change, and the confirm button
 * will not move on while it is null. A local "finish_assign_execise" broadcast closes the screen;
 * its receiver is registered in initData and unregistered in onDestroy.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.CircleTextView;
import com.mitenia.sesame.composition.databinding.ActivityImportLessonTypeBinding;
import com.mitenia.sesame.composition.penBusiness.adapter.ImportLessonAdapter;
import com.mitenia.sesame.composition.penBusiness.data.ImportLessonInfoData;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ImportLessonTypeActivity extends BaseDataBindActivity<ActivityImportLessonTypeBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_import_lesson_type;
    }

    private ImportLessonAdapter mAdapter;
    private CircleTextView mSelectCircle;
    /**
     * Handler codes: MSG_GRADE_OK carries a List<ImportLessonInfoData> in msg.obj, and
     * MSG_GRADE_FAIL clears the list and shows the error.
     */
    private final int MSG_GRADE_OK = 102;
    private final int MSG_GRADE_FAIL = 103;
    /**
     * The edition that is marked selected; while it is held here, its selected flag is true.
     */
    private ImportLessonInfoData mSelectData;
    /**
     * Keyed by grade label such as "一年级", holding JSON text that ImportLessonInfoData.parse turns
     * into the list; this class only reads it and hands it to HttpUtil.getGradeInfo.
     */
    private HashMap<String,String> mCache = new HashMap<>();
    /**
     * Defaults used when the intent has no "course_type" or "book_kind"; mCourse also picks the
     * subject label sent with the request.
     */
    private String mCourse = "english";
    private String mBookKind = "dictation";

    @Override
    public void handleMessage(Message msg) {
        hideLoading();
        switch (msg.what) {
            case MSG_GRADE_OK:
                List<ImportLessonInfoData> data = (List<ImportLessonInfoData>) msg.obj;
                mAdapter.setNewData(data);
                break;
            case MSG_GRADE_FAIL:
                // Passing null empties the list, so editions of the previously shown grade do not
                // stay on screen after a failed load.
                mAdapter.setNewData(null);
                showError(msg);
                break;
        }
    }

    @Override
    public void initData() {
        String type = getIntent().getStringExtra("course_type");
        if (!TextUtils.isEmpty(type)) {
            mCourse = type;
        }
        String kind = getIntent().getStringExtra("book_kind");
        if (!TextUtils.isEmpty(kind)) {
            mBookKind = kind;
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,new IntentFilter("finish_assign_execise"));
        mAdapter = new ImportLessonAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mDataBindingView.back.setOnClickListener(v->finish());
        // Loads first grade on start; mSelectCircle is still null here, so the early return in
        // changeCircleState does not skip the load.
        mDataBindingView.grade1.setFillColor(true);
        changeCircleState(mDataBindingView.grade1,"一年级");
    }

    @Override
    public void addClick() {
        mDataBindingView.grade1.setOnClickListener(v->changeCircleState((CircleTextView)v,"一年级"));
        mDataBindingView.grade2.setOnClickListener(v->changeCircleState((CircleTextView)v,"二年级"));
        mDataBindingView.grade3.setOnClickListener(v->changeCircleState((CircleTextView)v,"三年级"));
        mDataBindingView.grade4.setOnClickListener(v->changeCircleState((CircleTextView)v,"四年级"));
        mDataBindingView.grade5.setOnClickListener(v->changeCircleState((CircleTextView)v,"五年级"));
        mDataBindingView.grade6.setOnClickListener(v->changeCircleState((CircleTextView)v,"六年级"));
        mDataBindingView.confirm.setOnClickListener(v->{
            Bundle extras = new Bundle();
            if(mSelectData == null){
                CToast.showCustomToast(this, "请选择版本！");
            } else{
                extras.putInt("cid", mSelectData.cid);
                extras.putString("title", mSelectData.tdesc);
                extras.putString("course_type", mCourse);
                extras.putString("book_kind", mBookKind);
                SkipUtil.gotoCommonActivity(this, UnitInfoActivity.class, extras);
            }

        });
        // Clears the flag on the old choice, sets it on the tapped item and redraws the whole
        // list, so only one edition appears selected.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ImportLessonInfoData data = (ImportLessonInfoData) adapter.getItem(position);
                if(mSelectData != null)
                    mSelectData.selected = false;
                data.selected = true;
                mSelectData = data;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void changeCircleState(CircleTextView tv, String grade) {
        tv.setFillColor(true);
        tv.setTextColor(Color.parseColor("#ffffff"));
        // Tapping the grade that is already active keeps its look and returns without clearing the
        // selection or reloading.
        if (mSelectCircle == tv)
            return;
        if (mSelectCircle != null) {
            mSelectCircle.setFillColor(false);
            mSelectCircle.setTextColor(Color.parseColor("#333333"));
        }
        mSelectCircle = tv;
        // Cleared because the list is about to be replaced, and the old object would belong to
        // another grade.
        mSelectData = null;
        if(mCache.containsKey(grade)){
            try {
                // Sent through the handler like a network result, so handleMessage stays the one
                // place that updates the adapter; if parsing throws, execution falls through to a
                // fresh request.
                DispatchUtil.sendMessage(MSG_GRADE_OK, ImportLessonInfoData.parse(mCache.get(grade)), mSuperHandler);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showLoading();
        // Any course other than "english" is sent as "语文"; for example, course_type "math" still
        // sends "语文".
        String type = "english".equals(mCourse) ? "英语" : "语文";
        HttpUtil.getGradeInfo(mCache,"http://app.penlessons.example/zuowen/ncourse",grade,type,
                mSuperHandler,MSG_GRADE_OK, MSG_GRADE_FAIL);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.e("------> ImportLessonTypeActivity 接收UnitDetailInfoActivity广播");
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
