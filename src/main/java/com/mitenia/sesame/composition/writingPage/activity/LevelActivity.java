/*
 * Shows the levels of one course as a list and opens the writing/video screen for the level the
 * user picks. Start-up reads a title and a request value from the launching bundle and asks
 * TcpUtil for the level list; the reply comes back through handleMessage. A tap goes straight on
 * when the level already has a task, is unlocked or is free. Otherwise a confirm dialog asks to
 * spend one lesson, then a task is created. The created task's id is stored on the tapped level
 * before navigating, or a recharge dialog opens. The last tapped level is shared state that later
 * replies and dialogs act on.
 */
package com.mitenia.sesame.composition.writingPage.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.VerticalSpacesItemDecoration;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.EmptyView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.writingPage.adapter.LevelAdapter;
import com.mitenia.sesame.composition.writingPage.data.NetLevelData;
import com.mitenia.sesame.composition.writingPage.data.NetTaskIdData;

import java.util.List;

public class LevelActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private RecyclerView rvRecyclerview;
    private ThumbnailView ivBack;
    private TextView tvTitle;
    private LevelAdapter levelAdapter;
    /**
     * Set on every list tap and read later by the confirm dialog, the 10007 reply and
     * gotoVideoActivity, so an asynchronous reply always applies to the row tapped most recently.
     */
    private NetLevelData curretnLevelData;
    private LoadingDialog loadingDialog;
    private EmptyView emptyView;
    private NetTaskIdData netTaskIdData;

    /**
     * Recharge dialog and its content view, built on first use and then reused, so its texts are
     * set again on each show.
     */
    private YqCommonDialog dialog;
    private DialogView dialogLevelTipView;

    /**
     * Confirm-to-spend-a-lesson dialog pair, also built once and reused.
     */
    private YqCommonDialog mLessonDialog;
    private DialogView mDialogView;
    private static final String ENTER_STRING = "确认学习本课时作文吗？";

    private String mTitle;
    /**
     * Request key from the launching bundle; reused for the empty-view retry and as the prefix of
     * the value forwarded to the next screen.
     */
    private String mSendValue;

    @Override
    public int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    public void initView() {
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        ivBack = (ThumbnailView) findViewById(R.id.iv_back);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        rvRecyclerview = (RecyclerView) findViewById(R.id.rv_recyclerview);
        levelAdapter = new LevelAdapter(this);
        rvRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Spacing in dp converted to pixels: 24 dp above and 20 dp below each row.
        rvRecyclerview.addItemDecoration(new VerticalSpacesItemDecoration(0, PxUtis.dipTopx(this, 24), 0, PxUtis.dipTopx(this, 20)));
        rvRecyclerview.setAdapter(levelAdapter);
    }

    @Override
    public void initData() {
        // Without a bundle both fields stay null, the title is set to null and the empty check
        // below shows the missing-parameter toast instead of loading.
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            mTitle = bundle.getString("intent_extra_display_title", "");
            mSendValue = bundle.getString("intent_extra_sendvalue", "");
        }
        tvTitle.setText(mTitle);
        if (!TextUtils.isEmpty(mSendValue)) {
            showLoading("loading...");
            TcpUtil.getLevelData(mSendValue, mSuperHandler);
        } else {
            CToast.showCustomToast(this, "请携带参数");
        }
    }

    @Override
    public void addClick() {

        ivBack.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        levelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                curretnLevelData = levelAdapter.getData(position);
                // A positive task id means a task already exists for this level, so no lesson is
                // spent again.
                if (curretnLevelData.getTid() > 0) {
                    //直接去写作文
                    gotoVideoActivity(curretnLevelData.getTid());
                } else {
                    //已解锁或免费课程直接进入，否则确认消耗课时
                    if (isLessonUnlock()||isLessonFree()) {
                        // Task id 0 is passed on because no task has been created for this level
                        // yet.
                        gotoVideoActivity(0);
                    }  else {
                        // Only locked, non-free levels without a task reach the paid path.
                        showComfirmDialog();
                    }
                }
            }
        });
    }

    /**
     * Only a flag value of exactly 1 counts as free; 0 or any other value does not.
     */
    private boolean isLessonFree() {
        return 1 == curretnLevelData.getFree();
    }

    private boolean isLessonUnlock() {
        return 1 == curretnLevelData.getUnlock();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Generic error: showError handles the message, and the loading dialog is dismissed
            // only if one was ever created.
            case -10000:
                showError(msg);
                if (loadingDialog != null) {
                    loadingDialog.dismissWithFailure();
                }
                break;
            // Failed load, with the server text shown when present; the empty view appears only
            // when no rows were loaded before, so a failed retry keeps an existing list.
            case -10003:
                if (msg.obj != null) {
                    loadingDialog.dismissWithFailure((String) msg.obj);
                } else {
                    loadingDialog.dismissWithFailure();
                }
                if (levelAdapter.getItemCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            // Level list arrived; a null payload leaves the current rows in place.
            case 10006:
                loadingDialog.dismissWithSuccess();
                if (msg.obj != null) {
                    levelAdapter.setList((List<NetLevelData>) msg.obj);
                }
                if (levelAdapter.getItemCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            // Reply to createTask, sent after the user confirmed spending a lesson.
            case 10007:
                loadingDialog.dismissWithSuccess();
                if (msg.obj != null) {
                    netTaskIdData = (NetTaskIdData) msg.obj;

                    // A non-zero eid is handled as a refusal and opens the recharge dialog instead
                    // of navigating.
                    if (netTaskIdData.getEid()!= 0) {
                        //弹出 弹窗
                        showRechargeDialog(netTaskIdData.getEmsg(), "立即充值");
                    } else {
                        // Storing the new task id means a later tap on the same row takes the tid
                        // > 0 branch and spends nothing.
                        curretnLevelData.setTid(netTaskIdData.getTid());
                        gotoVideoActivity(netTaskIdData.getTid());
                    }
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Tapping the empty view hides it and repeats the same level request.
            case R.id.emptyView:
                emptyView.setVisibility(View.GONE);
                showLoading("loading...");
                TcpUtil.getLevelData(mSendValue, mSuperHandler);
                break;
        }
    }

    private void showRechargeDialog(String emsg, String s) {
        if (dialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            dialog = (YqCommonDialog) objects[0];
            dialogLevelTipView = (DialogView) objects[1];
            dialogLevelTipView.setDialogType(6);
            dialogLevelTipView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    SkipUtil.gotoVipActivity(LevelActivity.this,null);
                    hideRechargeDialog();
                }

                @Override
                public void onClick(View v, int ptr) {
                    // Only clicks on views that carry a tag lead to the VIP screen.
                    if (v.getTag() != null) {
                        SkipUtil.gotoVipActivity(LevelActivity.this, null);
                        hideRechargeDialog();
                    }
                }
            });
        }
        // The button text and message are set on every call because the dialog instance is reused.
        dialogLevelTipView.setConfirmContent(s);
        dialogLevelTipView.setContent("课时不足请充值");
        dialog.show();
    }

    private void hideRechargeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showComfirmDialog() {
        if (mLessonDialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            mLessonDialog = (YqCommonDialog) objects[0];
            mDialogView = (DialogView) objects[1];
            mDialogView.setDialogType(1);
            mDialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    createCompositionTask(curretnLevelData.getLevelID());
                    mLessonDialog.dismiss();
                }

                @Override
                public void cancel() {
                    mLessonDialog.dismiss();
                }
            });
        }
        // The type is set again on each show, matching the value given when the dialog was built.
        mDialogView.setDialogType(1);
        mDialogView.setContent("需要消耗1课时，确认学习?");
        mLessonDialog.show();
    }

    /**
     * Shows a loading dialog with an empty message; the outcome arrives as what 10007.
     */
    private void createCompositionTask(String levelId) {
        showLoading("");
        TcpUtil.createTask(levelId, mSuperHandler);
    }

    private void gotoVideoActivity(int taskId) {
        // For example mSendValue "A", level id "12" and name "L1" give the forwarded value
        // "A_12|L1".
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_task_id", taskId);
        //传递的内容是 mSendValue + "_" + 级别课程id + "|" + 级别名称
        bundle.putString("intent_extra_sendvalue", mSendValue + "_"+ curretnLevelData.getLevelID() + "|" + curretnLevelData.getLevelName());
        bundle.putString("extra_level_id", curretnLevelData.getLevelID());
        bundle.putBoolean("lesson_free",isLessonFree());
        bundle.putString("intent_extra_display_title", mTitle);
        SkipUtil.gotoVideoActivity(this, bundle);
    }

    /**
     * Created lazily once; later calls only change the message and show it again.
     */
    private void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }
}
