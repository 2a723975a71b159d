/*
 * Shows the composition groups of one class in a list and lets the user create, rename and delete
 * them. Each network call posts its result as a Message to mSuperHandler, and handleMessage
 * updates the GroupAdapter from it, first hiding the loading indicator. A long press stores a row
 * in mLongItemData; the rename and delete actions then work on that row, and the next list tap or
 * scroll clears it. A bottom panel (layer plus poxBox) builds a group name from a grade, unit and
 * lesson picked in popups, and a dialog takes a typed name instead; either path can also create a
 * classroom with the same name. Returning from a group screen with RESULT_OK reloads the list.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.SimpleAdapter;
import com.mitenia.sesame.composition.classBusiness.data.SyncExerciseUnitData;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityCompositionGroupBinding;
import com.mitenia.sesame.composition.myBusiness.adapter.GroupAdapter;
import com.mitenia.sesame.composition.myBusiness.data.CompositonGroupData;
import com.mitenia.sesame.composition.penBusiness.data.GradeData;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class CompositionGroupActivity extends BaseDataBindActivity<ActivityCompositionGroupBinding> {


    /**
     * Holds the group rows; after a full load, index 0 is the synthetic ungrouped row, so
     * position-based code treats row 0 as special.
     */
    private GroupAdapter mAdapter;
    /**
     * Handler what codes; HttpUtil and the ItgNetSend callbacks receive these values and send them
     * back, so each one must stay distinct from the others.
     */
    private final int MSG_GROUP = 1;//分组
    private final int MSG_NO_GROUP = 2;
    private final int MSG_CREATE_GROUP = 3;//创建分组
    private final int MSG_DELETE_GROUP = 4;//删除分组
    private final int MSG_RENAME_GROUP = 5;//重命名分组
    private final int MSG_EMPTY_GROUP = 7;//没有分组
    private final int MSG_FAIL = 6;
    /**
     * The row currently highlighted by a long press, or null; rename and delete read it when they
     * run, so it must still be set at that moment.
     */
    private CompositonGroupData mLongItemData;//长按选中的对象
    private String mClassId;
    private PopupWindow mPopRecycler;
    private RecyclerView mPopRecyclerView;

    /**
     * Codes for the grade list, unit list and classroom creation replies, sent to the same handler
     * as the group codes.
     */
    private final int MSG_GRADE_OK = 9;
    private final int MSG_GRADE_FAIL = 10;
    private final int GRADE_DEAIL_OK = 11;
    private final int GRADE_DEAIL_FAIL = 12;
    private final int MSG_CREATE_CALSSROOM_OK = 13;//创建课堂成功
    private final int MSG_CREATE_CALSSROOM_FAIL = 14;//创建失败

    private List<GradeData> mGradeDatas;

    /**
     * Caches unit lists by grade name, so each grade's units are fetched at most once for the life
     * of this screen.
     */
    private HashMap<String, List<SyncExerciseUnitData>> mUnitDatas = new HashMap<>();
    private GradeData mCurrentGrade;
    private SyncExerciseUnitData mCurUnit;
    private PopupWindow mLessonSwitchPop;
    /**
     * Adapter position of mLongItemData, used only to refresh that row's highlight; it is not
     * updated when other rows are added or removed.
     */
    private int mLongItemPosition = 0;
    private SimpleAdapter mSimpleAdapter;
    private YqCommonDialog mCrateGroupDialog;
    private YqCommonDialog mCreateCRTDialog;
    private DialogView mDialogView;
    /**
     * Total compositions of the class, taken from the launch bundle; the ungrouped count is
     * derived from it.
     */
    private int mCompositionNum;
    private TextView mCustomClassroom;
    private EditText mInputLessonName;
    private ImageView mSelectLabelImg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_composition_group;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch, so every reply hides the loader, including codes that have no
        // case below.
        hideLoading();
        switch (msg.what) {
            case MSG_GROUP:
                //分组列表
                if (msg.obj != null) {
                    List<CompositonGroupData> groups = (List<CompositonGroupData>) msg.obj;
                    // Ungrouped count = total minus the sum of the group counts; for example, 20
                    // compositions with groups of 5 and 8 give an ungrouped row of 7.
                    int zuowenCount = 0;
                    for (CompositonGroupData groupData : groups) {
                        zuowenCount += groupData.zuowencount;
                    }
                    CompositonGroupData no_group = new CompositonGroupData();
                    no_group.groupid = 0;
                    no_group.groupname = "未分组";
                    no_group.zuowencount = mCompositionNum - zuowenCount;
                    // Inserted at index 0, which is why the long-press listener refuses position
                    // 0.
                    groups.add(0, no_group);
                    mAdapter.setNewData(groups);
                }
                break;
            case MSG_NO_GROUP:
                showError(msg);
                break;
            case MSG_CREATE_GROUP:
                //创建分组
                if (mAdapter.getItemCount() == 1) {
                    CompositonGroupData no_group = new CompositonGroupData();
                    no_group.groupid = 0;
                    no_group.groupname = "未分组";
                    no_group.zuowencount = mCompositionNum;
                    mAdapter.addData(no_group);
                }
                CompositonGroupData group = (CompositonGroupData) msg.obj;
                mAdapter.addData(group);
                // Closes the preset-name panel, because the dialog path and the panel path both
                // end in this message.
                mDataBindingView.layer.setVisibility(View.GONE);
                mDataBindingView.poxBox.setVisibility(View.GONE);
                break;
            case MSG_DELETE_GROUP:
                //删除分组
                if (msg.obj != null) {
                    CompositonGroupData groupData = (CompositonGroupData) msg.obj;
                    // Finds the row with indexOf on the same object handed to deleteGroup's
                    // callback; a missing row (-1) is ignored.
                    int itemIndex = mAdapter.getData().indexOf(groupData);
                    if (itemIndex >= 0) {
                        mAdapter.remove(itemIndex);
                    }
                }
                break;
            case MSG_RENAME_GROUP:
                //修改分组名称
                if (msg.obj != null) {
                    // renameGroup has already set the new name on this object, so only a redraw of
                    // its row is needed.
                    int renameIndex = mAdapter.getData().indexOf(msg.obj);
                    if (renameIndex >= 0) {
                        mAdapter.notifyItemChanged(renameIndex);
                    }
                }
                break;
            case MSG_FAIL:
                showError(msg);
                break;
            case MSG_EMPTY_GROUP:
                // mRecyclerViewNoDataView is prepared in initData through initRecycleViewNoData
                // and carries the no-groups tip and icon.
                mAdapter.setEmptyView(mRecyclerViewNoDataView);
                break;

            case MSG_GRADE_OK:
                //年级列表
                hideLoading();
                mGradeDatas = (List) msg.obj;
                showRecyclerView(mGradeDatas);
                break;
            case MSG_GRADE_FAIL:
                hideLoading();
                showError(msg);
                break;
            case GRADE_DEAIL_OK:
                //单元列表
                hideLoading();
                // The list is stored under whichever grade is current when the reply arrives, then
                // shown straight from the cache.
                mUnitDatas.put(mCurrentGrade.grade, (List<SyncExerciseUnitData>) msg.obj);
                showRecyclerView(mUnitDatas.get(mCurrentGrade.grade));
                break;
            case GRADE_DEAIL_FAIL:
                break;

        }
    }

    @Override
    public void addClick() {
        mDataBindingView.ivBack.setOnClickListener(v -> finish());
        // Opens the preset-name panel with the grade, unit and lesson fields emptied.
        mDataBindingView.ivCreateGroup.setOnClickListener(v -> {
            clearSelected();
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                //list 点击
                if (resetItemState()) {
                    return;
                }
                CompositonGroupData groupData = (CompositonGroupData) adapter.getItem(i);
                Bundle bundle = new Bundle();
                // groupid is sent as a string; the ungrouped row carries id 0. Request code 101
                // leads back to onActivityResult, which reloads on RESULT_OK.
                bundle.putString("groupId", String.valueOf(groupData.groupid));
                bundle.putString("classId", mClassId);
                bundle.putString("groupName", groupData.groupname);
                bundle.putString("type","composition_group");
                SkipUtil.gotoCommonActivityForResult(CompositionGroupActivity.this, ClassCompositionActivity.class, bundle, 101);
            }
        });

        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            //长按弹出修改名称和删除菜单
            if (position == 0) {
                //未分组不能长按
                return true;
            }
            // Clears any earlier highlight first, so that at most one row is marked at a time.
            resetItemState();
            mLongItemData = (CompositonGroupData) adapter.getItem(position);
            mLongItemData.longItem = true;
            mLongItemPosition = position;
            mAdapter.notifyItemChanged(position);
            return true;
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ivRename:
                    //修改名称
                    showCreateGroupDialog(false);
                    break;
                case R.id.ivDeleteGroup:
                    //删除分组
                    deleteGroup();
                    break;
            }
        });

        mDataBindingView.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than dragging (idle or settling) clears the highlight, so an
                // active drag keeps it.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING && mLongItemData != null) {
                    resetItemState();
                }
            }
        });


        //选择年级
        mDataBindingView.selectGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grade list is fetched on the first tap only; later taps reuse mGradeDatas.
                if (mGradeDatas == null) {
                    showLoading();
                    HttpUtil.syncGradeList("http://app.service.example/zuowen/tongbulianxi", mSuperHandler, MSG_GRADE_OK, MSG_GRADE_FAIL);
                } else {
                    showRecyclerView(mGradeDatas);
                }
            }
        });

        //选单元
        mDataBindingView.selectUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A unit needs a chosen grade, because units are requested and cached per grade.
                if (mCurrentGrade == null) {
                    CToast.showCustomToast(CompositionGroupActivity.this, "请选择年级");
                    return;
                }
                if (!mUnitDatas.containsKey(mCurrentGrade.grade)) {
                    showLoading();
                    HttpUtil.syncGradeDetail("http://app.service.example/zuowen/tongbulianxi", mCurrentGrade.grade, mSuperHandler, GRADE_DEAIL_OK, GRADE_DEAIL_FAIL);
                } else {
                    showRecyclerView(mUnitDatas.get(mCurrentGrade.grade));
                }
            }
        });

        //精讲课 评改课
        mDataBindingView.selectLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLessonSwitch();
            }
        });

        //设定上课标签
        mDataBindingView.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view tag holds the on/off state; with no tag set, the first tap turns it to
                // "selected".
                if ("selected".equals(v.getTag())) {
                    v.setTag("unselected");
                    mDataBindingView.content.setImageResource(R.mipmap.person_switch_icon);
                } else {
                    v.setTag("selected");
                    mDataBindingView.content.setImageResource(R.mipmap.person_switch_selected_icon);
                }
            }
        });

        mDataBindingView.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataBindingView.layer.setVisibility(View.GONE);
                mDataBindingView.poxBox.setVisibility(View.GONE);
            }
        });

        mDataBindingView.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order grade, unit, lesson, and the first empty field stops the
                // submit with a toast.
                if (TextUtils.isEmpty(mDataBindingView.selectGrade.getText())) {
                    CToast.showCustomToast(CompositionGroupActivity.this, "请选择年级");
                    return;
                }
                if (TextUtils.isEmpty(mDataBindingView.selectUnit.getText())) {
                    CToast.showCustomToast(CompositionGroupActivity.this, "请选择单元");
                    return;
                }
                if (TextUtils.isEmpty(mDataBindingView.selectLesson.getText())) {
                    CToast.showCustomToast(CompositionGroupActivity.this, "请选择课程");
                    return;
                }
                showLoading();

                // When the label switch is on, a classroom is created as well, using the same
                // "grade-unit-lesson" name; the group request below is always sent.
                if ("selected".equals(mDataBindingView.content.getTag())) {
                    HttpUtil.createClassroom(mClassId, mDataBindingView.selectGrade.getText()
                            + "-" + mDataBindingView.selectUnit.getText() + "-" + mDataBindingView.selectLesson.getText(),
                            MSG_CREATE_CALSSROOM_FAIL, MSG_CREATE_CALSSROOM_OK, mSuperHandler);
                }
                // The group name joins the three field texts with hyphens, e.g. grade G, unit U
                // and lesson L give "G-U-L".
                HttpUtil.requestCreateGroup(mClassId, mDataBindingView.selectGrade.getText()
                        + "-" + mDataBindingView.selectUnit.getText() + "-" + mDataBindingView.selectLesson.getText(),
                        MSG_FAIL, MSG_CREATE_GROUP, mSuperHandler);
            }
        });

        // Switches from the preset panel to the free-text dialog by hiding the panel first.
        mDataBindingView.customClassroom.setOnClickListener(view -> {
            mDataBindingView.layer.setVisibility(View.GONE);
            mDataBindingView.poxBox.setVisibility(View.GONE);
            showCreateCRTdialog();
        });

        mDataBindingView.layer.setOnClickListener(v -> {
            // A tap on the dim layer closes the topmost thing: the picker popup first, then the
            // lesson popup, otherwise the panel itself.
            if (mPopRecycler != null && (mPopRecycler.isShowing())) {
                mPopRecycler.dismiss();
            } else if (mLessonSwitchPop != null && (mLessonSwitchPop.isShowing())) {
                mLessonSwitchPop.dismiss();
            } else {
                if (mDataBindingView.layer.getVisibility() == View.VISIBLE) {
                    mDataBindingView.layer.setVisibility(View.GONE);
                    mDataBindingView.poxBox.setVisibility(View.GONE);
                } else {
                    mDataBindingView.layer.setVisibility(View.GONE);
                    mDataBindingView.poxBox.setVisibility(View.GONE);
                }
            }

        });
        // An empty listener makes poxBox consume taps, so taps inside the panel do not reach the
        // layer beneath and close it.
        mDataBindingView.poxBox.setOnClickListener(view -> {

        });
    }

    /**
     * Returns true when a highlight existed and was removed, which lets the item click swallow
     * that tap.
     */
    private boolean resetItemState() {
        if (mLongItemData != null) {
            mLongItemData.longItem = false;
            mAdapter.notifyItemChanged(mLongItemPosition);
            mLongItemData = null;
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        // The adapter must exist before addClick attaches listeners to it.
        mAdapter = new GroupAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.addItemDecoration(new ItemLineDecoration(2, Color.parseColor("#f1f1f1")));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        initRecycleViewNoData(mDataBindingView.recyclerView);
        setNoDataTip("还没有分组");
        setNoDataIcon(R.mipmap.not_data_icon);
        // Without the launch bundle, mClassId stays null and no group request is sent.
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            showLoading();
            mClassId = bundle.getString("classId");
            // getInt gives 0 when the key is absent, so the ungrouped count is then 0 minus the
            // group counts.
            mCompositionNum = bundle.getInt("compositionNum");
            HttpUtil.requestCompositionGroup(mClassId, MSG_EMPTY_GROUP, MSG_NO_GROUP, MSG_GROUP, mSuperHandler);
        }
    }

    private void showCreateGroupDialog(boolean createGroup) {
        // The dialog and its DialogView are built once and reused; only the texts and the listener
        // change on each call.
        if (mCrateGroupDialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            mCrateGroupDialog = (YqCommonDialog) objects[0];
            mDialogView = (DialogView) objects[1];
            mDialogView.setDialogType(DialogView.INPUT_EDITTEXT_TITLE);
        }
        if (createGroup) {
            mDialogView.setTitle("新建分组");
            mDialogView.setEditHint("请输入分组名称");
        } else {
            mDialogView.setTitle("修改名称");
            mDialogView.setEditHint("请输入新的分组名称");
        }
        mDialogView.setConfirmContent("提交");
        // The listener is replaced on every call, so confirm uses the createGroup value of the
        // latest call.
        mDialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void confirm(com.mitenia.sesame.composition.common.view.DialogView dialog) {
                showLoading();
                if (createGroup) {
                    HttpUtil.requestCreateGroup(mClassId, dialog.getEditContent(), MSG_FAIL, MSG_CREATE_GROUP, mSuperHandler);
                }else {
                    // The dialog is dismissed right after the request is started, whatever the
                    // outcome; failures arrive later as MSG_FAIL.
                    renameGroup(dialog.getEditContent());
                }
                mCrateGroupDialog.dismiss();
            }
        });
        mCrateGroupDialog.show();
    }

    private void showCreateCRTdialog() {
        // All view lookups and listeners are set up once, on first use; later calls only show the
        // dialog again.
        if (mCreateCRTDialog == null) {
            Object[] objects = DialogUtil.getCustomClassroom(this);
            mCreateCRTDialog = (YqCommonDialog) objects[0];
            final View dialogView = (View) objects[1];
            ((TextView) dialogView.findViewById(R.id.title)).setText("创建自定义分组");
            mCustomClassroom = dialogView.findViewById(R.id.customClassroom);
            mCustomClassroom.setText("创建作文分组  >");

            mInputLessonName = dialogView.findViewById(R.id.editContent);
            mInputLessonName.setHint("请输入作文分组名称");

            dialogView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCreateCRTDialog.dismiss();
                }
            });

            dialogView.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name returns silently and leaves the dialog open.
                    if (TextUtils.isEmpty(mInputLessonName.getText())) {
                        return;
                    }
                    showLoading();
                    // mSelectLabelImg is assigned further down in this same setup block, before
                    // the dialog is first shown, so it is set whenever this listener can run.
                    if ("selected".equals((mSelectLabelImg.getTag()))) {
                        HttpUtil.createClassroom(mClassId, mInputLessonName.getText().toString(), MSG_CREATE_CALSSROOM_FAIL,
                                MSG_CREATE_CALSSROOM_OK, mSuperHandler);
                    }
                    HttpUtil.requestCreateGroup(mClassId, mInputLessonName.getText().toString(),
                            MSG_FAIL, MSG_CREATE_GROUP, mSuperHandler);
                    mCreateCRTDialog.dismiss();
                }
            });

            ((TextView) dialogView.findViewById(R.id.label)).setText("创建课堂教学同名课");
            mSelectLabelImg = dialogView.findViewById(R.id.content);
            mSelectLabelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("selected".equals(v.getTag())) {
                        v.setTag("unselected");
                        mSelectLabelImg.setImageResource(R.mipmap.person_switch_icon);
                    } else {
                        v.setTag("selected");
                        mSelectLabelImg.setImageResource(R.mipmap.person_switch_selected_icon);
                    }
                }
            });

            // Goes back from the typed-name dialog to the preset-name panel.
            mCustomClassroom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelected();
                    mCreateCRTDialog.dismiss();
                }
            });
        }
        // Avoids calling show again on a dialog that is already visible.
        if (!mCreateCRTDialog.isShowing()) {
            mCreateCRTDialog.show();
        }
    }

    private void renameGroup(String name) {
        // Works only while a row is long-press selected.
        if (mLongItemData == null) {
            return;
        }
        showLoading();

        // Keeps a local reference because the callback runs later; mLongItemData itself stays set,
        // so the next tap or scroll runs resetItemState on it.
        CompositonGroupData data = mLongItemData;
        mLongItemData.longItem = false;
        mAdapter.notifyItemChanged(mLongItemPosition);
        ItgNetSend.itg().builder(ItgNetSend.PUT).url("https://app.service.example/zuowen/zuowengroup")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("groupname",name)
                .addParam("groupid", String.valueOf(data.groupid))
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String message, int code) {
                        String errorMsg = message;
                        // Code 8013 is turned into the message that group names cannot repeat; any
                        // other code passes the server message through.
                        if (code == 8013) {
                            errorMsg = "分组名称不能重复";
                        }
                        DispatchUtil.sendMessage(MSG_FAIL, errorMsg, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String resultJson) throws JSONException {
                        // The name is changed on the row object only after the server accepts it,
                        // so a failure leaves the old name in the list.
                        data.groupname = name;
                        DispatchUtil.sendMessage(MSG_RENAME_GROUP, data, mSuperHandler);
                    }
                });
    }

    private void deleteGroup() {
        if (mLongItemData == null) {
            return;
        }
        showLoading();

        // The local reference gives the callback the same object that MSG_DELETE_GROUP later looks
        // up with indexOf.
        CompositonGroupData data = mLongItemData;
        mLongItemData.longItem = false;
        mAdapter.notifyItemChanged(mLongItemPosition);

        ItgNetSend.itg().builder(ItgNetSend.DELETE).url("https://app.service.example/zuowen/zuowengroup")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("groupid", String.valueOf(data.groupid))
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String message, int code) {
                        DispatchUtil.sendMessage(MSG_FAIL, message, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String resultJson) throws JSONException {
                        DispatchUtil.sendMessage(MSG_DELETE_GROUP, data, mSuperHandler);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the group screen triggers a full reload; the reload runs through the
        // MSG_GROUP path again, which rebuilds the ungrouped row.
        if (resultCode == RESULT_OK) {
            HttpUtil.requestCompositionGroup(mClassId, MSG_EMPTY_GROUP, MSG_NO_GROUP, MSG_GROUP, mSuperHandler);
        }
    }

    /**
     * One bottom popup serves both the grade list and the unit list; the item type decides what a
     * pick means.
     */
    private void showRecyclerView(List datas) {
        if (mPopRecycler == null) {
            Object[] items = DialogUtil.getBottomRecycler(this);
            mPopRecycler = (PopupWindow) items[0];
            mPopRecyclerView = (RecyclerView) items[1];
            mSimpleAdapter = new SimpleAdapter();
            mPopRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mPopRecyclerView.setAdapter(mSimpleAdapter);
        }
        // The data is replaced even while the popup is showing, but the click listener and
        // showAtLocation run only when it is hidden.
        mSimpleAdapter.setNewData(datas);
        if (!mPopRecycler.isShowing()) {
            mSimpleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Object object = adapter.getItem(position);
                    // Picking a grade empties the unit field, because the old unit belongs to
                    // another grade's list.
                    if (object instanceof GradeData) {
                        mCurrentGrade = (GradeData) object;
                        mDataBindingView.selectUnit.setTextColor(Color.parseColor("#ff333333"));
                        mDataBindingView.selectUnit.setText("");
                        mDataBindingView.selectUnit.setHint("选择单元");
                        mDataBindingView.selectGrade.setText(mCurrentGrade.grade);
                    } else if (object instanceof SyncExerciseUnitData) {
                        mCurUnit = (SyncExerciseUnitData) object;
                        // Unit label format: unitid, the "单元-" text, then unitname; e.g. unitid 3
                        // and unitname X give "3单元-X".
                        mDataBindingView.selectUnit.setText(mCurUnit.unitid + "单元-" + mCurUnit.unitname);
                    }
                    mPopRecycler.dismiss();
                }
            });
            mPopRecycler.setAnimationStyle(R.style.pop_animation);
            mPopRecycler.showAtLocation(mDataBindingView.getRoot(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void showLessonSwitch() {
        // The lesson popup and its two choice listeners are built once; each choice writes its
        // fixed text into selectLesson and closes the popup.
        if (mLessonSwitchPop == null) {
            Object[] lessons = DialogUtil.getLessonSwitchRolePop(this);
            mLessonSwitchPop = (PopupWindow) lessons[0];
            View view = (View) lessons[1];
            view.findViewById(R.id.jinJiangke).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDataBindingView.selectLesson.setText("精讲课");
                    mLessonSwitchPop.dismiss();
                }
            });

            view.findViewById(R.id.pinggaike).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDataBindingView.selectLesson.setText("评改课");
                    mLessonSwitchPop.dismiss();
                }
            });
        }
        if (!mLessonSwitchPop.isShowing()) {
            mLessonSwitchPop.setAnimationStyle(R.style.pop_animation);
            mLessonSwitchPop.showAtLocation(mDataBindingView.getRoot(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the same layers, in the same order, as a tap on the dim layer, and leaves
        // the screen only when none of them is open.
        if (mPopRecycler != null && (mPopRecycler.isShowing())) {
            mPopRecycler.dismiss();
        } else if (mLessonSwitchPop != null && (mLessonSwitchPop.isShowing())) {
            mLessonSwitchPop.dismiss();
        } else {
            if (mDataBindingView.layer.getVisibility() == View.VISIBLE) {
                mDataBindingView.layer.setVisibility(View.GONE);
                mDataBindingView.poxBox.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Shows the panel and resets the three fields to their hints; mCurrentGrade and the caches are
     * kept, so the unit picker still works for the previous grade.
     */
    private void clearSelected() {
        mDataBindingView.layer.setVisibility(View.VISIBLE);
        mDataBindingView.poxBox.setVisibility(View.VISIBLE);

        mDataBindingView.selectGrade.setText("");
        mDataBindingView.selectUnit.setText("");
        mDataBindingView.selectLesson.setText("");

        mDataBindingView.selectGrade.setHint("选择年级");
        mDataBindingView.selectUnit.setHint("选择单元");
        mDataBindingView.selectLesson.setHint("选择课程");
    }
}
