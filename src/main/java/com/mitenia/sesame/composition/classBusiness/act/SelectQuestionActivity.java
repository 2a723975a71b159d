/*
 * Lists the sentence questions for the topic passed as "title" in the bundle and lets the user
 * pick some, then creates or revises a "xieju" exercise. mSelecteds holds the picked items in the
 * order they were picked. Taps add and remove items, and when the question list loads, items
 * matching the bundle's "tmids" are added. Confirm joins their tids with commas; an ecid above 0
 * revises, otherwise it creates. Callbacks report through local MSG_* codes on mSuperHandler. On
 * success the "finish_assign_execise" broadcast closes the screen that opened this one, and this
 * activity finishes.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.AssignTaskDetailAdapter;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityAtdBinding;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceCaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 要点写句作业
 */

public class SelectQuestionActivity extends BaseDataBindActivity<ActivityAtdBinding> {

    private AssignTaskDetailAdapter mAdapter;
    /**
     * Order follows selection, with preselected items first, and that order is the order of ids
     * sent to the server.
     */
    private List<SentenceCaseData> mSelecteds;
    private long mLongStartTime;
    private String mTitle;
    private int mRoomid;
    private int mEcid;
    /**
     * Null unless the bundle holds a non-empty "tmids"; it is used only while the question list is
     * first loaded.
     */
    private List<Integer> mInitTmidArray;

    /**
     * Local codes 1 to 4 for network callbacks, handled next to the list codes -10000, 10066 and
     * 10067.
     */
    private final int MSG_CREATE_EXERCISE_OK = 1;
    private final int MSG_CREATE_EXERCISE_FAIL = 2;
    private final int MSG_REVISE_EXERCISE_OK = 3;
    private final int MSG_REVISE_EXERCISE_FAIL = 4;

    @Override
    public int getLayoutId() {
        return R.layout.activity_atd;
    }

    @Override
    public void initData() {
        // The adapter is created before the request so handleMessage always has one to fill.
        mAdapter = new AssignTaskDetailAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mSelecteds = new ArrayList<>();
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        mTitle = bundle.getString("title");
        // Both ids default to 0 when absent; an ecid of 0 later chooses creation instead of
        // revision.
        mRoomid = bundle.getInt("roomid",0);
        mEcid = bundle.getInt("ecid");
        String tmids = bundle.getString("tmids");
        if (!TextUtils.isEmpty(tmids)) {
            mInitTmidArray = parseTmids(tmids);
        }

        mDataBindingView.title.setText(mTitle);

        showLoading();
        mLongStartTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(mTitle)) {
            // The question request runs only for a non-empty title; the topic title is the only
            // key sent with it.
            TcpUtil.requestSentenceCaseContent(mTitle, "",100, mSuperHandler);
        }
    }

    /**
     * Each comma-separated piece goes through Integer.parseInt, so "4,9" gives [4, 9], and a piece
     * that is not a whole number throws NumberFormatException.
     */
    private List<Integer> parseTmids(String tmids) {
        String[] split = tmids.split(",");
        List<Integer> list = new ArrayList<>();
        for (String tmid : split) {
            list.add(Integer.parseInt(tmid));
        }
        return list;
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());

        // Keeps the item's flag and mSelecteds in step: selecting appends to the list and
        // deselecting removes that item, then the counter and only this row are refreshed.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SentenceCaseData sentenceCaseData = (SentenceCaseData) adapter.getItem(position);
            sentenceCaseData.selected = !sentenceCaseData.selected;
            if (sentenceCaseData.selected) {
                mSelecteds.add(sentenceCaseData);
            } else {
                mSelecteds.remove(sentenceCaseData);
            }
            updateSelectedNum();
            adapter.notifyItemChanged(position);
        });

        mDataBindingView.cancel.setOnClickListener(v -> finish());

        // For example tids 12 then 5 selected give "12,5," and then "12,5" after the last comma is
        // cut.
        mDataBindingView.confirm.setOnClickListener(v -> {
            if (mSelecteds.size() > 0) {

                StringBuilder sb = new StringBuilder();
                for (SentenceCaseData data : mSelecteds) {
                    sb.append(data.getTid()).append(",");
                }

                if(mEcid > 0){
                    reviseExercise(sb.substring(0, sb.length() - 1));
                }else {
                    createExercise(sb.substring(0, sb.length() - 1));
                }

            } else {
                CToast.showCustomToast(getApplicationContext(), "请选择题目!");
            }
        });
    }

    @Override
    public void handleMessage(Message message) {
        // Loading is hidden for every message, so errors and results both end the spinner started
        // by showLoading.
        hideLoading();
        switch (message.what) {
            case -10000:
                showError(message);
                break;
            case 10066:
                // A null payload is skipped, so nothing is added and nothing is preselected.
                if (message.obj != null) {
                    List<SentenceCaseData> listDatas = (List<SentenceCaseData>) message.obj;
                    if (mInitTmidArray != null) {
                        for (SentenceCaseData data : listDatas) {
                            // Preselected items are ticked and added to mSelecteds, so a revision
                            // that is confirmed without changes sends the same ids again.
                            if (mInitTmidArray.contains(data.getTid())) {
                                data.selected = true;
                                mSelecteds.add(data);
                            }
                        }

                        // The counter is refreshed only when preselection ran; otherwise it keeps
                        // its layout text until the first tap.
                        updateSelectedNum();
                    }
                    mAdapter.addData(listDatas);
                }
                break;
            // A second error code from the question request, shown the same way as -10000.
            case 10067:
                showError(message);
                break;
            case MSG_CREATE_EXERCISE_OK:
            case MSG_REVISE_EXERCISE_OK:
                if(message.what == MSG_REVISE_EXERCISE_OK) CToast.showCustomToast(getApplicationContext(),"重选成功！");
                // SelectYaosuActivity registers for this action and finishes on it, so both
                // screens close together.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_assign_execise"));
                finish();
                break;
            case MSG_CREATE_EXERCISE_FAIL:
                showError(message);
                break;
            case MSG_REVISE_EXERCISE_FAIL:
                showError(message);
                break;
        }
    }

    /**
     * Shows the count of mSelecteds in the template; for example three picks give "已选3题".
     */
    private void updateSelectedNum() {
        mDataBindingView.selectNum.setText(String.format("已选%s题", mSelecteds.size()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The parameter carries question tids despite its name; the exercise name is the topic title
     * plus a fixed suffix, and v1 is the topic title itself.
     */
    private void createExercise(String selectpids){
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.POST)
                .url("https://app.homework.example/zuowen/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", "" + mRoomid)
                .addParam("ecname", mTitle + "写句练习")
                .addParam("ectype", "xieju")
                .addParam("v1", mTitle )
                .addParam("v2", selectpids)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String message, int statusCode) {
                        DispatchUtil.sendMessage(MSG_CREATE_EXERCISE_FAIL,message,mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // Only the presence of "ecid" decides success; its value is passed in
                            // the message but not used by handleMessage.
                            if(object.has("ecid")){
                                DispatchUtil.sendMessage(MSG_CREATE_EXERCISE_OK,object.optInt("ecid"),mSuperHandler);
                            }else {
                                DispatchUtil.sendMessage(MSG_CREATE_EXERCISE_FAIL,"创建失败",mSuperHandler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_CREATE_EXERCISE_FAIL,"json格式错误",mSuperHandler);
                        }
                    }
                });
    }

    /**
     * Sends only the new tid list (v2) for the exercise named by mEcid, by PUT to the same
     * endpoint.
     */
    private void reviseExercise(String selectpids){
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.PUT)
                .url("https://app.homework.example/zuowen/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", "" + mRoomid)
                .addParam("ecid", "" + mEcid)
                .addParam("v2", selectpids)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String message, int statusCode) {
                        DispatchUtil.sendMessage(MSG_REVISE_EXERCISE_FAIL,message,mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // optInt gives 0 for a missing or non-numeric "eid", so such replies
                            // count as success; any other value is treated as a failure.
                            int eid = object.optInt("eid");
                            if(eid == 0){
                                DispatchUtil.sendMessage(MSG_REVISE_EXERCISE_OK,"",mSuperHandler);
                            }else {
                                DispatchUtil.sendMessage(MSG_REVISE_EXERCISE_FAIL,"重选失败",mSuperHandler);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_REVISE_EXERCISE_FAIL,"json格式错误",mSuperHandler);
                        }
                    }
                });
    }

}
