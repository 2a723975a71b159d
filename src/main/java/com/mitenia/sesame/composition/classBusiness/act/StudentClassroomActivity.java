/*
 * Lists the classrooms of one class for a student and opens a classroom's exercises when its row
 * is tapped. The list comes from a GET request carrying the stored session key, the user id, the
 * class id from the intent bundle and a fixed room type. The network callback does not touch
 * views. It posts its result through DispatchUtil to mSuperHandler, and handleMessage updates the
 * adapter on that handler. The create, rename and delete results edit the list in place, and
 * rename and delete act on the row at mCurLongPosition. A row whose option panel is open is
 * tracked in mCurLongData, and the next tap closes that panel instead of navigating.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.StudentClassroomAdapter;
import com.mitenia.sesame.composition.classBusiness.data.ClassroomTaskData;
import com.mitenia.sesame.composition.classBusiness.data.SyncExerciseUnitData;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.ScreenSizeUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityCrtBinding;
import com.mitenia.sesame.composition.penBusiness.data.GradeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentClassroomActivity extends BaseDataBindActivity<ActivityCrtBinding> {
    /**
     * Message codes shared between the request callbacks and handleMessage. Each operation has one
     * code for success and one for failure.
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

    private final int GRADE_DEAIL_OK = 11;
    private final int GRADE_DEAIL_FAIL = 12;

    private StudentClassroomAdapter mAdapter;
    private List<GradeData> mGradeDatas;
    private int mScreenHeight;
    private YqCommonDialog mCreateCRTDialog;
    private HashMap<String, List<SyncExerciseUnitData>> mUnitDatas = new HashMap<>();

    private static final int REQUEST_CODE = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_crt;
    }

    /**
     * Index and data of the row whose option panel is open. The rename and delete results apply to
     * mCurLongPosition.
     */
    private int mCurLongPosition = 0;
    private ClassroomTaskData mCurLongData;
    private String mClassId;

    @Override
    public void initData() {
        mScreenHeight = ScreenSizeUtil.getDefaultScreenDensity(this).getHeight();
        mAdapter = new StudentClassroomAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.addItemDecoration(new ItemLineDecoration(false));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        // Without a bundle, mClassId stays null when the list request is built.
        if(bundle != null){
            mClassId = bundle.getString("classid");
        }
        // The spinner is hidden by whichever list result arrives, whether it succeeds or fails.
        showLoading();
        listClassroom();

        // An empty listener still makes the layer clickable, so taps on it are consumed rather
        // than reaching views underneath.
        mDataBindingView.layer.setOnClickListener(v -> {

        });
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // While a row's option panel is open, a tap only closes it and does not open the
            // classroom.
            if(goneOption()){
                return;
            }
            ClassroomTaskData data = (ClassroomTaskData) adapter.getItem(position);
            // Only content rows navigate. Other row types ignore taps.
            if (data.type == ClassroomTaskData.CONTENT_VIEW) {//课堂练习
                Bundle bundle = new Bundle();
                bundle.putString("roomname" , data.roomname);
                bundle.putInt("roomid" , data.roomid);
                bundle.putString("classid" , mClassId);
                // The room's name, id and finished state, plus the class id, are passed on so the
                // next screen can load that room's exercises.
                bundle.putBoolean("finished" , data.isFinished());
                SkipUtil.gotoCommonActivity(this, StudentExerciseActivity.class ,bundle);
            }
        });
    }

    /**
     * Returns true only when it actually closed an open option panel. It also clears mCurLongData,
     * so the next tap behaves normally.
     */
    private boolean goneOption(){
        if(mCurLongData != null){
            mCurLongData.option = false;
            mAdapter.notifyItemChanged(mCurLongPosition);
            mCurLongData = null;
            return true;
        }else{
            return false;
        }
    }


    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case MSG_CREATE_CALSSROOM_OK:
                hideLoading();
                mDataBindingView.layer.setVisibility(View.GONE);
                mDataBindingView.poxBox.setVisibility(View.GONE);
                // A newly created room starts with zero exercises. Its id arrives in arg1 and its
                // name in obj.
                ClassroomTaskData data = new ClassroomTaskData();
                data.roomname = (String) msg.obj;
                data.exercise = 0;
                data.roomid = msg.arg1;
                // The new room is inserted just before the last row, so that row stays at the end.
                // For example, with 4 rows it goes in at index 3.
                mAdapter.addData(mAdapter.getItemCount() - 1, data);
                break;
            case MSG_CREATE_CALSSROOM_FAIL:
            case MSG_DELETE_CALSSROOM_FAIL:
            case MSG_RENAME_CALSSROOM_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext() ,(String) msg.obj);
                break;
            case MSG_LIST_CALSSROOM_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext() ,(String) msg.obj);
                break;
            case MSG_LIST_CALSSROOM_OK:
                hideLoading();
                // The whole list is replaced, so a reload never duplicates rows.
                mAdapter.replaceData((List<ClassroomTaskData>) msg.obj);
                break;
            case MSG_RENAME_CALSSROOM_OK:
                hideLoading();
                // Rename writes the new name into the row at mCurLongPosition and redraws only
                // that row.
                mAdapter.getItem(mCurLongPosition).roomname = (String) msg.obj;
                mAdapter.notifyItemChanged(mCurLongPosition);
                break;
            case MSG_DELETE_CALSSROOM_OK:
                hideLoading();
                mAdapter.remove(mCurLongPosition);
                break;

            case GRADE_DEAIL_FAIL:
            case MSG_GRADE_FAIL:
                hideLoading();
                showError(msg);
                break;

        }
    }


    private void listClassroom() {
        ItgNetSend.itg().builder(ItgNetSend.GET).url("http://app.host.example/zuowen/classroom").addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", mClassId)
                .addParam("roomtype", "zuowen").send(new WrapItgCallback() {
            @Override
            public void onWrapFailure(String strerr, int errwho) {
                // An empty-result failure is treated as success with an empty list, so the screen
                // is cleared instead of showing an error toast.
                if (errwho != CODE_EMPTY) {
                    DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_FAIL, strerr, mSuperHandler);
                } else {
                    DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_OK, new ArrayList<ClassroomTaskData>(), mSuperHandler);
                }
            }

            @Override
            public void onWrapResponse(String response) {
                try {
                    // Gson maps the response straight into a list of rows. Any parse exception is
                    // reported as a failure with a fixed error text.
                    DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_OK, new Gson().fromJson(response, new TypeToken<List<ClassroomTaskData>>() {
                    }.getType()), mSuperHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(MSG_LIST_CALSSROOM_FAIL, "json格式错误", mSuperHandler);
                }
            }
        });
    }
}
