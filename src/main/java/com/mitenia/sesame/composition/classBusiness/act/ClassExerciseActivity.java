/*
 * Shows the exercises of one classroom in a list and lets the teacher add, publish, delete or open
 * them, and end the class. The classroom is identified by the roomid extra. initData registers a
 * local broadcast receiver, reads the intent extras and loads the list, and addClick wires the
 * views and adapter listeners. Each server call goes through ItgNetSend, and its callback posts a
 * message code to mSuperHandler, so handleMessage applies every result. A long-pressed row is
 * tracked in mCurLongData and mCurLongPosition, and most taps first close that row's options
 * instead of acting. Successful changes call setResult(RESULT_OK) so the caller can refresh.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.ClassExerciseAdapter;
import com.mitenia.sesame.composition.classBusiness.data.ExerciseData;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityCeBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassExerciseActivity extends BaseDataBindActivity<ActivityCeBinding> {
    /**
     * Message codes posted by the network callbacks and dispatched in handleMessage; each request
     * has an OK and a FAIL code, and the values only need to differ from each other.
     */
    private final int MSG_LIST_EXERCISE_OK = 3;
    private final int MSG_LIST_EXERCISE_FAIL = 4;

    private final int MSG_PUSH_EXERCISE_OK = 5;
    private final int MSG_PUSH_EXERCISE_FAIL = 6;
    private final int MSG_DELETE_EXERCISE_OK = 7;
    private final int MSG_DELETE_EXERCISE_FAIL = 8;

    private final int MSG_FINISH_CALSSROOM_OK = 9;
    private final int MSG_FINISH_CALSSROOM_FAIL = 10;
    /**
     * Created in initData; addClick attaches listeners to it, so initData has to run before
     * addClick or those calls hit a null adapter.
     */
    private ClassExerciseAdapter mAdapter;

    private String mTitle;
    /**
     * Room id from the intent, 0 when the extra is missing; it is sent with every request and
     * passed on to the screens opened from here.
     */
    private int mRoomid;

    /**
     * True when the class was opened already finished; it blocks creating and publishing exercises
     * and hides the finish button.
     */
    private boolean mIsClassFinished;

    /**
     * Row showing its options after a long press, or null when none; mCurLongPosition keeps that
     * row's adapter position and is not reset when the row is cleared, and the delete result
     * relies on this.
     */
    private ExerciseData mCurLongData;
    private int mCurLongPosition;

    /**
     * Request code for every child screen started here; onActivityResult does not check it and
     * reloads on any RESULT_OK.
     */
    private final static int REQUEST_CODE = 10;
    /**
     * Built lazily by showConfirmDialog together with dialogSimpleView and reused on later calls.
     */
    private YqCommonDialog confirmDialog;
    private PenSimpleView dialogSimpleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ce;
    }

    @Override
    public void initData() {
        // Registered before anything else so a finish_assign_execise broadcast reloads the list;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("finish_assign_execise"));

        mTitle = getIntent().getStringExtra("roomname");
        mRoomid = getIntent().getIntExtra("roomid", 0);
        mIsClassFinished = getIntent().getBooleanExtra("finished", false);

        mDataBindingView.title.setText(mTitle);
        mAdapter = new ClassExerciseAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.addItemDecoration(new ItemLineDecoration());
        mDataBindingView.recyclerView.setAdapter(mAdapter);

        // Initial load; the adapter stays empty until MSG_LIST_EXERCISE_OK arrives.
        listExercise();
    }
    /**
     * Opens the exercise type picker with the room's name and id; its RESULT_OK triggers a reload
     * in onActivityResult.
     */
    private void gotoWriteModeActivity() {
        Intent intent = new Intent(this, SelectExecTypeActivity.class);
        intent.putExtra("roomname", mTitle);
        intent.putExtra("roomid", mRoomid);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());

        mDataBindingView.llCreateClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a row shows its options only closes them, so the first tap after a
                // long press never creates an exercise.
                if (goneOption()) return;
                if (mIsClassFinished) {
                    CToast.showCustomToast(getApplicationContext(), "本课已结束！");
                    return;
                }
                //布置我的作业
                gotoWriteModeActivity();
            }
        });

        // Items that still need publishing open the question picker, but only when their type is
        // xieju; other unpublished types do nothing. Published items open the assignment viewer
        // with their id, name, type, status and finished flag.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (goneOption()) return;
                ExerciseData item = (ExerciseData) adapter.getItem(position);
                if (item.isNeedPush()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("roomid", mRoomid);
                    bundle.putString("title",item.v1);
                    bundle.putInt("ecid", item.ecid);
                    //写具
                    if ("xieju".equals(item.ectype)) {
                        bundle.putString("tmids",item.v2);
                        SkipUtil.gotoCommonActivityForResult(ClassExerciseActivity.this, SelectQuestionActivity.class, bundle,REQUEST_CODE);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("roomid",mRoomid);
                    bundle.putString("v1",item.v1);
                    bundle.putInt("ecid", item.ecid);
                    bundle.putString("ecname", item.ecname);
                    bundle.putBoolean("finished",item.isFinished());
                    bundle.putString("ectype", item.ectype);
                    bundle.putInt("status", item.status);
                    SkipUtil.gotoCommonActivityForResult(ClassExerciseActivity.this, WatchAssignActivity.class, bundle,REQUEST_CODE);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ExerciseData item = (ExerciseData) adapter.getItem(position);
                switch (view.getId()) {
                    // Delete does not stop when goneOption returns true. goneOption clears the
                    // option state but keeps mCurLongPosition, which handleMessage later uses to
                    // remove the row.
                    case R.id.ivDeleteGroup:
                        goneOption();
                        deleteExercise(mRoomid, item.ecid);
                        break;
                    case R.id.push:
                        if (goneOption()) return;
                        pushExercise(item);
                        break;
                }
            }
        });
        // Only one row shows options at a time: the previous row is reset and redrawn before the
        // new one is marked. Returning true consumes the press so no normal click follows.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (mCurLongData != null) {
                mCurLongData.option = false;
                adapter.notifyItemChanged(mCurLongPosition);
            }
            mCurLongData = mAdapter.getItem(position);
            mCurLongData.option = true;
            mCurLongPosition = position;
            adapter.notifyItemChanged(mCurLongPosition);
            return true;
        });

        // A finished class never gets a finish listener; the button is hidden instead.
        if (mIsClassFinished) {
            mDataBindingView.finishClass.setVisibility(View.GONE);
        } else {
            mDataBindingView.finishClass.setOnClickListener(v -> {
                showConfirmDialog();
            });
        }
    }

    /**
     * Returns true if a row's options were open and are now closed, so callers treat the tap as
     * consumed; returns false when nothing was open.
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
        // Results arrive here through mSuperHandler, so adapter and view changes happen in this
        // method rather than in the network callbacks. Every branch hides the loading view that
        // the request showed.
        switch (msg.what) {
            case MSG_FINISH_CALSSROOM_FAIL:
            case MSG_PUSH_EXERCISE_FAIL:
            case MSG_DELETE_EXERCISE_FAIL:
            case MSG_LIST_EXERCISE_FAIL:
                hideLoading();
                // FAIL messages carry the text to show: the failure message from the callback, the
                // server's emsg field, or the fixed JSON error string.
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            case MSG_FINISH_CALSSROOM_OK:
                hideLoading();
                setResult(RESULT_OK);
                finish();
                break;
            case MSG_PUSH_EXERCISE_OK://上架作业
                hideLoading();
                // The ExerciseData passed by pushExercise is the adapter's own item. Setting
                // status to the same 1 that was sent and refreshing updates the row without a
                // reload.
                ExerciseData data1 = (ExerciseData) msg.obj;
                data1.status = 1;
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_LIST_EXERCISE_OK:
                hideLoading();
                // Clearing and then adding replaces the whole list; the empty ArrayList sent on
                // CODE_EMPTY leaves the list empty.
                mAdapter.getData().clear();
                mAdapter.addData((List<ExerciseData>)msg.obj);
                break;
            case MSG_DELETE_EXERCISE_OK:
                hideLoading();
                // Removes the long-pressed row by position; the roomid carried in msg.obj is not
                // read.
                mAdapter.remove(mCurLongPosition);
                setResult(RESULT_OK);
                break;
        }
    }

    private
    void listExercise() {
        // Loading is hidden in handleMessage by either list message.
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET).url("http://app.composition-service.example/zuowen/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", "" + mRoomid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String msg, int code) {
                        // CODE_EMPTY is treated as a successful empty result rather than an error,
                        // so no toast is shown.
                        if (code != CODE_EMPTY) {
                            DispatchUtil.sendMessage(MSG_LIST_EXERCISE_FAIL, msg, mSuperHandler);
                        } else {
                            DispatchUtil.sendMessage(MSG_LIST_EXERCISE_OK, new ArrayList<ExerciseData>(), mSuperHandler);
                        }
                    }

                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            // Gson parses the body as a JSON array of ExerciseData; any exception,
                            // not only a syntax error, becomes a FAIL message.
                            List<ExerciseData> data = new Gson().fromJson(response, new TypeToken<List<ExerciseData>>() {
                            }.getType());
                            DispatchUtil.sendMessage(MSG_LIST_EXERCISE_OK, data, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_LIST_EXERCISE_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    private void pushExercise(ExerciseData exerciseData) {
        // Checked here because the push button is reached through the child click, which does not
        // test mIsClassFinished.
        if (mIsClassFinished) {
            CToast.showCustomToast(getApplicationContext(), "本课已结束！");
            return;
        }
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.PUT).url("http://app.composition-service.example/zuowen/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", "" + mRoomid)
                .addParam("ecid", "" + exerciseData.ecid)
                .addParam("status", "1")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(MSG_PUSH_EXERCISE_FAIL, msg, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when eid is missing, so a body without eid reports the
                            // JSON error. The delete and finish calls use optInt, where a missing
                            // eid reads as 0 and counts as success.
                            int eid = jsonObject.getInt("eid");
                            if (eid == 0) {
                                DispatchUtil.sendMessage(MSG_PUSH_EXERCISE_OK, exerciseData, mSuperHandler);
                            } else {
                                DispatchUtil.sendMessage(MSG_PUSH_EXERCISE_FAIL, jsonObject.optString("emsg"), mSuperHandler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_PUSH_EXERCISE_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }

    private void deleteExercise(int roomid, int ecid) {
        showLoading();
        // Sends a DELETE for the exercise. On eid 0, handleMessage removes the row at
        // mCurLongPosition and sets RESULT_OK.
        ItgNetSend.itg().builder(ItgNetSend.DELETE).url("http://app.composition-service.example/zuowen/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", "" + roomid)
                .addParam("ecid", "" + ecid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(MSG_DELETE_EXERCISE_FAIL, msg, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int eid = jsonObject.optInt("eid");
                            if (eid == 0) {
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
     * 显示确认框
     */
    public void showConfirmDialog() {
        // The dialog and its view are built once; the cancel listener is set only then.
        if (confirmDialog == null) {
            Object[] objects = DialogUtil.getSimplePenDialog(this, "结束本课", "确认是否立即结束本课？");
            confirmDialog = (YqCommonDialog) objects[0];
            dialogSimpleView = (PenSimpleView) objects[1];
            dialogSimpleView.setCancleClickListener(v -> confirmDialog.dismiss());
        }
        // The confirm listener is set again on each call. It starts finishClass and closes the
        // dialog without waiting for the result.
        dialogSimpleView.setConfirmClickListener(v -> {
            finishClass();
            confirmDialog.dismiss();
        });
        // Avoids calling show on a dialog that is already on screen.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 结束班课
     */
    private void finishClass() {
        // On success handleMessage sets RESULT_OK and closes this screen; on failure it only shows
        // a toast and leaves the screen open.
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.PUT).url("http://app.composition-service.example/zuowen/classroom")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", "" + mRoomid)
                .addParam("status", "2")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(MSG_FINISH_CALSSROOM_FAIL, msg, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int eid = jsonObject.optInt("eid");
                            if (eid == 0) {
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
     * Fires on the finish_assign_execise broadcast: it reloads the list and marks the result so
     * the caller refreshes too.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.e("------> ClassExerciseActivity 接收SelectParagraphActivity广播 更新展示列表数据" );
            listExercise();
            ClassExerciseActivity.this.setResult(RESULT_OK);
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result of RESULT_OK reloads the list, whatever the requestCode; other result
        // codes leave the list as it is.
        if (resultCode == RESULT_OK) {
              listExercise();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initData. Without it, the receiver would stay registered
        // after this activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
