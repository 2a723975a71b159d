/*
 * Lists a class's compositions, either all of them or those of one group, by fetching a JSON array
 * over HTTP GET and mapping each entry to CommonCompositionData. Network callbacks fill mList and
 * post a message through mSuperHandler, and handleMessage then appends mList to the adapter and
 * clears it. Two overlays sit on the list: a long-press marks one row to show its move-to-group
 * button, and batch mode shows checkboxes driven by each item's batch and batchSelect flags, with
 * mSelectCount shown in the title. Both paths open RemoveGroupActivity for a result. A RESULT_OK
 * reply clears and reloads the list and makes this screen itself report RESULT_OK when it
 * finishes.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.myBusiness.adapter.ClassCompositionAdapter;
import com.mitenia.sesame.composition.myBusiness.data.CommonCompositionData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级作文
 */
public class ClassCompositionActivity extends WeakReferenceHandlerActivity {
    private ThumbnailView mIvBack;
    private ThumbnailView mIvBatch;
    private View mLine;
    private TextView mTvCancel;
    private TextView mTvAllSelect;
    private RecyclerView mRecyclerView;
    private TextView mTvRemvoe;
    private TextView mTvTitle;
    /**
     * These three codes travel through mSuperHandler from the request callbacks to handleMessage.
     */
    private final int MSG_CLASS_COMPOSITION = 1;
    private final int MSG_CLASS_COMPOSITION_FAIL = 2;
    private final int MSG_EMPTY = 3;
    private ClassCompositionAdapter mAdapter;
    /**
     * True while multi-select is active. It changes how changeTitlaBar, item clicks, long-presses
     * and the back key behave.
     */
    private boolean mBatch;
    /**
     * Kept in step by item taps and the select-all toggle rather than recounted from the items,
     * and reset to 0 whenever batch mode is entered or left.
     */
    private int mSelectCount;
    /**
     * Index of the long-pressed row. It is -1 after cancelRemoveGroup and 0 before any long-press.
     */
    private int mCurrentPosition;
    /**
     * The long-pressed item whose remoteGroup flag is set, or null when no row is marked.
     */
    private CommonCompositionData mCurrentComposition;
    private String mClassId;
    private String mGroupId;
    private String mTitleName;
    /**
     * "composition_group" selects the group request and makes move requests carry groupName.
     */
    private String mType;
    /**
     * Buffer filled by a response callback and drained by handleMessage. The same list is reused
     * across reloads.
     */
    private List<CommonCompositionData> mList;
    /**
     * Modes passed to recoverUi that decide how every item's batch and batchSelect flags are
     * rewritten.
     */
    private final int ALL_MODE = 1;
    private final int NORMAL_MODE = 2;
    private final int SELECT_MODE = 3;// 无论选中多少个都要设置为未选中状态

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_composition;
    }

    @Override
    public void initView() {
        mIvBack = (ThumbnailView) findViewById(R.id.ivBack);
        mIvBatch = (ThumbnailView) findViewById(R.id.ivBatch);
        mLine = findViewById(R.id.line);
        mTvCancel = (TextView) findViewById(R.id.tvCancel);
        mTvAllSelect = (TextView) findViewById(R.id.tvAllSelect);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvRemvoe = (TextView) findViewById(R.id.tvRemvoe);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mAdapter = new ClassCompositionAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemLineDecoration(2, Color.parseColor("#f1f1f1")));
        mRecyclerView.setAdapter(mAdapter);
        initRecycleViewEmpty(mRecyclerView);
        initRecycleViewLoading(mRecyclerView);
        initRecycleViewNoData(mRecyclerView);
        // The no-data view configured here is the one MSG_EMPTY installs as the adapter's empty
        // view.
        setNoDataTip("还没有作文");
        setNoDataIcon(R.mipmap.not_data_icon);
        changeTitlaBar();
    }

    /**
     * Swaps between the normal bar (back, batch, title name) and the batch bar (cancel,
     * select-all, move, selected count). A negative count is clamped to 0 before it is shown.
     */
    private void changeTitlaBar() {
        if (mBatch) {
            mIvBack.setVisibility(View.INVISIBLE);
            mIvBatch.setVisibility(View.INVISIBLE);
            mTvCancel.setVisibility(View.VISIBLE);
            mTvAllSelect.setVisibility(View.VISIBLE);
            if(mSelectCount < 0){
                mSelectCount = 0;
            }
            mTvRemvoe.setVisibility(View.VISIBLE);
            mTvTitle.setText("已选中" + mSelectCount + "篇作文");
        } else {
            mIvBack.setVisibility(View.VISIBLE);
            mIvBatch.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.GONE);
            mTvAllSelect.setVisibility(View.GONE);
            mTvRemvoe.setVisibility(View.GONE);
            mTvTitle.setText(mTitleName);
        }
    }

    @Override
    public void addClick() {
        mTvCancel.setOnClickListener(view -> cancelRemoteMode());
        // Toggles select-all. If every row is already counted (say 5 of 5), the count drops to 0
        // and ALL_MODE clears every flag. Otherwise the count becomes the item count and ALL_MODE
        // sets every flag.
        mTvAllSelect.setOnClickListener(view -> {
            if (mAdapter.getItemCount() == mSelectCount) {
                mSelectCount = 0;
            } else {
                mSelectCount = mAdapter.getItemCount();
            }
            recoverUi(ALL_MODE);
            mTvTitle.setText("已选中" + mSelectCount + "篇作文");
        });
        // Does nothing on an empty list. Any long-press marker is cleared first, then SELECT_MODE
        // shows checkboxes with none selected and the count restarts at 0.
        mIvBatch.setOnClickListener(view -> {
            if (mAdapter.getData().size() == 0) {
                return;
            }
            cancelRemoveGroup();
            mBatch = true;
            recoverUi(SELECT_MODE);
            mSelectCount = 0;
            changeTitlaBar();
            mAdapter.notifyDataSetChanged();
        });
        // Joins the tids of the selected items with a trailing comma, so tids 3 and 7 give "3,7,".
        // groupName ends up as that of the last selected item in adapter order.
        mTvRemvoe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String groupName = "";
                StringBuilder tids = new StringBuilder();
                Bundle bundle = new Bundle();
                bundle.putString("classId", mClassId);
                for (CommonCompositionData data : mAdapter.getData()) {
                    if (data.batchSelect) {
                        tids.append(data.tid).append(",");
                        groupName = data.groupName;
                    }
                }
                // With nothing selected, a toast is shown and batch mode stays on.
                if(TextUtils.isEmpty(tids.toString())){
                    CToast.showCustomToast(getApplicationContext(), "请选中要移动的作文！");
                    return;
                }
                // 将选中的作文id放到一起传过去
                bundle.putString("compositionId", tids.toString());
                if ("composition_group".equals(mType)) {
                    bundle.putString("groupName", groupName);   // 这个是班级内作文分组
                }
                // Leaves batch mode and clears any marker before opening the move screen with
                // request code 100.
                cancelRemoteMode();
                cancelRemoveGroup();
                SkipUtil.gotoCommonActivityForResult(ClassCompositionActivity.this, RemoveGroupActivity.class, bundle, 100);
            }
        });
        mIvBack.setOnClickListener(view -> finish());
        // The tid comes from mCurrentComposition and must be read before cancelRemoveGroup sets it
        // to null. groupName is taken from the tapped row instead. This path uses request code
        // 101.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ivRemoveGroup:
                    Bundle bundle = new Bundle();
                    bundle.putString("classId", mClassId);
                    bundle.putString("compositionId", String.valueOf(mCurrentComposition.tid));
                    cancelRemoveGroup();
                    CommonCompositionData data = (CommonCompositionData) adapter.getItem(position);
                    if ("composition_group".equals(mType)) {
                        // 这个是班级内作文分组
                        bundle.putString("groupName", data.groupName);
                    }
                    SkipUtil.gotoCommonActivityForResult(ClassCompositionActivity.this, RemoveGroupActivity.class, bundle, 101);
                    break;
            }
        });
        // In batch mode a tap toggles the item and moves the count by one. Outside batch mode, a
        // tap that only dismisses a long-press marker does nothing more; otherwise it opens the
        // detail screen with the item's tid and student nickname.
        mAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            if (mBatch) {
                CommonCompositionData data = (CommonCompositionData) baseQuickAdapter.getItem(i);
                data.batchSelect = !data.batchSelect;
                if (data.batchSelect) {
                    mSelectCount += 1;
                } else {
                    mSelectCount -= 1;
                }
                mAdapter.notifyItemChanged(i);
                changeTitlaBar();
            } else {
                if (!cancelRemoveGroup()) {
                    CommonCompositionData data = (CommonCompositionData) baseQuickAdapter.getItem(i);
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_extra_task_id", data.tid);
                    bundle.putString("classId", mClassId);
                    bundle.putInt("composition_type", 2);
                    bundle.putString("studentName", data.nickName);
                    SkipUtil.gotoCommonActivity(ClassCompositionActivity.this, MyCompositionDetailActivity.class, bundle);
                }
            }
        });
        // Returning false in batch mode leaves the long-press unconsumed. Otherwise the previous
        // marker is cleared before this row is marked, so at most one row shows the move button.
        mAdapter.setOnItemLongClickListener((baseQuickAdapter, view, i) -> {
            if (mBatch) {
                return false;
            }
            cancelRemoveGroup();
            mCurrentComposition = (CommonCompositionData) baseQuickAdapter.getItem(i);
            mCurrentPosition = i;
            mCurrentComposition.remoteGroup = true;
            mAdapter.notifyItemChanged(mCurrentPosition);
            return true;
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag dismisses the long-press marker.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cancelRemoveGroup();
                }
            }
        });
    }

    /**
     * NORMAL_MODE hides and clears all checkboxes. ALL_MODE shows them and sets every one checked
     * when mSelectCount is non-zero, or unchecked when it is 0. SELECT_MODE shows them all
     * unchecked.
     */
    private void recoverUi(int mode) {
        for (CommonCompositionData data : mAdapter.getData()) {
            if (mode == NORMAL_MODE) {
                data.batch = false;
                data.batchSelect = false;
            } else if (mode == ALL_MODE) {
                data.batch = true;
                if(mSelectCount == 0){
                    data.batchSelect = false;
                }else {
                    data.batchSelect = true;
                }
            } else if (mode == SELECT_MODE) {
                data.batch = true;
                data.batchSelect = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the marked row and reports whether one existed. The item click handler uses that
     * result to tell a dismiss-tap from an open-tap.
     */
    private boolean cancelRemoveGroup() {
        CommonCompositionData currentComposition = mCurrentComposition;
        if (currentComposition != null) {
            currentComposition.remoteGroup = false;
            mAdapter.notifyItemChanged(mCurrentPosition);
            mCurrentComposition = null;
            mCurrentPosition = -1;
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        // The launching Intent must carry this bundle with classId, and for group mode also
        // groupId and groupName.
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        mClassId = bundle.getString("classId");
        mGroupId = bundle.getString("groupId");
        mTitleName = bundle.getString("groupName");
        mType = bundle.getString("type");
        mList = new ArrayList<>();
        initRequest();
    }

    /**
     * Also rerun after a successful move. Group mode keeps the passed title, while any other type
     * fixes the title to the all-compositions label.
     */
    private void initRequest() {
        if ("composition_group".equals(mType)) {
            mTvTitle.setText(mTitleName);
            requestGroupComposition(); // 进入分组作文
        } else {
            mTitleName = "全部作文";
            mTvTitle.setText(mTitleName);
            requestClassComposition(); // 全部作文
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Every message hides the loading indicator. The success branch appends then clears the
        // buffer, so the next response starts from an empty mList.
        hideLoading();
        switch (message.what) {
            case MSG_CLASS_COMPOSITION:
                mAdapter.addData(mList);
                mList.clear();
                break;
            case MSG_CLASS_COMPOSITION_FAIL:
                showError(message);
                break;
            case MSG_EMPTY:
                mAdapter.setEmptyView(mRecyclerViewNoDataView);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mBatch) {
            cancelRemoteMode();
        } else {
            super.onBackPressed();
        }
    }

    private void cancelRemoteMode() {
        mBatch = false;
        mSelectCount = 0;
        changeTitlaBar();
        recoverUi(NORMAL_MODE);
    }

    /**
     * Requests the whole class's compositions. It sends mindt where the group request sends
     * groupid. CODE_EMPTY failures post MSG_EMPTY and all other failures post the fail message.
     */
    private void requestClassComposition() {
        showLoading();
        ItgNetSend.itg()
                .builder(ItgNetSend.GET)
                .url("http://app.zhimazuowen.com/zuowen/classzuowen")
                .addParam("classid", mClassId)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("mindt","0")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String error, int errCode) {
                        if (errCode == CODE_EMPTY) {
                            DispatchUtil.sendMessage(MSG_EMPTY, error, mSuperHandler);
                        } else {
                            DispatchUtil.sendMessage(MSG_CLASS_COMPOSITION_FAIL, error, mSuperHandler);
                        }
                    }

                    @Override
                    public void onWrapResponse(String response) throws JSONException {
                        // edt is read as seconds and multiplied by 1000 for milliseconds, so 1700
                        // becomes 1700000. Here label3 takes groupname. Items reach the adapter
                        // only through the posted message.
                        JSONArray jsonArray = new JSONArray(response);
                        CommonCompositionData compositionData;
                        JSONObject jsonObject;
                        for (int i = 0, length = jsonArray.length(); i < length; i++) {
                            jsonObject = jsonArray.optJSONObject(i);
                            compositionData = new CommonCompositionData();
                            compositionData.star = jsonObject.optInt("star");
                            compositionData.name = jsonObject.optString("title");
                            compositionData.time = Util.getDataWidthNumeral(jsonObject.optLong("edt") * 1000);
                            compositionData.tid = jsonObject.optInt("tid");
                            compositionData.nickName = jsonObject.optString("nickname");
                            compositionData.label1 = jsonObject.optString("subcatename");
                            compositionData.label2 = jsonObject.optString("levelname");
                            compositionData.label3 = jsonObject.optString("groupname");
                            compositionData.groupName = jsonObject.optString("groupname");
                            compositionData.pic = jsonObject.optString("picurl");
                            compositionData.inclassStatus = jsonObject.optString("inclassst");
                            mList.add(compositionData);
                        }
                        DispatchUtil.sendMessage(MSG_CLASS_COMPOSITION, "", mSuperHandler);
                    }
                });
    }

    /**
     * Same endpoint and parsing as the class request, but filtered by groupid, with label3 filled
     * from levelname rather than groupname.
     */
    private void requestGroupComposition() {
        showLoading();
        ItgNetSend.itg()
                .builder(ItgNetSend.GET)
                .url("http://app.zhimazuowen.com/zuowen/classzuowen")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", mClassId)
                .addParam("groupid", mGroupId)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String error, int errCode) {
                        if (errCode == CODE_EMPTY) {
                            DispatchUtil.sendMessage(MSG_EMPTY, error, mSuperHandler);
                        } else {
                            DispatchUtil.sendMessage(MSG_CLASS_COMPOSITION_FAIL, error, mSuperHandler);
                        }
                    }

                    @Override
                    public void onWrapResponse(String response) throws JSONException {
                        JSONArray jsonArray = new JSONArray(response);
                        CommonCompositionData compositionData;
                        JSONObject jsonObject;
                        for (int i = 0, length = jsonArray.length(); i < length; i++) {
                            jsonObject = jsonArray.optJSONObject(i);
                            compositionData = new CommonCompositionData();
                            compositionData.star = jsonObject.optInt("star");
                            compositionData.name = jsonObject.optString("title");
                            compositionData.time = Util.getDataWidthNumeral(jsonObject.optLong("edt") * 1000);
                            compositionData.tid = jsonObject.optInt("tid");
                            compositionData.nickName = jsonObject.optString("nickname");
                            compositionData.label1 = jsonObject.optString("subcatename");
                            compositionData.label2 = jsonObject.optString("levelname");
                            compositionData.label3 = jsonObject.optString("levelname");
                            compositionData.groupName = jsonObject.optString("groupname");
                            compositionData.pic = jsonObject.optString("picurl");
                            compositionData.inclassStatus = jsonObject.optString("inclassst");
                            mList.add(compositionData);
                        }
                        DispatchUtil.sendMessage(MSG_CLASS_COMPOSITION, "", mSuperHandler);
                    }
                });
    }

    /**
     * Set when a child screen returns RESULT_OK, so that finish passes RESULT_OK on to this
     * screen's caller exactly once.
     */
    private boolean setResult;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 移除分组后重新刷新数据
        if(resultCode == RESULT_OK){
            // Clearing the adapter first keeps the reload's addData from duplicating rows. Any
            // request code counts, so both the 100 and 101 paths refresh.
            mAdapter.setNewData(null);
            setResult = true;
            initRequest();
        }
    }

    @Override
    public void finish() {
        // Placed in finish so that the back button, the back arrow and every other exit path all
        // report the result.
        if(setResult){
            setResult(RESULT_OK);
            setResult = false;
        }
        super.finish();
    }
}
