/*
 * Lists the classrooms of one class in a recycler view and lets the teacher open, create, rename
 * and delete them. Every network request is sent through HttpUtil helpers or ItgNetSend and
 * reports back as a Message to mSuperHandler, where handleMessage updates the adapter and hides
 * the loading view. A new classroom is named either from an overlay panel (layer plus poxBox),
 * where grade, unit and lesson are picked from bottom popups, or from a custom-name dialog; either
 * path can also request a group when its toggle is selected. A long press marks one row with
 * option, and mCurLongPosition records the row that later rename and delete results are applied
 * to. Opening a room starts ClassExerciseActivity for a result, and an OK result reloads the list.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.ClassroomTeacherAdapter;
import com.mitenia.sesame.composition.classBusiness.adt.SimpleAdapter;
import com.mitenia.sesame.composition.classBusiness.data.ClassroomTaskData;
import com.mitenia.sesame.composition.classBusiness.data.SyncExerciseUnitData;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.ScreenSizeUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityCrtBinding;
import com.mitenia.sesame.composition.penBusiness.data.GradeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassroomTeacherActivity extends BaseDataBindActivity<ActivityCrtBinding> {

    /**
     * Request code for ClassExerciseActivity; only this code together with RESULT_OK reloads the
     * list in onActivityResult.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * Handler message codes. Each request is given its own OK and FAIL code so the single switch
     * in handleMessage can tell results apart, which means the codes must stay distinct from each
     * other.
     */
    private final int MSG_CREATE_CALSSROOM_OK = 1;
    private final int MSG_CREATE_CALSSROOM_FAIL = 2;
    private final int MSG_LIST_CALSSROOM_OK = 3;
    private final int MSG_LIST_CALSSROOM_FAIL = 4;
    private final int MSG_RENAME_CALSSROOM_OK = 5;
    private final int MSG_RENAME_CALSSROOM_FAIL = 6;
    private final int MSG_DELETE_CALSSROOM_OK = 7;
    private final int MSG_DELETE_CALSSROOM_FAIL = 8;
    private final int MSG_GRADE_OK = 9;
    private final int MSG_GRADE_FAIL = 10;
    /**
     * Result codes for fetching the unit list of one grade.
     */
    private final int GRADE_DEAIL_OK = 11;
    private final int GRADE_DEAIL_FAIL = 12;
    private final int MSG_CREATE_GROUP = 13;
    private final int MSG_CREATE_GROUP_FAIL = 14;
    private ClassroomTeacherAdapter mAdapter;
    private PopupWindow mLessonSwitchPop,mPopRecycler;
    private RecyclerView mPopRecyclerView;
    /**
     * Index of the long-pressed row. Rename and delete results are applied at this index, and it
     * keeps its value after goneOption clears mCurLongData.
     */
    private int mCurLongPosition = 0;
    private YqCommonDialog mModifyDialog,mCreateCRTDialog;
    /**
     * Row currently in option mode, or null when no row is; at most one row holds option == true
     * at a time.
     */
    private ClassroomTaskData mCurLongData;
    /**
     * Group toggle inside the custom-name dialog; a tag of "selected" means a group request is
     * sent together with the classroom.
     */
    private ImageView mSelectLabelImg;
    private SimpleAdapter mSimpleAdapter;
    private GradeData mCurrentGrade;
    //当前选中的单元数据
    private SyncExerciseUnitData mCurUnit;
    /**
     * Unit lists cached by grade string, so the units of each grade are fetched at most once while
     * the activity lives.
     */
    private HashMap<String, List<SyncExerciseUnitData>> mUnitDatas = new HashMap<>();
    private int mScreenHeight;
    /**
     * Stays null until the first grade fetch succeeds and is reused after that, so the grade list
     * is requested only once.
     */
    private List<GradeData> mGradeDatas;
    private TextView mCustomClassroom;
    private EditText mInputLessonName;
    /**
     * Read from the intent bundle and left null when the bundle is missing; it is sent with both
     * the list request and the create request.
     */
    private String mClassId;
    /**
     * The rename dialog's confirm listener is built only once, so it reads this field instead of a
     * parameter in order to act on the room chosen most recently.
     */
    private int mModifyRoomId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_crt;
    }

    @Override
    public void initData() {
        // Screen height, taken from the default screen density helper.
        mScreenHeight = ScreenSizeUtil.getDefaultScreenDensity(this).getHeight();
        // mAdapter is created here; the listeners in addClick and the cases in handleMessage all
        // work on this instance.
        mAdapter = new ClassroomTeacherAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.addItemDecoration(new ItemLineDecoration(false));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        //获取 班级ID
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (bundle != null){
            mClassId = bundle.getString("classId");
        }
        // handleMessage hides this loading view on both the list OK and the list FAIL result.
        showLoading();
        listClassroom();

        // Tapping the dim layer closes the topmost popup first (grade/unit list, then lesson
        // picker) and returns; only when neither popup is showing does it hide the panel.
        mDataBindingView.layer.setOnClickListener(view -> {
            if (mPopRecycler != null && mPopRecycler.isShowing()) {
                mPopRecycler.dismiss();
                return;
            }
            if (mLessonSwitchPop != null && mLessonSwitchPop.isShowing()) {
                mLessonSwitchPop.dismiss();
                return;
            }
            if (mDataBindingView.layer.getVisibility() == View.VISIBLE) {
                mDataBindingView.layer.setVisibility(View.GONE);
                mDataBindingView.poxBox.setVisibility(View.GONE);
            } else {
                mDataBindingView.layer.setVisibility(View.GONE);
                mDataBindingView.poxBox.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void addClick() {
        //返回
        mDataBindingView.back.setOnClickListener(view -> finish());

        // A tap while some row is in option mode only clears that mode, because goneOption then
        // returns true and the room is not opened. Only CONTENT_VIEW rows open
        // ClassExerciseActivity; other row types are ignored here.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!goneOption()) {
                ClassroomTaskData item = (ClassroomTaskData) adapter.getItem(position);
                if (item.type == ClassroomTaskData.CONTENT_VIEW) {
                    Intent intent = new Intent(this, ClassExerciseActivity.class);
                    intent.putExtra("roomname", item.roomname);
                    intent.putExtra("roomid", item.roomid);
                    intent.putExtra("finished", item.isFinished());
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });

        // Keeps one row in option mode: the previous row is cleared and redrawn before the new one
        // is marked. Returning true consumes the long press, so the item click listener does not
        // also fire.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (mCurLongData != null) {
                mCurLongData.option = false;
                mAdapter.notifyItemChanged(mCurLongPosition);
                mCurLongData = null;
            }
            mCurLongData = (ClassroomTaskData) adapter.getItem(position);
            mCurLongData.option = true;
            mCurLongPosition = position;
            adapter.notifyItemChanged(mCurLongPosition);
            return true;
        });

        // Child controls act on the tapped row's roomid, and option mode is cleared afterwards in
        // every branch, including default.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ClassroomTaskData item = (ClassroomTaskData) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.ivDeleteGroup:
                    deleteClassroom(item.roomid);
                    break;
                case R.id.ivRename:
                    modifyName(item.roomid);
                    break;
                // The create-classroom row opens the panel; clearSelected shows it with empty
                // fields.
                case R.id.llCreateClass:
                    //弹出创建课堂面板
                    clearSelected();
                    break;
                default:
                    break;
            }
            goneOption();
        });

        // The grade list is requested only while mGradeDatas is null. The MSG_GRADE_OK result
        // caches the list and then opens the popup.
        mDataBindingView.selectGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGradeDatas == null) {
                    showLoading();
                    HttpUtil.syncGradeList("http://app.example/writing/tongbulianxi",mSuperHandler,MSG_GRADE_OK,MSG_GRADE_FAIL);
                }else {
                    showRecyclerView(mGradeDatas);
                }
            }
        });

        mDataBindingView.selectUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Units depend on a grade, so nothing is fetched until a grade has been picked.
                if (mCurrentGrade == null) {
                    CToast.showCustomToast(ClassroomTeacherActivity.this,"请选择年级");
                    return;
                }

                // Closes any open popup first, so showRecyclerView below finds it hidden and shows
                // it again with the unit list.
                if (mPopRecycler.isShowing()) {
                    mPopRecycler.dismiss();
                }

                // The cache is keyed by the grade string. GRADE_DEAIL_OK stores its result under
                // mCurrentGrade.grade as it is when the message arrives.
                if (!mUnitDatas.containsKey(mCurrentGrade.grade)) {
                    showLoading();
                    HttpUtil.syncGradeDetail("http://app.example/writing/tongbulianxi",mCurrentGrade.grade,mSuperHandler,GRADE_DEAIL_OK,GRADE_DEAIL_FAIL);
                }else {
                    showRecyclerView(mUnitDatas.get(mCurrentGrade.grade));
                }
            }
        });


        mDataBindingView.selectLesson.setOnClickListener(view -> {
            showLessonSwitch();
        });

        // Flips the tag between "selected" and "unselected". A null initial tag counts as
        // unselected, so the first tap selects.
        mDataBindingView.content.setOnClickListener(view -> {
            //切换图片状态
            if ("selected".equals((String) view.getTag())) {
                view.setTag("unselected");
                mDataBindingView.content.setImageResource(R.mipmap.person_switch_icon);
            } else {
                view.setTag("selected");
                mDataBindingView.content.setImageResource(R.mipmap.person_switch_selected_icon);
            }
        });

        mDataBindingView.tvCancel.setOnClickListener(view -> {
            mDataBindingView.layer.setVisibility(View.GONE);
            mDataBindingView.poxBox.setVisibility(View.GONE);
        });

        mDataBindingView.tvConfirm.setOnClickListener(view -> {
            // Grade, unit and lesson are checked in that order, and only the first empty one is
            // reported before returning.
            if (TextUtils.isEmpty(mDataBindingView.selectGrade.getText())) {
                CToast.showCustomToast(ClassroomTeacherActivity.this, "请选择年级");
                return;
            }
            if (TextUtils.isEmpty(mDataBindingView.selectUnit.getText())) {
                CToast.showCustomToast(ClassroomTeacherActivity.this, "请选择单元");
                return;
            }
            if (TextUtils.isEmpty(mDataBindingView.selectLesson.getText())) {
                CToast.showCustomToast(ClassroomTeacherActivity.this, "请选择课程");
                return;
            }
            // Builds the name as grade-unit-lesson. For example, grade "A", unit "2单元-B" and
            // lesson "C" give "A-2单元-B-C".
            showLoading();

            // A group is requested only when the toggle is selected, but the classroom is created
            // in both cases. The two requests run independently, and both helpers take the fail
            // code before the OK code, with the handler last.
            if ("selected".equals((String) mDataBindingView.content.getTag())) {
                //发送创建分组的请求
                HttpUtil.requestCreateGroup(mClassId, mDataBindingView.selectGrade.getText()+"-" +
                                mDataBindingView.selectUnit.getText()+"-"+
                                mDataBindingView.selectLesson.getText(),
                                MSG_CREATE_GROUP_FAIL,MSG_CREATE_GROUP,mSuperHandler);
            }
            //创建课堂
            HttpUtil.createClassroom(mClassId,mDataBindingView.selectGrade.getText()+"-" +
                            mDataBindingView.selectUnit.getText()+"-"+
                            mDataBindingView.selectLesson.getText(),
                            MSG_CREATE_CALSSROOM_FAIL,MSG_CREATE_CALSSROOM_OK,mSuperHandler);
        });

        // Switches from the panel to the custom-name dialog by hiding the panel first.
        mDataBindingView.customClassroom.setOnClickListener(view -> {
            mDataBindingView.layer.setVisibility(View.GONE);
            mDataBindingView.poxBox.setVisibility(View.GONE);
            showCreateCRTdialog();
        });

        // Setting any listener makes poxBox clickable, so taps inside the panel are consumed by it
        // rather than passed to views beneath it.
        mDataBindingView.poxBox.setOnClickListener(view -> {
            
        });
    }

    /**
     * Clears option mode and redraws that row. It returns true only if a row was in option mode,
     * and the item click listener uses that to skip opening the room.
     */
    private boolean goneOption() {
        if (mCurLongData != null) {
            mCurLongData.option = false;
            mAdapter.notifyItemChanged(mCurLongPosition);
            mCurLongData = null;
            return true;
        }
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on mSuperHandler. Each handled case hides the loading view before updating the UI.
        switch (msg.what) {
            case MSG_CREATE_CALSSROOM_OK:
                hideLoading();
                mDataBindingView.layer.setVisibility(View.GONE);
                mDataBindingView.poxBox.setVisibility(View.GONE);
                // Builds the row from the message: msg.obj holds the room name, arg1 holds the
                // room id, and exercise starts at 0.
                ClassroomTaskData data = new ClassroomTaskData();
                data.roomname = (String) msg.obj;
                data.exercise = 0;
                data.roomid = msg.arg1;
                // Inserts before the last item so the bottom row stays last. For example, 3 rooms
                // plus the bottom row make 4 items, so the new room goes in at index 3.
                mAdapter.addData(mAdapter.getItemCount() - 1, data);
                break;
            case MSG_CREATE_CALSSROOM_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            case MSG_LIST_CALSSROOM_OK:
                hideLoading();
                // Replaces the list and then appends the bottom row. A list that came back empty
                // (CODE_EMPTY) therefore shows only the bottom row.
                mAdapter.replaceData((List) msg.obj);
                mAdapter.addData(ClassroomTeacherAdapter.getBottom());
                break;
            case MSG_LIST_CALSSROOM_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                // On failure the bottom row is still appended to whatever the adapter already
                // holds.
                mAdapter.addData(ClassroomTeacherAdapter.getBottom());
                break;
            case MSG_RENAME_CALSSROOM_OK:
                hideLoading();
                // msg.obj is the name that was sent in the rename request, written into the row at
                // mCurLongPosition.
                mAdapter.getItem(mCurLongPosition).roomname = (String) msg.obj;
                mAdapter.notifyItemChanged(mCurLongPosition);
                break;
            case MSG_RENAME_CALSSROOM_FAIL:
            // These three failures fall through to one shared toast of the message text.
            case MSG_DELETE_CALSSROOM_FAIL:
            case MSG_CREATE_GROUP_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            case MSG_DELETE_CALSSROOM_OK:
                hideLoading();
                // Removes the row at mCurLongPosition, the row whose delete control was tapped.
                mAdapter.remove(mCurLongPosition);
                break;
            case MSG_GRADE_OK:
                hideLoading();
                // Caches the grades so that later taps on selectGrade skip the request.
                mGradeDatas = (List<GradeData>) msg.obj;
                showRecyclerView(mGradeDatas);
                break;
            case MSG_GRADE_FAIL:
                hideLoading();
                showError(msg);
                break;
            case GRADE_DEAIL_OK:
                hideLoading();
                // Stores the units under the grade that is current at arrival, then shows them.
                mUnitDatas.put(mCurrentGrade.grade,(List<SyncExerciseUnitData>)msg.obj);
                showRecyclerView(mUnitDatas.get(mCurrentGrade.grade));
                break;
            case GRADE_DEAIL_FAIL:
                hideLoading();
                showError(msg);
                break;
            default:
                break;
        }
    }

    private void modifyName(int roomid) {
        // The room id is stored in the field so the dialog, once built, always renames the room
        // chosen by the latest call.
        mModifyRoomId = roomid;
        // The dialog and its confirm listener are created on first use only and reused after that.
        if (mModifyDialog == null) {
            Object[] dialog = DialogUtil.getDialog(this);
            mModifyDialog = (YqCommonDialog) dialog[0];
            DialogView view = (DialogView) dialog[1];
            view.setDialogType(DialogView.INPUT_EDITTEXT_TITLE);
            view.setTitle("修改课名");
            view.setEditHint("请输入新课名");
            view.setConfirmContent("提交");
            view.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm(DialogView dialogView) {
                    showLoading();
                    // Sends the text typed in the dialog; renameClassroom shows the loading view
                    // again itself.
                    renameClassroom(dialogView.getEditContent(), mModifyRoomId);
                    mModifyDialog.dismiss();
                }
            });
        }
        if (!mModifyDialog.isShowing()) {
            mModifyDialog.show();
        }
    }

    /**
     * 显示rectclerview的形式
     */
    private void showRecyclerView(List datas) {
        // One popup and one SimpleAdapter serve both the grade list and the unit list; the click
        // listener tells them apart by the type of the item.
        if (mPopRecycler == null) {
            Object[] objects = DialogUtil.getBottomRecycler(this);
            mPopRecycler = (PopupWindow) objects[0];
            mPopRecyclerView = (RecyclerView) objects[1];
            mSimpleAdapter = new SimpleAdapter();
            mPopRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mPopRecyclerView.setAdapter(mSimpleAdapter);
        }

        // Replaces the popup's content even while it is showing, so an open popup is updated in
        // place.
        mSimpleAdapter.setNewData(datas);

        // The listener is attached and the popup shown only when it is hidden, so a popup that is
        // already open is left as it is.
        if (!mPopRecycler.isShowing()) {
            mSimpleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Object o = adapter.getItem(position);
                    if (o instanceof GradeData) {
                        //数据为 年级数据，替换单元
                        mCurrentGrade = (GradeData) o;
                        // A new grade clears the chosen unit, because units belong to a grade. The
                        // popup's item listener is the only place that sets mCurrentGrade.
                        mDataBindingView.selectUnit.setText("");
                        mDataBindingView.selectUnit.setHint("选择单元");
                        //设置 年级名字
                        mDataBindingView.selectGrade.setText(mCurrentGrade.grade);
                    } else if (o instanceof SyncExerciseUnitData) {
                        //数据为 单元数据，设置单元名字
                        mCurUnit = (SyncExerciseUnitData) o;
                        // The unit label is unitid + "单元-" + unitname. For example, unitid 3 and
                        // unitname "X" give "3单元-X", which becomes the middle part of the created
                        // room name.
                        mDataBindingView.selectUnit.setText(mCurUnit.unitid + "单元-" + mCurUnit.unitname);
                    }
                    mPopRecycler.dismiss();
                }
            });

            mPopRecycler.setAnimationStyle(R.style.pop_animation);
            mPopRecycler.showAtLocation(mDataBindingView.getRoot(), Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * 课程选择
     **/
    private void showLessonSwitch() {
        // The lesson popup is built once; each of its two options writes a fixed lesson text and
        // closes the popup.
        if (mLessonSwitchPop == null) {
            Object[] roles = DialogUtil.getLessonSwitchRolePop(this);
            mLessonSwitchPop = (PopupWindow) roles[0];
            View view = (View) roles[1];

            view.findViewById(R.id.jinJiangke).setOnClickListener(view1 -> {
                mDataBindingView.selectLesson.setText("精讲课");
                mLessonSwitchPop.dismiss();
            });

            view.findViewById(R.id.pinggaike).setOnClickListener(view1 -> {
                mDataBindingView.selectLesson.setText("评改课");
                mLessonSwitchPop.dismiss();
            });

        }

        if (!mLessonSwitchPop.isShowing()){
            mLessonSwitchPop.setAnimationStyle(R.style.pop_animation);
            mLessonSwitchPop.showAtLocation(mDataBindingView.getRoot(),Gravity.BOTTOM,0,0);
        }
    }

    private void showCreateCRTdialog() {
        // The custom dialog is built once; its views and listeners are kept in fields and reused
        // on later calls.
        if (mCreateCRTDialog == null){
            Object[] crts = DialogUtil.getCustomClassroom(this);
            mCreateCRTDialog = (YqCommonDialog) crts[0];
            View view = (View) crts[1];
            mCustomClassroom = view.findViewById(R.id.customClassroom);
            mInputLessonName = view.findViewById(R.id.editContent);
            view.findViewById(R.id.tvCancel).setOnClickListener(view1 -> mCreateCRTDialog.dismiss());
            view.findViewById(R.id.tvConfirm).setOnClickListener(view1 -> {
                // A blank name just returns and leaves the dialog open.
                if (TextUtils.isEmpty(mInputLessonName.getText())) {
                    return;
                }
                showLoading();
                // mSelectLabelImg is assigned further down in this same block, before any click
                // can run this listener.
                if ("selected".equals((String) mSelectLabelImg.getTag())) {
                    //发送创建分组的请求
                    HttpUtil.requestCreateGroup(mClassId, mInputLessonName.getText().toString(),
                            MSG_CREATE_GROUP_FAIL,MSG_CREATE_GROUP,mSuperHandler);
                }
                // The classroom is created in every case; the group request depends only on the
                // toggle's tag.
                HttpUtil.createClassroom(mClassId, mInputLessonName.getText().toString(),MSG_CREATE_CALSSROOM_FAIL,
                        MSG_CREATE_CALSSROOM_OK, mSuperHandler);
                mCreateCRTDialog.dismiss();
            });
            //选择标签
            mSelectLabelImg = view.findViewById(R.id.content);
            mSelectLabelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //切换图片状态
                    if ("selected".equals((String) v.getTag())) {
                        v.setTag("unselected");
                        mSelectLabelImg.setImageResource(R.mipmap.person_switch_icon);
                    } else {
                        v.setTag("selected");
                        mSelectLabelImg.setImageResource(R.mipmap.person_switch_selected_icon);
                    }
                }
            });

            //返回创建课堂面板
            mCustomClassroom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelected();
                    mCreateCRTDialog.dismiss();
                }
            });
        }

        if (!mCreateCRTDialog.isShowing()){
            mCreateCRTDialog.show();
        }
    }

    private void renameClassroom(String roomname, int roomid) {
        showLoading();
        // PUT with skey, uid, the new roomname and roomid as parameters.
        ItgNetSend.itg().builder(ItgNetSend.PUT)
                .url("http://app.example/writing/classroom")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomname", roomname)
                .addParam("roomid", "" + roomid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String emsg, int ecode) {
                        // Failure code 8013 is given a fixed message in place of the server's
                        // text; any other code passes emsg through unchanged.
                        DispatchUtil.sendMessage(MSG_RENAME_CALSSROOM_FAIL, ecode == 8013 ? "课名不能重复" : emsg,
                                mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optInt returns 0 when "eid" is missing, so a reply without eid
                            // counts as success. The OK message carries the name that was
                            // submitted, not one read from the reply.
                            if (jsonObject.optInt("eid") == 0) {
                                DispatchUtil.sendMessage(MSG_RENAME_CALSSROOM_OK, roomname, mSuperHandler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON is reported through the rename FAIL
                            // path.
                            DispatchUtil.sendMessage(MSG_RENAME_CALSSROOM_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    private void deleteClassroom(int roomid) {
        showLoading();
        // DELETE with skey, uid and roomid; the reply is handled the same way as a rename.
        ItgNetSend.itg().builder(ItgNetSend.DELETE)
                .url("http://app.example/writing/classroom")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", roomid + "")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String emsg, int ecode) {
                        DispatchUtil.sendMessage(MSG_DELETE_CALSSROOM_FAIL, emsg, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.optInt("eid") == 0) {
                                // On success the OK message carries roomid, and handleMessage
                                // removes the row at mCurLongPosition.
                                DispatchUtil.sendMessage(MSG_DELETE_CALSSROOM_OK, roomid, mSuperHandler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_DELETE_CALSSROOM_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    private void listClassroom() {
        // GET of the rooms of mClassId with roomtype "zuowen". No loading view is shown here, so
        // callers show one if they need it.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.example/writing/classroom")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", mClassId)
                .addParam("roomtype", "zuowen")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String emsg, int ecode) {
                        // An error code equal to CODE_EMPTY is treated as an empty list rather
                        // than a failure.
                        if (ecode != CODE_EMPTY) {
                            DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_FAIL, emsg, mSuperHandler);
                        } else {
                            DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_OK, new ArrayList(), mSuperHandler);
                        }
                    }

                    @Override
                    public void onWrapResponse(String data) {
                        try {
                            // Gson parses the body as a List<ClassroomTaskData>; any exception
                            // during parsing is reported as a list failure.
                            DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_OK,
                                    (List) new Gson().fromJson(data, new TypeToken<List<ClassroomTaskData>>() {
                                    }.getType()), mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list only when ClassExerciseActivity was opened with REQUEST_CODE and
        // returned RESULT_OK.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            listClassroom();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the grade/unit popup first, then the lesson popup, then the panel; the
        // activity finishes only when none of these is open.
        if (mPopRecycler != null && mPopRecycler.isShowing()) {
            mPopRecycler.dismiss();
            return;
        }
        if (mLessonSwitchPop != null && mLessonSwitchPop.isShowing()) {
            mLessonSwitchPop.dismiss();
            return;
        }
        if (mDataBindingView.layer.getVisibility() == View.VISIBLE) {
            mDataBindingView.layer.setVisibility(View.GONE);
            mDataBindingView.poxBox.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    //清空所有选择
    private void clearSelected(){
        // Shows the panel and resets the three fields to their hints. mCurrentGrade, mCurUnit and
        // the content toggle's tag keep their earlier values.
        mDataBindingView.layer.setVisibility(View.VISIBLE);
        mDataBindingView.poxBox.setVisibility(View.VISIBLE);
        mDataBindingView.selectGrade.setText("");
        mDataBindingView.selectUnit.setText("");
        mDataBindingView.selectLesson.setText("");
        mDataBindingView.selectGrade.setHint("选择年级");
        mDataBindingView.selectLesson.setHint("选择课程");
        mDataBindingView.selectUnit.setHint("选择单元");
    }
}
