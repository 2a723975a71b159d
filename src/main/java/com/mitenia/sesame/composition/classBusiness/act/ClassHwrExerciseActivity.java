/*
 * Shows one class's handwriting exercises in a two-tab list (Chinese and English practice), so the
 * teacher can create, push, view and delete exercises and end the lesson. initData builds the tabs
 * and calls listClassroom. Its result, handled in handleMessage, either takes the first existing
 * room's id or asks for a new room to be created. After that, each network call posts a success or
 * failure message code back to handleMessage through mSuperHandler, where the list and UI are
 * updated. Three things share state: the room id in mRoomid, the selected tab's type in
 * mSelectCourseType, and the long-pressed row in mCurLongData and mCurLongPosition.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.ClassHwrExerciseAdapter;
import com.mitenia.sesame.composition.classBusiness.data.ClassroomTaskData;
import com.mitenia.sesame.composition.classBusiness.data.ExerciseData;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityHwrExerciseBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassHwrExerciseActivity extends BaseDataBindActivity<ActivityHwrExerciseBinding> {

    private ClassHwrExerciseAdapter mAdapter;
    /**
     * Shared by every tab frame built in createBarView; it hands the tapped frame to
     * changeBarTextViewBg.
     */
    private View.OnClickListener barOnclickListener;

    /**
     * Created the first time showConfirmDialog runs and reused after that, together with its
     * content view below.
     */
    private YqCommonDialog confirmDialog;

    private PenSimpleView dialogSimpleView;

    /**
     * Result codes come in success/failure pairs, one pair per request; each network callback
     * posts one of them and handleMessage switches on it.
     */
    private final int MSG_LIST_EXERCISE_OK = 3;
    private final int MSG_LIST_EXERCISE_FAIL = 4;
    private final int MSG_PUSH_EXERCISE_OK = 5;
    private final int MSG_PUSH_EXERCISE_FAIL = 6;
    private final int MSG_DELETE_EXERCISE_OK = 7;
    private final int MSG_DELETE_EXERCISE_FAIL = 8;
    private final int MSG_FINISH_CALSSROOM_OK = 9;
    private final int MSG_FINISH_CALSSROOM_FAIL = 10;
    private final int MSG_CREATE_CALSSROOM_OK = 11;
    private final int MSG_CREATE_CALSSROOM_FAIL = 12;
    private final int MSG_LIST_CALSSROOM_OK = 13;
    private final int MSG_LIST_CALSSROOM_FAIL = 14;

    /**
     * One request code serves both the create screen and the watch screen, because
     * onActivityResult reloads on RESULT_OK whatever the request code is.
     */
    private static final int REQUEST_CODE = 10;

    /**
     * The row whose option controls are currently shown after a long press, or null when none is.
     * mCurLongPosition keeps that row's adapter index even after goneOption clears this field.
     */
    private ExerciseData mCurLongData;
    private int mCurLongPosition;

    private String mClassId;
    /**
     * Stays 0 until a classroom is listed or created; gotoCreateExerciseActivity does nothing
     * while it is not positive.
     */
    private int mRoomid;
    /**
     * The ectype sent with exercise requests. createBarView overwrites it with the first tab's
     * tag, and a tab tap overwrites it again.
     */
    private String mSelectCourseType = "xiezi";
    /**
     * The tab frame drawn as selected, so changeBarTextViewBg can reset its text before it
     * highlights the new one.
     */
    private FrameLayout currentSelectView;

    /**
     * Another screen sends this local broadcast when an assignment is finished; the current tab's
     * list is then reloaded.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播更新展示列表
            DLog.e("------> ClassExerciseActivity 接收SelectParagraphActivity广播 更新展示列表数据");
            listExercise(mSelectCourseType);
            // Marks this screen's result as OK so whoever started it knows the exercises changed.
            ClassHwrExerciseActivity.this.setResult(Activity.RESULT_OK);
        }
    };

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("finish_assign_execise"));


        mAdapter = new ClassHwrExerciseAdapter();

        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.addItemDecoration(new ItemLineDecoration());
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        // classId comes from the bundle extra. If that bundle is missing, mClassId stays null and
        // listClassroom sends it as is.
        Bundle extra = getIntent().getBundleExtra("intent_extra_bundle");
        if (extra != null) {
            mClassId = extra.getString("classId");
        }

        // The tabs are fixed: each entry's type is the ectype used in requests, and its name is
        // the tab label.
        List<HwrBookData> datas = new ArrayList<>();
        HwrBookData obj = new HwrBookData();
        obj.name="中文练习";
        obj.type="xiezi";
        datas.add(obj);
        HwrBookData obj2 = new HwrBookData();
        obj2.name="英文练习";
        obj2.type="xiezien";
        datas.add(obj2);
        createBarView(datas);
        // Starts the chain: a classroom list reply leads either to listExercise or to
        // createClassroom, handled in handleMessage.
        listClassroom();
    }


    /**
     * Opens the create screen with the room id, the custom flag and the current tab's ectype. It
     * does nothing until a room id has been set.
     */
    private void gotoCreateExerciseActivity(boolean isCustom) {
        if (mRoomid > 0) {
            Intent intent = new Intent(this, CreateHwrExerciseActivity.class);
            intent.putExtra("roomid", mRoomid);
            intent.putExtra("custom", isCustom);
            intent.putExtra("ectype", mSelectCourseType);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());
        mDataBindingView.createExercise.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View v) {
                // While a row shows its options, the first tap elsewhere only hides them and does
                // not act.
                if (goneOption()) {
                    return;
                }
                gotoCreateExerciseActivity(false);
            }
        });
        mDataBindingView.customExercise.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View v) {
                if (goneOption()) {
                    return;
                }
                gotoCreateExerciseActivity(true);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (goneOption()) {
                    return;
                }

                ExerciseData data = (ExerciseData) adapter.getItem(position);
                // Rows that do not need a push open the watch screen for result, so a change there
                // reloads the list. Rows that need a push open a read-only detail view of the
                // words in v2.
                if (!data.isNeedPush()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("roomid", mRoomid);
                    bundle.putString("v1", data.v1);
                    bundle.putString("v2", data.v2);
                    bundle.putInt("ecid", data.ecid);
                    bundle.putString("ecname", data.ecname);
                    bundle.putBoolean("finished", data.isFinished());
                    bundle.putString("ectype", data.ectype);
                    bundle.putInt("status", data.status);
                    SkipUtil.gotoCommonActivityForResult(ClassHwrExerciseActivity.this, WatchAssignActivity.class, bundle, REQUEST_CODE);
                } else {
                    Intent intent = new Intent(ClassHwrExerciseActivity.this, ClassHwrViewDetailActivity.class);
                    // Only ectype "xiezi" maps to "chinese"; any other value, including "xiezien",
                    // is passed as "english".
                    intent.putExtra("course_type", "xiezi".equals(data.ectype) ? "chinese" : "english");
                    intent.putExtra("show_words", data.v2);
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ExerciseData item = (ExerciseData) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ivDeleteGroup:
                        // 删除作业
                        goneOption();
                        deleteExercise(mRoomid, item.ecid);
                        break;
                    case R.id.push:
                        // 推送作业
                        if (goneOption()) {
                            return;
                        }
                        // If options were showing, this tap only closes them, so the user has to
                        // tap push again.
                        pushExercise(item);
                        break;
                }
            }
        });
        // Only one row shows its options at a time: the previous row is reset and redrawn before
        // the new one is flagged. Returning true consumes the long press.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (mCurLongData != null) {
                    mCurLongData.option = false;
                    adapter.notifyItemChanged(mCurLongPosition);
                }

                mCurLongData = (ExerciseData) adapter.getItem(position);
                mCurLongData.option = true;
                mCurLongPosition = position;
                adapter.notifyItemChanged(mCurLongPosition);
                return true;
            }
        });
    }

    /**
     * Hides the shown row's options and returns true if there were any; returns false when nothing
     * was showing. Click handlers use the return value to swallow one tap.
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

    /**
     * Runs for every code posted by the request callbacks. Each branch hides the loading
     * indicator, except MSG_CREATE_CALSSROOM_OK, which only records the new room id.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LIST_EXERCISE_OK:
                hideLoading();
                mDataBindingView.tip.setVisibility(View.GONE);
                // Replaces the whole list with the already sorted result from listExercise.
                mAdapter.setNewData((List<ExerciseData>) msg.obj);
                break;
            case MSG_PUSH_EXERCISE_OK:
                hideLoading();
                // msg.obj is the same ExerciseData row that was pushed, so setting its status in
                // place and redrawing updates that row without a reload.
                ExerciseData data = (ExerciseData) msg.obj;
                data.status = 1;
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_DELETE_EXERCISE_OK:
                hideLoading();
                // Removes by the stored long-press index, not by the room id the message carries.
                // This relies on no other long press happening before the reply arrives.
                mAdapter.remove(mCurLongPosition);
                setResult(Activity.RESULT_OK);
                break;
            case MSG_FINISH_CALSSROOM_OK:
                hideLoading();
                // Sets the result before finishing so the caller can react to the lesson ending.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case MSG_LIST_EXERCISE_FAIL:
            case MSG_PUSH_EXERCISE_FAIL:
            case MSG_DELETE_EXERCISE_FAIL:
            case MSG_FINISH_CALSSROOM_FAIL:
            case MSG_LIST_CALSSROOM_FAIL:
            case MSG_CREATE_CALSSROOM_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            case MSG_LIST_CALSSROOM_OK:
                hideLoading();
                List<ClassroomTaskData> list = (List<ClassroomTaskData>) msg.obj;
                // Only the first room in the list is used. An empty or null list makes this screen
                // create a new handwriting room for the class.
                if (list != null && list.size() > 0) {
                    mRoomid = list.get(0).roomid;
                    listExercise(mSelectCourseType);
                } else {
                    HttpUtil.createClassroom(mClassId, "写字课堂", "xiezi", MSG_CREATE_CALSSROOM_FAIL, MSG_CREATE_CALSSROOM_OK, mSuperHandler);
                }
                break;
            // The room id arrives in arg1. No exercise list is requested in this branch.
            case MSG_CREATE_CALSSROOM_OK:
                mRoomid = msg.arg1;
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_exercise;
    }


    /**
     * Loads exercises for the given room and ectype. The JSON array is parsed, sorted, and posted
     * as MSG_LIST_EXERCISE_OK. Any parse or sort exception is reported as a JSON format error.
     */
    private void listExercise(String ectype) {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://app.writing.example/api/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", mRoomid + "")
                .addParam("ectype", ectype)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String message, int error) {
                        DispatchUtil.sendMessage(MSG_LIST_EXERCISE_FAIL, message, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            Gson gson = new Gson();

                            List<ExerciseData> exerciseDatas = gson.fromJson(response, new TypeToken<List<ExerciseData>>() {
                            }.getType());
                            // Sorts newest first by cdt. For example, with cdt 100 and 200,
                            // compare gives 200 - 100 = 100, which is greater than 0, so the 200
                            // row goes first.
                            Collections.sort(exerciseDatas, new Comparator<ExerciseData>() {
                                @Override
                                public int compare(ExerciseData o1, ExerciseData o2) {
                                    return (int) (o2.cdt - o1.cdt);
                                }
                            });
                            DispatchUtil.sendMessage(MSG_LIST_EXERCISE_OK, exerciseDatas, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_LIST_EXERCISE_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    /**
     * Sends status 1 for one exercise in the current room. On success the same data object is
     * posted back so handleMessage can mark it pushed.
     */
    private void pushExercise(ExerciseData data) {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.PUT)
                .url("https://app.writing.example/api/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", mRoomid + "")
                .addParam("ecid", data.ecid + "")
                .addParam("status", "1")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String message, int error) {
                        DispatchUtil.sendMessage(MSG_PUSH_EXERCISE_FAIL, message, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // getInt throws when "eid" is absent, so a reply without it lands in
                            // the JSON-error branch, not the success branch.
                            if (object.getInt("eid") == 0) {
                                DispatchUtil.sendMessage(MSG_PUSH_EXERCISE_OK, data, mSuperHandler);
                            } else {
                                DispatchUtil.sendMessage(MSG_PUSH_EXERCISE_FAIL, object.optString("emsg"), mSuperHandler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_PUSH_EXERCISE_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    /**
     * Deletes one exercise by room and ecid. handleMessage removes the row by position, so the
     * roomid posted on success is not what locates the row.
     */
    private void deleteExercise(int roomid, int ecid) {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.DELETE)
                .url("https://app.writing.example/api/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", roomid + "")
                .addParam("ecid", ecid + "")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String message, int error) {
                        DispatchUtil.sendMessage(MSG_DELETE_EXERCISE_FAIL, message, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt returns 0 when "eid" is missing, so here a reply without that
                            // key counts as success, unlike in pushExercise.
                            if (jsonObject.optInt("eid") == 0) {
                                DispatchUtil.sendMessage(MSG_DELETE_EXERCISE_OK, roomid, mSuperHandler);
                            } else {
                                DispatchUtil.sendMessage(MSG_DELETE_EXERCISE_FAIL, jsonObject.optString("emsg"), mSuperHandler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_DELETE_EXERCISE_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }


    /**
     * The dialog and its cancel listener are set up only once. The confirm listener is set again
     * on each call, and show is skipped if the dialog is already visible.
     */
    public void showConfirmDialog() {
        if (confirmDialog == null) {
            Object[] objs = DialogUtil.getSimplePenDialog(this, "结束本课", "确认是否立即结束本课？");
            confirmDialog = (YqCommonDialog) objs[0];
            dialogSimpleView = (PenSimpleView) objs[1];
            dialogSimpleView.setCancleClickListener(view -> confirmDialog.dismiss());
        }
        // The request starts before the dialog closes; the outcome arrives later as
        // MSG_FINISH_CALSSROOM_OK or FAIL.
        dialogSimpleView.setConfirmClickListener(view -> {
            finishClass();
            confirmDialog.dismiss();
        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Sets the current room's status to 2. On success handleMessage sets RESULT_OK and closes the
     * screen.
     */
    private void finishClass() {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.PUT)
                .url("https://app.writing.example/api/classroom")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", mRoomid + "")
                .addParam("status", "2")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String message, int error) {
                        DispatchUtil.sendMessage(MSG_FINISH_CALSSROOM_FAIL, message, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("eid") == 0) {
                                DispatchUtil.sendMessage(MSG_FINISH_CALSSROOM_OK, "", mSuperHandler);
                            } else {
                                DispatchUtil.sendMessage(MSG_FINISH_CALSSROOM_FAIL, jsonObject.optString("emsg"), mSuperHandler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_FINISH_CALSSROOM_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    /**
     * Asks for the class's handwriting rooms with the plain callback, so a failure message carries
     * only text and no error code. Parsed results go to MSG_LIST_CALSSROOM_OK, which decides
     * whether to reuse a room or create one.
     */
    private void listClassroom() {
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://app.writing.example/api/classroom")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", mClassId)
                .addParam("roomtype", "xiezi")
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String message) {
                        DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_FAIL, message, mSuperHandler);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            List<ClassroomTaskData> classroomData = gson.fromJson(response, new TypeToken<List<ClassroomTaskData>>() {
                            }.getType());
                            DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_OK, classroomData, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    /**
     * Any child screen returning RESULT_OK reloads the current tab. Other results leave the list
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            listExercise(mSelectCourseType);
        }
    }

    /**
     * Unregisters before super.onDestroy so no broadcast reaches the receiver after this screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Builds one equal-width tab per entry. The first tab starts selected and sets
     * mSelectCourseType. An empty or null list hides the bar and builds no tabs.
     */
    private void createBarView(List<HwrBookData> data) {

        if (null != data && data.size() > 0) {
            // The view passed in is the tapped FrameLayout, whose first child is the label
            // TextView that changeBarTextViewBg restyles.
            barOnclickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FrameLayout currentSelectView = (FrameLayout) v;
                    changeBarTextViewBg(currentSelectView);
                }
            };
            // Clears any earlier tabs so calling this again does not add duplicates.
            mDataBindingView.llBar.removeAllViews();
            mDataBindingView.llBar.setVisibility(View.VISIBLE);

            int i = 0;
            for (HwrBookData bookData : data) {
                FrameLayout fy = new FrameLayout(this);
                // The tag holds the ectype that becomes mSelectCourseType when this tab is
                // selected.
                fy.setTag(bookData.type);
                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // Weight 1 on every tab, so two tabs each take half of the bar's width.
                tvLp.weight = 1f;
                tvLp.gravity = Gravity.CENTER;
                fy.setOnClickListener(barOnclickListener);

                TextView tv = new TextView(this);
                tv.setText(bookData.name);

                tv.setTextSize(15);
                // Only index 0 gets the selected colours and background; every other tab starts
                // with the grey text colour.
                if (i == 0) {
                    //第一个改变颜色
                    currentSelectView = fy;
                    mSelectCourseType = (String)fy.getTag();
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tv.setBackgroundResource(R.drawable.tab2_bar_selector);
                } else {
                    tv.setTextColor(Color.parseColor("#ff9b9ca1"));
                }
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(20, 10, 20, 10);
                FrameLayout.LayoutParams fyLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                fyLp.gravity = Gravity.CENTER;
                fy.addView(tv, fyLp);
                mDataBindingView.llBar.addView(fy, tvLp);
                i++;
            }
        } else {
            mDataBindingView.llBar.setVisibility(View.GONE);
        }
    }


    /**
     * Resets the old tab's label, highlights the new one, takes its tag as the ectype, and clears
     * the list before reloading it. Tapping the tab that is already selected reloads it too.
     */
    private void changeBarTextViewBg(FrameLayout currentSelectView) {
        // Assumes createBarView has run with at least one entry, since that is what sets
        // this.currentSelectView.
        TextView oldTextView = (TextView) this.currentSelectView.getChildAt(0);
        oldTextView.setBackgroundResource(0);
        oldTextView.setTextColor(Color.parseColor("#ff9b9ca1"));
        //切换当前选中的事
        this.currentSelectView=currentSelectView;
        TextView textView = (TextView) currentSelectView.getChildAt(0);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setBackgroundResource(R.drawable.tab2_bar_selector);
        mSelectCourseType = (String)currentSelectView.getTag();
        // Empties the list at once so the other tab's rows do not stay visible while the new
        // request is loading.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        listExercise(mSelectCourseType);
    }


    /**
     * One tab entry: name is the label shown, type is the ectype sent with requests.
     */
    class HwrBookData{
        String name;
        String type;
    }
}
