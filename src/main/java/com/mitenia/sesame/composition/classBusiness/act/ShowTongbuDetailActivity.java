/*
 * Lists student answers for one question of a class exercise and opens a per-student detail
 * screen. initData reads the exercise id and question id from the launching bundle, builds the
 * list and starts the request. HttpUtil reports back through mSuperHandler, and handleMessage
 * turns the reply into list rows or an error toast.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.QuestionTongBulAdapter;
import com.mitenia.sesame.composition.classBusiness.data.TongbuQuestionData;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityShowTongbuDetailBinding;

import java.util.List;

public class ShowTongbuDetailActivity extends BaseDataBindActivity<ActivityShowTongbuDetailBinding> {

    private final int MSG_GET_QUESTION_OK = 3;
    private final int MSG_GET_QUESTION_FAIL = 4;

    private String mTmid;
    private int mEcid;
    private QuestionTongBulAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_tongbu_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        // ecid falls back to 0 when absent; tmid is passed unchanged to the request and to the
        // detail screen.
        mEcid = bundle.getInt("ecid", 0);
        mTmid = bundle.getString("tmid");

        mAdapter = new QuestionTongBulAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mDataBindingView.ivBack.setOnClickListener(v -> finish());

        requestStudentAnswerForTongBuQuestion();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, success or failure, ending the loading indicator shown by the
        // request.
        hideLoading();
        switch (msg.what) {

            case MSG_GET_QUESTION_OK:
                List<TongbuQuestionData.TongBuMutule> batch = (List< TongbuQuestionData.TongBuMutule>)msg.obj;

                // addData appends, so each success message adds its rows after any already shown.
                mAdapter.addData(batch);
                break;
            case MSG_GET_QUESTION_FAIL:
                // The failure message carries its error text in obj, which is both logged and
                // shown.
                DLog.e((String) msg.obj);
                CToast.showCustomToast(getApplicationContext(), (String)msg.obj);
                break;
        }
    }


    private void requestStudentAnswerForTongBuQuestion() {
        showLoading();
        HttpUtil.listStudentAnswerForTongBuQuestion("http://api.schoolapp.example/zuowen/roomexercise", mEcid, mTmid, mSuperHandler, MSG_GET_QUESTION_OK, MSG_GET_QUESTION_FAIL);
    }

    @Override
    public void addClick() {
        // Uses mAdapter, so initData must already have created it.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only the detail button reacts; the type "tongbu", both ids and the row's
                // bodyUserid are passed as plain extras, not inside a bundle.
                if (id == R.id.detail) {
                    TongbuQuestionData.TongBuMutule tm = (TongbuQuestionData.TongBuMutule) adapter.getItem(position);
                    Intent intent = new Intent(ShowTongbuDetailActivity.this, TongbuExersiceTeacherDetailActivity.class);
                    intent.putExtra("type", "tongbu");
                    intent.putExtra("ecid", mEcid);
                    intent.putExtra("tmid", mTmid);
                    intent.putExtra("userid", tm.bodyUserid);

                    startActivity(intent);
                }

            }
        });
    }

}
