/*
 * Lists the compositions of one student in one class. initData reads the class id, student id and
 * user name from the launching bundle, shows the name as the title and starts a GET request. The
 * network callback turns the JSON array into CommonCompositionData rows and posts the result
 * through mSuperHandler to handleMessage. handleMessage ends the loading state and either appends
 * the rows or attaches the no-data view. Tapping a row opens MyCompositionDetailActivity for that
 * composition.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.myBusiness.adapter.PerAdapter;
import com.mitenia.sesame.composition.myBusiness.data.CommonCompositionData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerCompositionActivity extends WeakReferenceHandlerActivity {

    /**
     * handleMessage switches on these codes, which only need to be distinct within this activity.
     */
    private final int MSG_CLASS_COMPOSITION = 1; //查询班级作文
    private final int MSG_CLASS_COMPOSITION_FAIL = 2; //查询班级作文失败
    private final int MSG_EMPTY = 3; //没有班级作文

    private ThumbnailView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private PerAdapter mAdapter;

    private String mClassId;
    private int mStudentId;
    private String mUserName;


    @Override
    public int getLayoutId() {
        return R.layout.activity_per_composition;
    }

    @Override
    public void initView() {
        mIvBack = (ThumbnailView)findViewById(R.id.ivBack);
        mTvTitle =(TextView) findViewById(R.id.tvTitle);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        // The placeholder views come from the base class. The no-data one is what MSG_EMPTY later
        // attaches to the adapter.
        initRecycleViewEmpty(mRecyclerView);
        initRecycleViewLoading(mRecyclerView);
        initRecycleViewNoData(mRecyclerView);

        mAdapter = new PerAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemLineDecoration(2, Color.parseColor("#f1f1f1")));
        mRecyclerView.setAdapter(mAdapter);


        // The icon and tip configure that no-data view for the case where the server reports no
        // compositions.
        setNoDataIcon(R.mipmap.not_data_icon);
        setNoDataTip("还没有作文");

    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(v-> finish());

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast relies on PerAdapter holding only CommonCompositionData, which is all
            // handleMessage adds.
            CommonCompositionData data = (CommonCompositionData) adapter.getItem(position);
            Bundle bundle = new Bundle();
            // The detail screen receives the row's task id and nickname, this class id, a fixed
            // composition_type of 2 and word_num explicitly set to null.
            bundle.putString("word_num", null);
            bundle.putInt("intent_extra_task_id",data.tid);
            bundle.putString("classId", mClassId);
            bundle.putInt("composition_type", 2);
            bundle.putString("studentName", data.nickName);
            SkipUtil.gotoCommonActivity(this, MyCompositionDetailActivity.class, bundle);
        });

    }

    @Override
    public void initData() {
        // The launching screen must supply this bundle, because getBundleExtra returns null
        // otherwise. getInt yields 0 if studentId was not put.
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        mClassId = bundle.getString("classId");
        mStudentId = bundle.getInt("studentId");
        mUserName = bundle.getString("userName");

        mTvTitle.setText(mUserName);

        requestClassComposition();

    }

    @Override
    public void handleMessage(Message msg) {
        // Every outcome clears loading first, including the failure sent before showLoading when
        // the class id is empty.
        hideLoading();
        switch (msg.what){
            case MSG_CLASS_COMPOSITION: //查询班级作文
                if( msg.obj != null) {
                    List<CommonCompositionData> list = (List<CommonCompositionData>) msg.obj;
                    // addData appends, so rows already in the adapter stay in front of the new
                    // ones.
                    mAdapter.addData(list);
                }
                break;

            case MSG_EMPTY:
                mAdapter.setEmptyView(mRecyclerViewNoDataView);
                break;

            case MSG_CLASS_COMPOSITION_FAIL: //查询班级作文失败

                break;
        }

    }

    private void requestClassComposition() {
        // With no class id, no request is sent and only the failure message is dispatched.
        if(TextUtils.isEmpty(mClassId)) {
            DispatchUtil.sendMessage(MSG_CLASS_COMPOSITION_FAIL, "没有班级id", mSuperHandler);
            return;
        }
        showLoading();
        // The GET carries the class id, the signed-in user's session key and uid, and classuid set
        // to the student whose compositions are listed.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.service.example/zuowen/classzuowen")
                .addParam("classid", mClassId)
                .addParam("skey", Pref.getSkey())
                .addParam("uid",String.valueOf(Pref.getUid()))
                .addParam("classuid", String.valueOf(mStudentId))
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String failReason, int errorCode) {
                        // CODE_EMPTY from the wrapper callback marks the no-data case. It gets its
                        // own message so the empty view is shown instead of a plain failure.
                        if(errorCode == CODE_EMPTY) {//无数据为空
                            DispatchUtil.sendMessage(MSG_EMPTY, failReason, mSuperHandler);
                        }else {
                            DispatchUtil.sendMessage(MSG_CLASS_COMPOSITION_FAIL, failReason, mSuperHandler);
                        }

                    }

                    @Override
                    public void onWrapResponse(String response) throws JSONException {
                        // The body must be a JSON array, otherwise the constructor throws the
                        // JSONException that onWrapResponse declares.
                        JSONArray jsonArray = new JSONArray(response);
                        int len = jsonArray.length();
                        List<CommonCompositionData> datas = new ArrayList<>();
                        for (int index = 0; index < len; index++) {
                            JSONObject obj = jsonArray.optJSONObject(index);
                            CommonCompositionData data = new CommonCompositionData();
                            data.star = obj.optInt("star");
                            data.name = obj.optString("title");
                            // edt is treated as seconds and scaled to milliseconds before
                            // formatting. For example, 1600000000 becomes 1600000000000. A missing
                            // edt gives optLong 0.
                            data.time = Util.getDataWidthNumeral(obj.optLong("edt") * 1000);
                            data.tid = obj.optInt("tid");
                            // The labels are filled from the sub-category, level and group names.
                            // optString returns an empty string for absent keys.
                            data.label1 = obj.optString("subcatename");
                            data.label2 = obj.optString("levelname");
                            data.label4 = obj.optString("groupname");
                            data.nickName = obj.optString("nickname");
                            data.inclassStatus = obj.optString("inclassst");

                            datas.add(data);
                        }

                        // An empty array still sends this message with an empty list, so nothing
                        // is appended and the no-data view is not attached.
                        DispatchUtil.sendMessage(MSG_CLASS_COMPOSITION, datas, mSuperHandler);
                    }
                });

    }
}
