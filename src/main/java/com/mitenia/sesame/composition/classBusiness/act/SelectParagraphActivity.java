/*
 * Lists the paragraph parts of the chosen level and lets the user toggle them, then creates or
 * revises a "xieduan" room exercise from the selection. initData takes room id, exercise id and
 * optional preselected part ids from the bundle. It derives the exercise name and level id from
 * the param chain and requests the parts, which handleMessage marks and adds to the adapter.
 * Confirm joins the 1-based positions of selected rows; an ecid above 0 sends a PUT revise,
 * otherwise a POST create. Network callbacks post local MSG_* codes back to mSuperHandler. On
 * success the activity sets RESULT_OK, broadcasts "finish_assign_execise" so listening screens
 * close, and finishes.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.ParagraphPartAdapter;
import com.mitenia.sesame.composition.classBusiness.data.WriteParagraphData;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivitySelectParagraphBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 写段作业
 */

public class SelectParagraphActivity extends BaseDataBindActivity<ActivitySelectParagraphBinding> {

    private ParagraphPartAdapter mAdapter;
    private String mTitle;
    private String mLevelId;
    /**
     * Bundle.getInt returns 0 when "ecid" is absent, and 0 selects creating a new exercise instead
     * of revising.
     */
    private int mEcid;
    private int mRoomid;
    /**
     * Stays null when the bundle has no "partids", which turns off preselection in handleMessage.
     */
    private List<String> mInitPartsArray;

    /**
     * Local codes 1 to 4 for the network callbacks; they share handleMessage with the server-list
     * codes -10000 and 10022.
     */
    private final int MSG_CREATE_EXERCISE_OK = 1;
    private final int MSG_CREATE_EXERCISE_FAIL = 2;
    private final int MSG_REVISE_EXERCISE_OK = 3;
    private final int MSG_REVISE_EXERCISE_FAIL = 4;

    /**
     * Starts empty and is built in initData from the names in the param chain.
     */
    private String  mExerName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_paragraph;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        mTitle = bundle.getString("title");
        mRoomid = bundle.getInt("roomid",0);
        mEcid = bundle.getInt("ecid");
        String partids = bundle.getString("partids");
        if (!TextUtils.isEmpty(partids)) {
            mInitPartsArray = parseParts(partids);
        }

        // param is made of "_"-separated segments, each "id|name" once a level is chosen
        String stringExtra = getIntent().getStringExtra("param");
        // Trace for "A_3|Writing_7|Opening": "A" has one piece and is skipped, "3|Writing" adds
        // "Writing-", and "7|Opening" adds "Opening-" and sets mLevelId to "7". The last named
        // segment wins the level id.
        for (String s : stringExtra.split("_")) {
            // The bar is wrapped in a character class because a bare "|" in a regex means
            // alternation and would split between every character.
            String[] split = s.split("[|]");
            if (split.length > 1) {
                mExerName = mExerName + split[1] + "-";
                mLevelId = split[0];
            }
        }

        // Drops the trailing "-", turning "Writing-Opening-" into "Writing-Opening"; the guard
        // avoids substring(0, -1) when no segment had a name.
        if (!TextUtils.isEmpty(mExerName)) {
            mExerName = mExerName.substring(0,mExerName.length() - 1);
        }

        // The full, unparsed param string is what the part request receives.
        TcpUtil.getWriteParaghPart(stringExtra, mSuperHandler);
        mAdapter = new ParagraphPartAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
    }

    /**
     * Splits on commas only; the pieces are kept as they are, so the later contains check needs
     * exact equals matches with partID.
     */
    private List<String> parseParts(String partids) {
        String[] split = partids.split(",");
        List<String> list = new ArrayList<>();
        for (String partid : split) {
            list.add(partid);
        }
        return list;
    }

    @Override
    public void addClick() {
        mDataBindingView.cancel.setOnClickListener(v -> finish());
        mDataBindingView.back.setOnClickListener(v -> finish());
        // Builds the selection from row positions, not part ids; for example rows 0 and 2 selected
        // give "1,3," and then "1,3" after the last comma is cut.
        mDataBindingView.confirm.setOnClickListener(v -> {
            StringBuilder sb = new StringBuilder();
            List<WriteParagraphData> data = mAdapter.getData();
            int i = 0;
            for (WriteParagraphData datum : data) {
                if (datum.selected) {
                    sb.append((i + 1) + ",");
                }
                i++;
            }
            // Nothing is sent while no row is selected; only a toast is shown.
            if (sb.length() == 0) {
                CToast.showCustomToast(getApplicationContext(),"请选择段落！");
            } else {
                // Revision sends only the new positions (v2); the name and level stay as the
                // server has them.
                if(mEcid > 0){
                    reviseExercise(sb.substring(0, sb.length() - 1));
                }else {
                    createExercise(sb.substring(0, sb.length() - 1));
                }
            }
        });

        mAdapter.setOnItemClickListener( (adapter, view, position) -> {
            WriteParagraphData item = (WriteParagraphData) adapter.getItem(position);
            // Flips the item's own flag, which the confirm handler later reads; the whole list is
            // redrawn, not only the tapped row.
            item.selected = !item.selected;
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case -10000:
                showError(message);
                break;
            case 10022:
                List<WriteParagraphData> listDatas = (List<WriteParagraphData>) message.obj;
                // Marks rows whose partID appears in the preselected ids before they are added, so
                // an edited exercise opens with its earlier choices ticked.
                if (mInitPartsArray != null) {
                    for (WriteParagraphData data : listDatas) {
                        if (mInitPartsArray.contains(data.partID)) {
                            data.selected = true;
                        }
                    }
                }
                mAdapter.addData(listDatas);
                break;
            // Both success codes fall through to one branch; only a revision shows the extra
            // toast.
            case MSG_CREATE_EXERCISE_OK:
            case MSG_REVISE_EXERCISE_OK:
                if(message.what == MSG_REVISE_EXERCISE_OK) CToast.showCustomToast(getApplicationContext(),"重选成功！");
                setResult(RESULT_OK);
                // SelectLevelActivity listens for this action and closes as well, so both
                // selection screens are left in one step.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_assign_execise"));
                DLog.e("------> SelectParagraphActivity 发送广播");
                finish();
                break;
            case MSG_CREATE_EXERCISE_FAIL:
            case MSG_REVISE_EXERCISE_FAIL:
                showError(message);
                break;
        }
    }


    /**
     * Creates an exercise of type "xieduan"; success needs an "ecid" in the reply, and a reply
     * without it is reported as a failure.
     */
    private void createExercise(String selectpids){
        showLoading();
        // v1 carries the level id taken from the last named param segment and v2 the 1-based
        // positions from confirm; ecname is the dash-joined level names.
        ItgNetSend.itg().builder(ItgNetSend.POST)
                .url("https://app.homework.example/zuowen/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", "" + mRoomid)
                .addParam("ecname", mExerName)
                .addParam("ectype", "xieduan")
                .addParam("v1", mLevelId)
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
                            // A parseable reply without "ecid" counts as a failure; with it, the
                            // id goes into the OK message, which handleMessage does not read.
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
     * Updates the exercise named by mEcid with a new selection through PUT to the same endpoint
     * used for creation.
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
                            // optInt gives 0 when "eid" is missing or not a number, so such a
                            // reply counts as success; any non-zero eid counts as a failure.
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
