/*
 * Moves one composition to another group of the same class. initData reads the class id,
 * composition id and current group name from the bundle and asks HttpUtil for the class's groups.
 * The groups arrive as messages through mSuperHandler. handleMessage disables the group matching
 * the current name and shows the list. A tap on an enabled row makes it the single selection held
 * in mCurGroup and mCurPosition, and the move button sends a PUT for that group. A successful move
 * sets a flag that the finish override turns into RESULT_OK.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.app.Activity;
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
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.myBusiness.adapter.RemoveGroupAdapter;
import com.mitenia.sesame.composition.myBusiness.data.CompositonGroupData;

import java.util.List;

import org.json.JSONException;

public class RemoveGroupActivity extends WeakReferenceHandlerActivity {

    /**
     * HttpUtil.requestCompositionGroup and the PUT callbacks post these codes, and handleMessage
     * switches on them.
     */
    private final int MSG_GROUP = 1; //查询分组
    private final int MSG_NO_GROUP = 2; //没有分组
    private final int MSG_REMOVE_GROUP = 3; //剪切分组
    private final int MSG_REMOVE_GROUP_FAIL = 4; //剪切分组失败
    private final int MSG_EMPTY_GROUP = 5; //没有分组

    private ThumbnailView mIvBack;
    private TextView mTvCancel;
    private TextView mTvRemvoe;
    private RecyclerView mRecyclerView;
    private RemoveGroupAdapter mAdapter;

    private String mClassId;
    private String mGroupName;
    private String mCompositionId;

    /**
     * The selected target group and its row position. null and -1 mean nothing is selected.
     */
    private CompositonGroupData mCurGroup;

    private int mCurPosition;

    /**
     * Set only after a successful move. The finish override reads it to report RESULT_OK.
     */
    private boolean setResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remove_group;
    }

    @Override
    public void initView() {
        mTvCancel = findViewById(R.id.tvCancel);
        mTvRemvoe = findViewById(R.id.tvRemvoe);
        mIvBack = findViewById(R.id.ivBack);
        mRecyclerView = findViewById(R.id.recyclerView);

        mAdapter = new RemoveGroupAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemLineDecoration(2, Color.parseColor("#f1f1f1")));
        mRecyclerView.setAdapter(mAdapter);

        initRecycleViewNoData(mRecyclerView);
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CompositonGroupData data = (CompositonGroupData) adapter.getItem(position);
            // Disabled rows and the row already selected are ignored, so tapping the selection
            // again does not deselect it.
            if(data.enable && data != mCurGroup){
                // The previous selection is cleared and redrawn before the new row is marked,
                // which keeps exactly one selected row.
                cancelSelect();
                data.select = true;
                mAdapter.notifyItemChanged(position);
                mCurGroup = data;
                mCurPosition = position;
            }
        });

        mTvCancel.setOnClickListener(v-> finish());
        mIvBack.setOnClickListener(v-> finish());
        mTvRemvoe.setOnClickListener(v-> removeCompsitionToOtherGroup());

    }

    /**
     * 移动作文到其他分组
     */
    private void removeCompsitionToOtherGroup() {
        // Without a selected group, the move button does nothing and sends no request.
        if (mCurGroup == null) {
            return;
        }
        showLoading();
        // The PUT sends the class id, the target group id and the composition id from the bundle.
        // Any non-failure response counts as success, and its body is not read.
        ItgNetSend.itg().builder(ItgNetSend.PUT)
                .url("http://app.service.example/zuowen/classzuowen")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", mClassId)
                .addParam("groupid",String.valueOf(mCurGroup.groupid))
                .addParam("zuowen",mCompositionId)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String failReason, int errorCode) {
                        DispatchUtil.sendMessage(MSG_REMOVE_GROUP_FAIL, failReason, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String response) throws JSONException {
                        DispatchUtil.sendMessage(MSG_REMOVE_GROUP, "", mSuperHandler);
                    }
                });
    }

    /**
     * Returns true when a selection was cleared and false when there was none.
     */
    private boolean cancelSelect() {
        if(null != mCurGroup){
            mCurGroup.select = false;
            mAdapter.notifyItemChanged(mCurPosition);
            mCurGroup = null;
            mCurPosition = -1;
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        // The launching screen must supply this bundle, or getBundleExtra returns null.
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        mClassId = bundle.getString("classId");
        mCompositionId = bundle.getString("compositionId");
        mGroupName = bundle.getString("groupName");
        // Loading starts before the request, and the first message of any code hides it in
        // handleMessage.
        showLoading();
        HttpUtil.requestCompositionGroup(mClassId, MSG_EMPTY_GROUP, MSG_NO_GROUP, MSG_GROUP, mSuperHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        hideLoading();
        switch (msg.what){
            case MSG_NO_GROUP:
                mAdapter.setEmptyView(mRecyclerViewNoDataView);
                break;

            case MSG_GROUP:
                if( msg.obj != null) {
                    List<CompositonGroupData> list = (List<CompositonGroupData>) msg.obj;

                    // contains checks whether a group's name appears inside mGroupName. The loop
                    // stops at the first match, so at most one group is disabled. With no current
                    // name, every group stays enabled.
                    if(!TextUtils.isEmpty(mGroupName)) {
                        for (CompositonGroupData bean : list) {
                            if (mGroupName.contains(bean.groupname)) {
                                bean.enable = false;
                                break;
                            }
                        }
                    }
                    // setNewData replaces the list rather than appending to it.
                    mAdapter.setNewData(list);
                }
                break;
            case MSG_REMOVE_GROUP:
                // The flag is set before finish so the override can report the result.
                setResult = true;
                CToast.showCustomToast(this, "移动成功");
                finish();
                break;

            case MSG_REMOVE_GROUP_FAIL:
                // showError receives the whole message, whose obj holds the failure reason from
                // the callback.
                showError(msg);
                break;
        }
    }

    @Override
    public void finish() {
        // Only a successful move reaches this branch, while cancel and back call the same finish
        // without the flag. Resetting the flag means a repeated finish call does not set the
        // result again.
        if(setResult) {
            setResult(Activity.RESULT_OK);
            setResult = false;
        }
        super.finish();
    }
}
