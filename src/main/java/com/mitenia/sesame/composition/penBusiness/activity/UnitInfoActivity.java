/*
 * Lists the units of one textbook, fetched by the cid in the launch bundle, and opens
 * UnitDetailInfoActivity for a tapped unit. The activity reuses its launch bundle, adding the
 * unit's uid, display title and the book title as titleprefix before passing it on. It listens on
 * a local broadcast for "finish_assign_execise" and closes itself when the detail screen reports a
 * successful import, unregistering in onDestroy.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.databinding.ActivityUnitInfoBinding;
import com.mitenia.sesame.composition.penBusiness.adapter.ImportLessonUnitAdapter;
import com.mitenia.sesame.composition.penBusiness.data.ImportLessonUnitData;

import java.util.List;

/**
 * 课本下 具体单元列表
 * */
public class UnitInfoActivity extends BaseDataBindActivity<ActivityUnitInfoBinding> {

    private final int MSG_GRADE_OK = 105;
    private final int MSG_GRADE_FAIL = 106;
    private ImportLessonUnitAdapter mAdapter;
    /**
     * The launch bundle, kept so its other keys travel on to the detail screen; a tap overwrites
     * "uid", "title" and "titleprefix" in it.
     */
    private Bundle mBundle;
    private int mCid;
    private String mTitle;
    private String mCourse;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unit_info;
    }

    @Override
    public void handleMessage(Message msg) {
        // Called for both codes, so a failed fetch just ends the spinner with no message shown.
        hideLoading();
        switch (msg.what) {
            case MSG_GRADE_OK:
                List<ImportLessonUnitData> list = (List<ImportLessonUnitData>) msg.obj;
                // Appends rather than replaces, so the list grows with each successful response.
                mAdapter.addData(list);
                break;
        }
    }

    @Override
    public void initData() {
        // Must be registered before the detail screen can finish, so the broadcast it sends closes
        // this screen as well.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("finish_assign_execise"));

        mAdapter = new ImportLessonUnitAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);

        mDataBindingView.back.setOnClickListener(view -> {
            finish();
        });

        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        mCid = mBundle.getInt("cid");
        mTitle = mBundle.getString("title");

        mDataBindingView.title.setText(mTitle);


        showLoading();
        HttpUtil.getLessonUnitInfo("http://app.lessons.example/zuowen/ncourse", String.valueOf(mCid), mSuperHandler,MSG_GRADE_OK, MSG_GRADE_FAIL);
    }

    @Override
    public void addClick() {
        // Uses mAdapter, which initData creates, so it must run after initData.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ImportLessonUnitData data = (ImportLessonUnitData) adapter.getItem(position);

                mBundle.putInt("uid", data.uid);

                // Keeps only the text before the first ';'. For example, name "Unit 1;x" with
                // mname "Module 2;y" gives "Module 2 Unit 1", while an empty mname or "NONAME" in
                // any case leaves "Unit 1".
                String title = data.name.split(";")[0];
                if (!TextUtils.isEmpty(data.mname) && !data.mname.equalsIgnoreCase("NONAME")) {
                    title = data.mname.split(";")[0] + " " + title;
                }

                mBundle.putString("title", title);
                mBundle.putString("titleprefix", mTitle);

                SkipUtil.gotoCommonActivity(UnitInfoActivity.this, UnitDetailInfoActivity.class, mBundle);
            }
        });
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        public void onReceive(Context context, Intent intent){
            DLog.d("------> UnitInfoActivity 接收 UnitDetailInfoActivity 广播");
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initData.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
