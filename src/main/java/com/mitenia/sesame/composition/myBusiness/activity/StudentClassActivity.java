/*
 * Shows the student's classes as a list that always ends with a join-class button row, preceded by
 * a "no class" placeholder row when the student has joined none. lookClass sends a GET with the
 * stored skey and uid, parses the JSON array into ClassData rows, and reports back to
 * mSuperHandler with one of three message codes that handleMessage switches on. Child buttons on a
 * row open the exercise or classroom screen for that classid, or a nickname dialog whose confirm
 * sends a PUT and updates the row in place. A RESULT_OK from a started activity runs lookClass
 * again.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.StudentClassroomActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentExerciseActivity;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.myBusiness.adapter.StudentClassAdapter;
import com.mitenia.sesame.composition.myBusiness.data.ClassData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 学生班级信息界面
 */
public class StudentClassActivity extends WeakReferenceHandlerActivity {

    private RecyclerView mRecyclerView;

    private StudentClassAdapter mAdapter;

    /**
     * Backing list handed to the adapter by changeUi: the lookClass response replaces its
     * contents, and changeUi then appends the placeholder and button rows.
     */
    private List<ClassData> mList;

    private ThumbnailView mIvBack;
    private View mLine;
    /**
     * The dialog and its DialogView are built once, on the first modifyNameDialog call, and reused
     * after that.
     */
    private YqCommonDialog dialog;
    private DialogView mDialogView;
    /**
     * Row of the most recent child-button click; changeNickname's success writes the new nickname
     * into whatever row this holds when the response arrives.
     */
    private ClassData mCurData;

    /**
     * Message codes that lookClass's callbacks send to mSuperHandler and that handleMessage
     * branches on.
     */
    private final int MSG_LOOK_CLASS = 1;
    private final int MSG_LOOK_CLASS_FAIL = 2;
    private final int MSG_LOOK_NO_JOIN_CLASS = 3;
    /**
     * Passed when opening JoinClassActivity; onActivityResult checks only the result code, not
     * this value.
     */
    private final int REQUEST_CODE = 11;

    /**
     * Set by lookClass's callbacks: true after a parsed response, false on CODE_EMPTY. changeUi
     * reads it to decide whether to add the placeholder row.
     */
    private boolean hasClass = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_class;
    }

    @Override
    public void initView() {
        mIvBack = (ThumbnailView) findViewById(R.id.ivBack);
        mLine = findViewById(R.id.line);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new StudentClassAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mList = new ArrayList<>();

        //显示无数据
        initRecycleViewNoData(mRecyclerView);
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassData data = (ClassData) adapter.getItem(position);
                // 只有"加入班级"按钮条目可点击
                if (data.Type == ClassData.CREATE_CLASS_BTN) {
                    // Expects JoinClassActivity to return RESULT_OK when a class was joined, which
                    // makes onActivityResult reload the list.
                    SkipUtil.gotoCommentActivityForResult(StudentClassActivity.this, JoinClassActivity.class, REQUEST_CODE);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the switch, so every child click, including the nickname icon,
                // replaces mCurData.
                mCurData = (ClassData) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.enterHwr:
                        Bundle bundleH = new Bundle();
                        bundleH.putString("classid", mCurData.classId);
                        SkipUtil.gotoCommonActivity(StudentClassActivity.this, StudentExerciseActivity.class, bundleH);
                        break;
                    case R.id.enterComposition:
                        Bundle bundle = new Bundle();
                        // 学生班级信息
                        bundle.putString("classid", mCurData.classId);
                        SkipUtil.gotoCommonActivity(StudentClassActivity.this, StudentClassroomActivity.class, bundle);
                        break;
                    case R.id.ivModifyNickname:
                        // The classId is passed by value and captured by the dialog's confirm
                        // listener, so the PUT targets the row that opened the dialog.
                        modifyNameDialog(mCurData.nickName, mCurData.classId);
                        break;
                }
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        lookClass();
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message code ends the loading state that lookClass started.
        hideLoading();
        switch (msg.what) {
            case MSG_LOOK_CLASS:
            // Success and "no class joined" share changeUi; hasClass is what tells them apart.
            case MSG_LOOK_NO_JOIN_CLASS:
                changeUi();
                break;
            case MSG_LOOK_CLASS_FAIL:
                showError(msg);

                // On other failures mList is left as it was and the adapter shows the no-data
                // view.
                mAdapter.setEmptyView(mRecyclerViewNoDataView);
                break;
        }
    }

    /**
     * Example: no classes joined gives [NO_CLASS, CREATE_CLASS_BTN]; two classes A and B give [A,
     * B, CREATE_CLASS_BTN].
     */
    private void changeUi() {
        if (!hasClass) {
            mList.add(getNoClass());
        }
        mList.add(getCreateBtnData());
        mAdapter.setNewData(mList);
    }

    private ClassData getCreateBtnData(){
        return new ClassData(ClassData.CREATE_CLASS_BTN);
    }

    private ClassData getNoClass(){
        return new ClassData(ClassData.NO_CLASS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK triggers a full reload.
        if (RESULT_OK == resultCode) {
            lookClass();
        }
    }

    private void lookClass() {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://app.essay-service.example/zuowen/orgclass")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String error, int code) {
                        // CODE_EMPTY is treated as "joined no class": hasClass and the stored join
                        // flag become false, and the list shows the placeholder. Any other code is
                        // sent as MSG_LOOK_CLASS_FAIL with the error text.
                        if (WrapItgCallback.CODE_EMPTY == code) {
                            /**
                             *  没有加入任何班级 界面:无数据用一个
                             */
                            hasClass = false;
                            DispatchUtil.sendMessage(MSG_LOOK_NO_JOIN_CLASS, error, StudentClassActivity.this.mSuperHandler);
                            Pref.setJoinClass(false);
                        } else {
                            DispatchUtil.sendMessage(MSG_LOOK_CLASS_FAIL, error, StudentClassActivity.this.mSuperHandler);
                        }
                    }

                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        // The body must be a JSON array of class objects. The optString and optInt
                        // calls give "" or 0 for missing fields, but getInt("zuowens") throws
                        // JSONException when that field is absent or not numeric, and the
                        // exception leaves onWrapResponse.
                        JSONArray jsonObject = new JSONArray(json);
                        List<ClassData> list = new ArrayList<>();
                        int len = jsonObject.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = jsonObject.optJSONObject(i);
                            ClassData entity = new ClassData();
                            entity.className = obj.optString("classname");
                            entity.classId = obj.optString("classid");
                            entity.usersNum = obj.optInt("users");
                            entity.compositionNum = obj.getInt("zuowens");
                            entity.structure = obj.optString("orgname");
                            entity.teacher = obj.optString("teacher");
                            entity.nickName = obj.optString("nickname");
                            list.add(entity);
                        }
                        // The list swap runs as a task posted to mSuperHandler, so mList is
                        // touched on the handler's thread. It is posted before MSG_LOOK_CLASS is
                        // sent to the same handler.
                        StudentClassActivity.this.mSuperHandler.post(() -> {
                            mList.clear();
                            mList.addAll(list);
                        });
                        hasClass = true;
                        DispatchUtil.sendMessage(MSG_LOOK_CLASS, "", StudentClassActivity.this.mSuperHandler);
                        Pref.setJoinClass(true);
                    }
                });
    }

    /**
     * Sends a PUT with skey, uid, classid and the new nickname. Both outcomes are posted to
     * mSuperHandler so the toast, the adapter refresh and hideLoading run on the handler's thread.
     */
    private void changeNickname(String newName, String classId) {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.PUT)
                .url("https://app.essay-service.example/zuowen/classuser")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", classId)
                .addParam("nickname", newName)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String error, int code) {
                        StudentClassActivity.this.mSuperHandler.post(()->{
                            CToast.showCustomToast(App.getAppContext(), "修改名称出错");
                            hideLoading();
                        });
                    }

                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        StudentClassActivity.this.mSuperHandler.post(() -> {
                            // Only the local row is changed after the server accepts the name; the
                            // list is not fetched again.
                            mCurData.nickName = newName;
                            mAdapter.notifyDataSetChanged();
                            hideLoading();
                        });
                    }
                });
    }

    /**
     * The confirm listener is replaced on each call so it captures this call's classId, and the
     * edit field is filled with the current nickname. If the input is empty, a toast is shown and
     * the dialog stays open.
     */
    private void modifyNameDialog(String curName, String classId) {
        if (dialog == null) {
            Object[] objs = DialogUtil.getDialog(this);
            dialog = (YqCommonDialog) objs[0];
            mDialogView = (DialogView) objs[1];
            mDialogView.setDialogType(DialogView.INPUT_EDITTEXT);
            mDialogView.setConfirmContent("确认");
            mDialogView.setEditHint("请输入你的姓名");
        }
        mDialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void confirm(DialogView dialogView) {
                String newName = dialogView.getEditContent();
                if (TextUtils.isEmpty(newName)) {
                    CToast.showCustomToast(StudentClassActivity.this, "名称不能为空");
                    return;
                }
                dialog.dismiss();
                changeNickname(newName, classId);
            }
        });
        mDialogView.setEditContent(curName);
        // Prevents calling show again on a dialog that is already visible.
        if (!dialog.isShowing()){
            dialog.show();
        }
    }
}
