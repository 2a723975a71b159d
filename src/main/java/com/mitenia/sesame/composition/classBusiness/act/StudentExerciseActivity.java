/*
 * Shows a student's exercises for one class room and opens either an answering screen or a result
 * screen for the tapped item. initData reads the class id and room id from the launch bundle. When
 * the room id is 0, it first fetches the class's "xiezi" classrooms and adopts the first room id,
 * then fetches the exercises. Both network callbacks only post messages to mSuperHandler, and
 * handleMessage applies the results to the adapter, the empty tip or the error display. The launch
 * bundle is reused and extended on every tap. A RESULT_OK return from any screen started for
 * result reloads the list.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.StudentExerciseAdapter;
import com.mitenia.sesame.composition.classBusiness.data.ClassroomTaskData;
import com.mitenia.sesame.composition.classBusiness.data.ExerciseData;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityStudentExerciseBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.activity.BlueToothActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrEngWriteActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrWriteActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrWriteResultActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description 学生端作业
 */
public class StudentExerciseActivity extends BaseDataBindActivity<ActivityStudentExerciseBinding> {

    /**
     * Message codes come in OK/FAIL pairs, one pair per request; their values only need to be
     * distinct within handleMessage.
     */
    private final int MSG_LIST_EXERCISE_OK = 3;
    private final int MSG_LIST_EXERCISE_FAIL = 4;
    private final int MSG_LIST_CALSSROOM_OK = 13;
    private final int MSG_LIST_CALSSROOM_FAIL = 14;

    private String mClassid;
    /**
     * A value of 0 means no room is known yet; handleMessage replaces it with the first
     * classroom's id before the exercises are fetched.
     */
    private int mRoomid;
    private StudentExerciseAdapter mAdapter;
    /**
     * Item tapped most recently; the click handler reads all of its fields from here.
     */
    private ExerciseData mCurData;
    /**
     * This is the bundle the activity was launched with, not a copy, so keys put for one tap (such
     * as "userid" or "title") stay in it for later taps and later screens.
     */
    Bundle mBundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_exercise;
    }

    @Override
    public void initData() {
        // The launching intent must carry a bundle under "intent_extra_bundle"; if it is absent,
        // mBundle is null and the next line throws. A missing "roomid" reads as 0.
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        mClassid = mBundle.getString("classid");
        mRoomid = mBundle.getInt("roomid");
        mAdapter = new StudentExerciseAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.addItemDecoration(new ItemLineDecoration(false));
        mDataBindingView.recyclerView.setAdapter(mAdapter);

        // Room id 0 takes the two-step path: classrooms first, then exercises from handleMessage.
        if(mRoomid == 0) {
            listClassroom();
        } else {
            listExercise();
        }
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> {
            finish();
        });

        // The tapped item is cast from the adapter's data, which handleMessage fills only with
        // ExerciseData lists.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mCurData = (ExerciseData) adapter.getItem(position);

            // ecid and the v2 text are put for every exercise type before the branch, so each
            // target screen receives them.
            mBundle.putInt("ecid",mCurData.ecid);
            mBundle.putString("all_tm", mCurData.v2);

            // Types are matched exactly, except that any type beginning with "xiezi" counts as the
            // writing type; any other type does nothing in either branch.
            if(mCurData.isComplete()) {
                //已完成——》跳转详情
                if ("xieduan".equals(mCurData.ectype)) { //写段
                    mBundle.putString("userid",Pref.getUid()+"");
                    mBundle.putString("title",mCurData.ecname);
                    mBundle.putString("ectype",mCurData.ectype);
                    SkipUtil.gotoCommonActivity(StudentExerciseActivity.this, StudentCommitXieDuanDetailActivity.class, mBundle);

                } else if ("tongbu".equals(mCurData.ectype)) {
                    mBundle.putString("userid",Pref.getUid()+"");
                    mBundle.putString("title",mCurData.ecname);
                    mBundle.putString("ectype",mCurData.ectype);
                    SkipUtil.gotoCommonActivity(StudentExerciseActivity.this, StudentCommitTongbuActivity.class,mBundle);

                } else if ("xieju".equals(mCurData.ectype)) {
                    mBundle.putString("title",mCurData.ecname);
                    mBundle.putString("userid",Pref.getUid()+"");
                    SkipUtil.gotoCommonActivity(StudentExerciseActivity.this, StudentCommitXieJuDetailActivity.class,mBundle);

                } else if (mCurData.ectype.startsWith("xiezi")) { //写字
                    Intent intent = new Intent(StudentExerciseActivity.this, HwrWriteResultActivity.class);
                    // This requires at least one ftm record on a completed writing item; only the
                    // first record's recid is passed on.
                    intent.putExtra("record_id", mCurData.ftm.get(0).recid);
                    intent.putExtra("hide_rewrite", true);
                    intent.putExtra("word", "*");
                    // v1 is comma-separated; with "L3,10", lesson_id is "L3", while "custom,10" or
                    // a one-part "L3" adds no lesson_id.
                    String[] ss = mCurData.v1.split(",");
                    if (ss.length >= 2 && !"custom".equals(ss[0])) {
                        intent.putExtra("lesson_id", ss[0]);
                    }
                    startActivity(intent);
                }
            }else {

                //未完成->跳转做答
                if ("xieduan".equals(mCurData.ectype)) { //写段
                    mBundle.putString("ecname", mCurData.ecname);
                    mBundle.putString("levelid",mCurData.v1);
                    // The ftm list travels through MemCache under "finish_tm" rather than through
                    // the bundle; the three answering branches each store it before launching.
                    MemCache.cacheForGetOnce("finish_tm", mCurData.ftm);
                    // Request code 100 is used by every answering screen; onActivityResult ignores
                    // the code and reloads on any RESULT_OK.
                    SkipUtil.gotoCommonActivityForResult(StudentExerciseActivity.this,StudentWriteParagraphActivity.class, mBundle, 100);

                } else if ("tongbu".equals(mCurData.ectype)) {
                    mBundle.putString("ecname", mCurData.ecname);
                    MemCache.cacheForGetOnce("finish_tm", mCurData.ftm);
                    SkipUtil.gotoCommonActivityForResult(StudentExerciseActivity.this,StudentWriteTongbuActivity.class, mBundle, 100);

                } else if ("xieju".equals(mCurData.ectype)) {
                    // For unfinished "xieju" items the title is v1, whereas the completed branch
                    // uses ecname.
                    mBundle.putString("title",mCurData.v1);
                    MemCache.cacheForGetOnce("finish_tm", mCurData.ftm);
                    SkipUtil.gotoCommonActivityForResult(StudentExerciseActivity.this,StudentWriteActivity.class, mBundle, 100);

                } else if (mCurData.ectype.startsWith("xiezi")) { //写字
                    // Unfinished writing exercises need the VIP flag first and then a connected
                    // pen; either failing stops the launch.
                    if(Pref.isHwrVip()) {
                        if (!PenClientCtrl.getInstance(this).isBlueboothIsConnected()) {
                            // The dialog's single item opens the Bluetooth screen. The return
                            // below means the exercise is not started, so the student taps it
                            // again after connecting.
                            new AlertDialog.Builder(this)
                                    .setItems(new String[]{"请连接智能笔"},new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SkipUtil.gotoCommonActivity(StudentExerciseActivity.this,BlueToothActivity.class);
                                        }
                                    })
                                    .create().show();
                            return;
                        }
                        // Exactly "xiezi" opens HwrWriteActivity; any longer type with that prefix
                        // opens HwrEngWriteActivity.
                        Class clazz = "xiezi".equals(mCurData.ectype) ? HwrWriteActivity.class : HwrEngWriteActivity.class;
                        Intent intent = new Intent(StudentExerciseActivity.this, clazz);
                        String[] ss = mCurData.v1.split(",");
                        // With fewer than two parts in v1, nothing is launched. "L3,10,85,f1"
                        // gives lesson_id "L3", practise_count 10, pass_score 85 and efont "f1".
                        if (ss.length >= 2) {
                            if (!"custom".equals(ss[0])) {
                                intent.putExtra("lesson_id", ss[0]);
                            }
                            // If ss[1] is not a number, neither count nor pass score is added. If
                            // only ss[2] is bad, practise_count is kept and pass_score is omitted;
                            // the screen still opens in both cases.
                            try {
                                intent.putExtra("practise_count", Integer.parseInt(ss[1]));
                                if (ss.length >= 3) {
                                    intent.putExtra("pass_score", Integer.parseInt(ss[2]));
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (ss.length >= 4) {
                                intent.putExtra("efont", ss[3]);
                            }
                            intent.putExtra("exercise_id", mCurData.ecid);
                            intent.putExtra("show_words", mCurData.v2);
                            startActivityForResult(intent,100);
                        }
                    }else {
                        CToast.showCustomToast(getApplicationContext(), "请先购买练字VIP课程");
                    }
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LIST_EXERCISE_OK:
                hideLoading();
                List<ExerciseData> list = (List<ExerciseData>) msg.obj;
                // The tip appears only when the new list is empty and the adapter already showed
                // nothing. Nothing here hides it again once shown.
                if(list.size() == 0 && mAdapter.getItemCount() == 0) {
                    mDataBindingView.tip.setVisibility(View.VISIBLE);
                }
                // setNewData replaces the adapter's contents, so a reload after RESULT_OK shows
                // the fresh list instead of appending.
                mAdapter.setNewData(list);
                break;

            case MSG_LIST_EXERCISE_FAIL:
                hideLoading();
                showError(msg);
                break;

            case MSG_LIST_CALSSROOM_OK:
                hideLoading();
                List<ClassroomTaskData> roomList = (List<ClassroomTaskData>) msg.obj;
                // Gson yields null for empty input, so a null list is treated the same as an empty
                // one.
                if(roomList == null || roomList.size() <= 0) {
                    mDataBindingView.tip.setVisibility(View.VISIBLE);
                } else {
                    // Only the first classroom is used, in the order the server returned them; its
                    // roomid becomes the room for every later listExercise call.
                    ClassroomTaskData data = roomList.get(0);
                    mRoomid = data.roomid;
                    listExercise();
                }
                break;

            case MSG_LIST_CALSSROOM_FAIL:
                hideLoading();
                showError(msg);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen finishing with RESULT_OK refreshes the list from the server, whatever request
        // code started it.
        if(resultCode == RESULT_OK) {
            listExercise();
        }
    }

    private void listExercise() {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://app.writing-service.example/zuowen/roomexercise")
                .addParam("skey",Pref.getSkey())
                .addParam("uid",String.valueOf(Pref.getUid()))
                .addParam("classid",mClassid)
                .addParam("roomid",""+mRoomid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String errorMsg, int errorCode) {
                        // An empty-result code is turned into an empty success list. It takes the
                        // OK path and can show the tip instead of an error.
                        if(errorCode != CODE_EMPTY) {
                            //网络请求失败
                            DispatchUtil.sendMessage(MSG_LIST_EXERCISE_FAIL, errorMsg, mSuperHandler);
                        }else {
                            DispatchUtil.sendMessage(MSG_LIST_EXERCISE_OK, new ArrayList<ExerciseData>(), mSuperHandler);
                        }
                    }

                    @Override
                    public void onWrapResponse(String result) {
                        // Parsing is manual. getInt("ecid") and getJSONArray("ftm") throw when
                        // missing, which fails the whole list with a format error, while the other
                        // fields take defaults.
                        try {
                            List<ExerciseData> list = new ArrayList<>();
                            ExerciseData data = null;
                            JSONArray root = new JSONArray(result);
                            for(int i=0;i<root.length();i++) {
                                JSONObject item = root.optJSONObject(i);
                                data = new ExerciseData();
                                data.roomid = item.optInt("roomid");
                                data.cdt = item.optLong("cdt");
                                data.ecid = item.getInt("ecid");
                                data.ecname = item.optString("ecname");
                                data.ectype = item.optString("ectype");
                                data.v1 = item.optString("v1");
                                data.v2 = item.optString("v2");
                                data.status = item.optInt("status");

                                JSONArray array = item.getJSONArray("ftm");
                                List<ExerciseData.FtmDetail> ftm = new ArrayList<>();
                                ExerciseData.FtmDetail detail = null;
                                int totalTime = 0;
                                for(int j = 0;j<array.length();j++) {
                                    detail = new ExerciseData.FtmDetail();
                                    JSONObject element = array.optJSONObject(j);
                                    detail.cdt = element.optLong("cdt");
                                    detail.tmid = element.optString("tmid");
                                    detail.star = element.optInt("star");
                                    detail.uts = element.optInt("uts");
                                    detail.recid = element.optInt("recid");

                                    // For writing types, star is replaced by the "fen" value of
                                    // the first details entry, when one exists; otherwise the
                                    // record's own star stays.
                                    if(data.ectype.startsWith("xiezi")) { //写字练习取details里的fen作为星数
                                        JSONArray jsonArray =  element.optJSONArray("details");
                                        if(jsonArray != null && jsonArray.length() > 0) {
                                            detail.star = jsonArray.getJSONObject(0).optInt("fen");
                                        }
                                    }
                                    // uts is summed over all records of the exercise and formatted
                                    // below as seconds.
                                    totalTime += detail.uts;
                                    ftm.add(detail);
                                }
                                data.ftm = ftm;
                                // For 125 the result is "2分5秒", and for 45 it is "45秒" because the
                                // minutes are 0.
                                int min = totalTime/60;
                                int sec = totalTime%60;
                                if(min == 0) {
                                    data.time = sec + "秒";
                                }else {
                                    data.time = min + "分" + sec + "秒";
                                }
                                list.add(data);
                            }
                            // Items are sorted newest first by cdt; Long.compare avoids the
                            // overflow a subtraction of two longs could cause.
                            Collections.sort(list, new Comparator<ExerciseData>() {
                                @Override
                                public int compare(ExerciseData o1, ExerciseData o2) {
                                    return Long.compare(o2.cdt, o1.cdt);
                                }
                            });

                            // The sorted list reaches handleMessage, which replaces the adapter
                            // data with it.
                            DispatchUtil.sendMessage(MSG_LIST_EXERCISE_OK, list, mSuperHandler);

                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_LIST_EXERCISE_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    private void listClassroom() {
        // Only classrooms of type "xiezi" are requested. This plain ItgCallback has no
        // empty-result mapping, and resultCode is not checked.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://app.writing-service.example/zuowen/classroom")
                .addParam("skey",Pref.getSkey())
                .addParam("uid",String.valueOf(Pref.getUid()))
                .addParam("classid",mClassid)
                .addParam("roomtype","xiezi")
                .send(new ItgCallback() {

                    @Override
                    public void onFailure(String errorMsg) {
                        //网络请求失败
                        DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_FAIL, errorMsg, mSuperHandler);
                    }


                    @Override
                    public void onResponse(String result,int resultCode) {
                        try {
                            // Gson maps each element to ClassroomTaskData by field name; malformed
                            // JSON throws and is reported through the classroom failure message.
                            List<ClassroomTaskData> mDatas = new Gson().fromJson(result, new TypeToken<List<ClassroomTaskData>>() {
                            }.getType());
                            DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_OK, mDatas, mSuperHandler);

                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }
}
