/*
 * Lists the students of one class and lets the user remove them. requestMembers fetches the class
 * roster and fills the staging list mList, skipping teachers and putting a header row first on the
 * first load. It then signals mSuperHandler, and handleMessage moves the rows into the adapter. A
 * long press marks one row for deletion, and its remove button sends a server delete; on success
 * deleteMember drops that row. finish reports RESULT_OK after any successful removal so that the
 * calling screen reloads.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.myBusiness.adapter.MemberAdapter;
import com.mitenia.sesame.composition.myBusiness.data.MemberData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassMemberActivity extends WeakReferenceHandlerActivity {

    private RecyclerView mRecyclerView;
    private ThumbnailView mIvBack;

    /**
     * Message codes exchanged between the network callbacks and handleMessage.
     */
    private final int MSG_MEMBER = 1;
    private final int MSG_MEMBER_FAIL = 2;
    private final int MSG_NO_MEMBER = 3;
    private MemberAdapter mAdapter;
    private View mLine;
    /**
     * Staging buffer filled by the response parser, then appended to the adapter and cleared when
     * MSG_MEMBER is handled.
     */
    private List<MemberData> mList;
    private String mClassId;
    /**
     * The row currently marked for deletion, and its adapter position. cancelDelete clears both,
     * so at most one row is marked at a time.
     */
    private MemberData mCurrentMember;
    private int mCurrentMemberPosition;
    /**
     * Becomes true after a server removal succeeds; finish reads it to decide the result code.
     */
    private boolean mDeleteMember;
    /**
     * Adapter index to remove once the server confirms the delete; -1 means no removal is pending.
     */
    private int mRemoveMemberPositin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_member;
    }

    @Override
    public void initView() {
        mIvBack = (ThumbnailView) findViewById(R.id.ivBack);
        mLine = findViewById(R.id.line);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new MemberAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(mAdapter.getItemDecortion());
        mRecyclerView.setAdapter(mAdapter);

        initRecycleViewNoData(mRecyclerView);
        setNoDataTip("\u8fd8\u6ca1\u6709\u6210\u5458");
        setNoDataIcon(R.mipmap.not_data_icon);
    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(v -> finish());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MemberData data = (MemberData) adapter.getItem(position);
            // The header row is not a student, so tapping it does nothing.
            if (data.getItemType() == MemberData.HEAD) return;
            // While a row is marked for deletion, a tap only clears that mark and does not open
            // the student's compositions.
            if (!cancelDelete()) {
                Bundle bundle = new Bundle();
                bundle.putString("classId", mClassId);
                bundle.putInt("studentId", data.uid);
                bundle.putString("userName", data.userName);
                SkipUtil.gotoCommonActivity(ClassMemberActivity.this, PerCompositionActivity.class, bundle);
            }

        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Clears any earlier mark first, so a long press moves the delete state to the new row
            // instead of adding a second one.
            cancelDelete();

            mCurrentMember = (MemberData) adapter.getItem(position);
            mCurrentMember.delete = true;
            mCurrentMemberPosition = position;
            mAdapter.notifyItemChanged(position);
            return true;
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MemberData data = (MemberData) adapter.getItem(position);
                if (view.getId() == R.id.removeClass) {
                    // The mark is cleared before the request, and the tapped row's uid and
                    // position are passed on for the server call and the later removal.
                    cancelDelete();
                    deleteClassMember(String.valueOf(data.uid), position);
                }
            }
        });
    }

    /**
     * Removes a member from the class on the server.
     */
    private void deleteClassMember(String did, int position) {
        showLoading();
        // Stored before the request so that deleteMember knows which index to drop when the
        // response arrives.
        mRemoveMemberPositin = position;
        ItgNetSend.itg().builder(ItgNetSend.DELETE)
                .url("https://app.example/zuowen/classuser")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", mClassId)
                .addParam("did", did)
                .send(new WrapItgCallback() {

                    @Override
                    public void onWrapFailure(String msg, int httpCode) {
                        // Reset on failure so that a later deleteMember call cannot remove a row
                        // the server kept.
                        mRemoveMemberPositin = -1;
                        mSuperHandler.post(() -> {
                            CToast.showCustomToast(ClassMemberActivity.this, "\u5220\u9664\u5931\u8d25");
                            hideLoading();
                        });
                    }

                    @Override
                    public void onWrapResponse(String message) throws JSONException {
                        // Posted to mSuperHandler so that the adapter change and hiding the
                        // loading view run through the activity's handler.
                        mSuperHandler.post(() -> {
                            deleteMember();
                            hideLoading();
                        });
                    }
                });
    }

    private void deleteMember() {
        // The bounds check rejects the -1 reset value and any index that is now past the end of
        // the list.
        if (mRemoveMemberPositin >= 0 && mRemoveMemberPositin < mAdapter.getItemCount()) {
            mAdapter.remove(mRemoveMemberPositin);
            mDeleteMember = true;
            mRemoveMemberPositin = -1;
        }

    }

    /**
     * Clears the pending delete state of the selected member; returns true if one was pending.
     */
    private boolean cancelDelete() {
        if (mCurrentMember != null) {
            mCurrentMember.delete = false;
            mAdapter.notifyItemChanged(mCurrentMemberPosition);
            mCurrentMemberPosition = -1;
            mCurrentMember = null;
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // Only a successful removal makes the result RESULT_OK; otherwise the result code is left
        // unset.
        if (mDeleteMember)
            setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");

        // The member list is keyed by the classId from the extras; each request and delete sends
        // it as classid.
        mClassId = bundle.getString("classId");
        mList = new ArrayList<>();
        requestMembers();
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message ends a request, so the loading view is hidden before any case is handled.
        hideLoading();
        switch (msg.what) {
            case MSG_MEMBER:
                // Appends rather than replaces, then empties the buffer so the next response
                // starts fresh.
                mAdapter.addData(mList);
                mList.clear();
                break;
            case MSG_MEMBER_FAIL:
                showError(msg);
                break;
            case MSG_NO_MEMBER:
                // The empty view is shown only if the adapter holds no rows, so an existing list
                // is not hidden.
                if (mAdapter.getItemCount() == 0)
                    mAdapter.setEmptyView(mRecyclerViewNoDataView);
                break;
        }
    }

    /**
     * Loads the members of the class.
     */
    private void requestMembers() {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://app.example/zuowen/orgclass")
                .addParam("classid", mClassId)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("user", "1")
                .addParam("zuowen", "1")
                .send(new WrapItgCallback() {

                    @Override
                    public void onWrapFailure(String msg, int httpCode) {
                        // A CODE_EMPTY failure is treated as "no members" and shows the empty
                        // view, not an error message.
                        if (httpCode == CODE_EMPTY) {
                            DispatchUtil.sendMessage(MSG_NO_MEMBER, msg, mSuperHandler);
                        } else {
                            DispatchUtil.sendMessage(MSG_MEMBER_FAIL, msg, mSuperHandler);
                        }

                    }

                    @Override
                    public void onWrapResponse(String message) throws JSONException {
                        JSONObject obj = new JSONObject(message);
                        // "user" is required and throws JSONException if absent, while "zuowen" is
                        // optional and may be null.
                        JSONArray memberArray = obj.getJSONArray("user");
                        JSONArray compositionArray = obj.optJSONArray("zuowen");
                        if (memberArray != null) {
                            int memberCount = memberArray.length();
                            int compositonCount = compositionArray != null ? compositionArray.length() : 0;
                            for (int i = 0; i < memberCount; i++) {
                                MemberData data = new MemberData();

                                JSONObject memberObj = memberArray.optJSONObject(i);

                                String role = memberObj.optString("role");

                                // teachers are not listed as members
                                if ("teacher".equals(role)) {
                                    continue;
                                }
                                // optInt and optString give 0 or an empty string when a field is
                                // missing, so incomplete members still appear as rows.
                                data.uid = memberObj.optInt("uid");
                                data.userName = memberObj.optString("nickname");
                                data.compositionNum = memberObj.optString("zuowencount");
                                data.pic = memberObj.optString("picurl");

                                mList.add(data);
                            }

                        }
                        // If every user was a teacher, or the array was empty, the no-member path
                        // is taken.
                        if (mList.size() == 0) {
                            DispatchUtil.sendMessage(MSG_NO_MEMBER, "", mSuperHandler);
                        } else {
                            // The header row, carrying the class id from the response, is inserted
                            // only when the adapter is still empty. In the example above this
                            // gives three items: the header plus two students.
                            if (mAdapter.getItemCount() == 0) {
                                MemberData data = new MemberData(MemberData.HEAD);
                                data.classId = obj.optString("classid");
                                mList.add(0, data);
                            }
                            DispatchUtil.sendMessage(MSG_MEMBER, "", mSuperHandler);
                        }

                    }
                });
    }
}
