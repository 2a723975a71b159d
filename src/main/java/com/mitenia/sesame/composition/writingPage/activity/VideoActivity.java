/*
 * Shows a lesson's teaching videos and starts or resumes the composition task for that lesson. On
 * start it requests the lesson's parts and then its teaching videos. Each reply arrives as a
 * Message in handleMessage, which fills the list and sends the next request. The start button
 * either fetches the existing task's info or creates a task, after a cost confirmation unless the
 * lesson is free. A new task first asks for a title, and the task info then picks the plan, write
 * or comment screen. A local broadcast marks the task finished so that onDestroy keeps a newcomer
 * task.
 */
package com.mitenia.sesame.composition.writingPage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.VerticalSpacesItemDecoration;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.writingPage.adapter.VideosAdapter;
import com.mitenia.sesame.composition.writingPage.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingPage.data.NetPartTaskData;
import com.mitenia.sesame.composition.writingPage.data.NetParts;
import com.mitenia.sesame.composition.writingPage.data.NetTaskIdData;
import com.mitenia.sesame.composition.writingPage.data.NetTeachVideoData;
import com.mitenia.sesame.composition.writingPage.data.NetVideoData;
import com.mitenia.sesame.composition.writingPage.data.PlanData;

import java.util.List;

/**
 * The request replies come back through mSuperHandler into handleMessage, so the fields below
 * carry state between one request and the next.
 */
public class VideoActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {
    private RecyclerView rvRecyclerview;
    private VideosAdapter videosAdapter;
    /**
     * Zero means no task exists yet. onClick treats any value above zero as an existing task to
     * resume rather than one to create.
     */
    private int taskId = 0;
    /**
     * Key sent with the parts and teaching-video requests and passed on to the player and the next
     * screens. If it is empty, initData shows a toast and sends no request.
     */
    private String mSendValue;
    /**
     * Filled from the launch bundle or from a 10011 reply. It pre-fills the title dialog, and
     * while it is empty the 10008 reply plays the lesson audio.
     */
    private String mCompositionTitle = "";
    private DialogView titleView;
    private YqCommonDialog dialog;
    /**
     * This text doubles as a marker: the loading dialog's auto-dismiss listener compares its
     * message against it to know that a title upload has finished.
     */
    private static final String UPLOAD_TITLE_TIP = "设置作文标题...";
    private LoadingDialog loadingDialog;
    private YqCommonDialog comfirmDialog;
    private DialogView confirmView;
    private ImageView ivStartWrite;
    private String levelId;
    private boolean mFinishedTask;
    private ImageView ivBack;
    private TextView tvDesc;
    private NetVideoData netVideoData;
    /**
     * Set from arg1 of a 10016 reply (1 means true). gotoNextActivity uses it to choose between
     * the plan screen and the write or comment screens.
     */
    private boolean mHasOutline;
    /**
     * Parts from the 10022 reply, in list order. gotoNextActivity indexes it by part number, and
     * it is null until that reply arrives.
     */
    private List<PlanData> mPartList;
    private YqCommonDialog mRechargeDialog;
    private DialogView dialogLevelTipView;
    /**
     * Stays null when the launch bundle is absent.
     */
    private Boolean isFree;
    private String mTitle;
    /**
     * A local "action_finish_task" broadcast records that the task was finished before closing, so
     * onDestroy does not delete it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_finish_task".equals(intent.getAction())) {
                mFinishedTask = true;
                finish();
            }
        }
    };

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Error reply: besides reporting it, the loading dialog must be closed or it would
            // stay on screen.
            case -10000:
                showError(msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            // Title reply. A null payload keeps the title that was already held.
            case 10011:
                if (msg.obj != null) {
                    mCompositionTitle = (String) msg.obj;
                }
                loadingDialog.dismiss();
                break;
            // Reply to createTask. A tid of 0 means no task was created; the message from the
            // reply is shown with a recharge button instead.
            case 10007:
                if (msg.obj != null) {
                    NetTaskIdData data = (NetTaskIdData) msg.obj;
                    if (data.getTid() == 0) {
                        loadingDialog.dismissWithFailure();
                        showRechargeDialog(data.getEmsg(), "立即充值");
                        return;
                    }
                    taskId = data.getTid();
                    // A brand-new task has no title yet, so the user is asked for one. Otherwise
                    // the task's info is fetched and handled as a 10016 reply.
                    if (data.isNewer()) {
                        loadingDialog.dismissWithSuccess();
                        showInputCompositionTitleDialog();
                    } else {
                        TcpUtil.getCompositionTaskInfo(taskId, true, true, mSuperHandler);
                    }
                }
                break;
            case 10013:
                if (loadingDialog != null)
                    loadingDialog.dismissWithSuccess("更新成功");
                break;
            case 10016:
                DLog.e("pkx MSG_TCP_TASK_ID_SUCCESS");
                // Must be set before gotoNextActivity runs below, because it reads this field to
                // pick the next screen.
                mHasOutline = msg.arg1 == 1;
                if (msg.obj != null) {
                    loadingDialog.dismissWithSuccess();
                    NetCompositionTaskData data = (NetCompositionTaskData) msg.obj;
                    if (TextUtils.isEmpty(data.getTitle())) {
                        showInputCompositionTitleDialog();
                    } else {
                        if ("writing".equals(data.getStatus())) {
                            if (data.getParts() != null && data.getParts().size() > 0) {
                                // Resumes from the last part entry. With three or fewer uploads it
                                // goes back one part; for example getPart 2 with getUptimes 3
                                // gives part 1, while getUptimes 4 gives part 2.
                                NetPartTaskData partTaskData = data.getParts().get(data.getParts().size() - 1);
                                int part = partTaskData.getUptimes() <= 3 ? partTaskData.getPart() - 1 : partTaskData.getPart();
                                gotoNextActivity(data.getTitle(), part);
                            } else {
                                gotoNextActivity(data.getTitle(), 0);
                            }
                        } else {//该课时已完成
                            CToast.showCustomToast(getApplicationContext(), "该课时已完成");
                        }
                    }
                } else {
                    loadingDialog.dismissWithFailure();
                }
                break;
            case 10008:
                if (msg.obj != null) {
                    // Teaching-video reply: it fills the description header and the video rows.
                    // The audio prompt plays only while no composition title is known.
                    netVideoData = (NetVideoData) msg.obj;
                    tvDesc.setText(netVideoData.getLevelDesc());
                    videosAdapter.setList(netVideoData.getVideos());
                    if (TextUtils.isEmpty(mCompositionTitle) && !TextUtils.isEmpty(netVideoData.getWav())) {
                        SimpleMediaPlayer.getInstance().playUrlAsync("http://tts.audio.example/ogg/boy/" + netVideoData.getWav());
                    }

                }
                // When levelId is in the newcomer map with a value other than "none", the example
                // request follows and the loading dialog is left showing for it. Otherwise loading
                // ends here.
                if (TcpUtil.sNewcomerLessonMap.containsKey(levelId) && !"none".equals(TcpUtil.sNewcomerLessonMap.get(levelId))) {
                    TcpUtil.getNewcomerExample(levelId, mSuperHandler);
                } else {
                    loadingDialog.dismissWithSuccess();
                }
                break;
            // Parts reply. Storing the parts before requesting the teaching videos makes the
            // requests run in order: parts, then videos.
            case 10022:
                if (msg.obj != null) {
                    NetParts netParts = (NetParts) msg.obj;
                    mPartList = netParts.getParts();
                    TcpUtil.getTeachVideo(mSendValue, mSuperHandler);
                }
                break;
        }
    }

    /**
     * Builds the bundle for the next screen. Without an outline it opens the plan screen; with one
     * it opens the write or comment screen for the chosen part. If mPartList is still null,
     * nothing is opened.
     */
    private void gotoNextActivity(String title, int part) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_sendvalue", mSendValue);
        bundle.putInt("intent_extra_task_id", taskId);
        bundle.putString("extra_composition_title", title);
        // Copies the task's cached flag into Pref before any screen is opened.
        Pref.setPlusOneModifyTime(CacheDataManager.isPlusOneModifyTime(this, taskId));
        if (mHasOutline) {
            if (mPartList != null) {
                // Clamps part to the last index. For example, part 3 with three parts gives
                // position 2, and because position then differs from part, the comment screen is
                // chosen.
                int position = part < mPartList.size() ? part : mPartList.size() - 1;
                PlanData planData = mPartList.get(position);
                bundle.putInt("part_position", position);
                bundle.putString("part_name", planData.getPartName());
                bundle.putString("part_id_array", getAllPartId(mPartList));
                bundle.putString("part_name_array", getAllPartName(mPartList));
                String type = CacheDataManager.getQuitCompositionData(this, position, taskId);
                // The comment screen opens when the part was clamped or the cached quit type for
                // this position and task is "comment". In every other case the write screen opens.
                if (position != part || "comment".equals(type)) {
                    SkipUtil.gotoCommentActivity(this, bundle);
                } else {
                    SkipUtil.gotoWriteActivity(this, bundle);
                }
            }
        } else {
            SkipUtil.gotoPlanActivity(this, bundle);
        }
    }

    @Override
    public void initView() {
        rvRecyclerview = findViewById(R.id.rv_recyclerview);
        ivStartWrite = findViewById(R.id.ivStartWrite);
        ivStartWrite.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("action_finish_task"));
        // The arguments travel inside a nested bundle; when it is absent, every field keeps its
        // default.
        Bundle intent = getIntent().getBundleExtra("intent_extra_bundle");
        if (intent != null) {
            taskId = intent.getInt("intent_extra_task_id");
            mSendValue = intent.getString("intent_extra_sendvalue", "");
            levelId = intent.getString("extra_level_id", "");
            isFree = intent.getBoolean("lesson_free", false);
            mTitle = intent.getString("intent_extra_display_title", "");
            mCompositionTitle = intent.getString("extra_composition_title", "");
        }
        videosAdapter = new VideosAdapter(this);
        rvRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        rvRecyclerview.addItemDecoration(new VerticalSpacesItemDecoration(0, 0, 0, PxUtis.dipTopx(this, 15)));
        rvRecyclerview.setAdapter(videosAdapter);
        // The adapter has two header rows ahead of the videos, so adapter positions are offset by
        // getHeaderSize().
        videosAdapter.addHeader(createRecycleViewHeader());
        videosAdapter.addHeader(createRecycleViewTwoHeader());
        videosAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                NetTeachVideoData data = (NetTeachVideoData) videosAdapter.getData(postion);
                Intent intent = new Intent(VideoActivity.this, PlayerActivity.class);
                intent.putExtra("intent_video_url", "http://res.media.example/" + data.getLevelVideoUrl());
                // Converts the adapter position to a video index; with two headers, adapter
                // position 2 becomes 0.
                intent.putExtra("position", postion - videosAdapter.getHeaderSize());
                intent.putExtra("intent_extra_sendvalue", mSendValue);
                startActivity(intent);
            }
        });
        if (TextUtils.isEmpty(mSendValue)) {
            CToast.showCustomToast(this, "参数为空");
        } else {
            showLoadingDialog("loading...");
            TcpUtil.getCompositionParts(mSendValue, mSuperHandler);
        }
        // An existing task that already has a title shows the keep-writing image on the start
        // button.
        if (taskId > 0 && !TextUtils.isEmpty(mCompositionTitle)) {
            ivStartWrite.setImageResource(R.mipmap.video_keep_write);
        }
    }

    private View createRecycleViewHeader() {
        // Also keeps ivBack and tvDesc, which the 10008 reply later fills.
        View headerView = LayoutInflater.from(this).inflate(R.layout.video_head_view, null, false);
        ivBack = headerView.findViewById(R.id.iv_back);
        tvDesc = headerView.findViewById(R.id.tvDesc);
        ivBack.setOnClickListener(this);
        return headerView;
    }

    private View createRecycleViewTwoHeader() {
        return LayoutInflater.from(this).inflate(R.layout.video_head_two_view, null, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivStartWrite:
                // An existing task is resumed by fetching its info, which ends in a 10016 reply.
                if (taskId > 0) {
                    showLoadingDialog("loading...");
                    DLog.e("pkx" + " getCompositionTaskInfo");
                    TcpUtil.getCompositionTaskInfo(taskId, true, true, mSuperHandler);
                } else {
                    // isFree is a Boolean that is only set when the bundle extra exists. Without
                    // that extra, the lesson is treated as paid.
                    if (Boolean.TRUE.equals(isFree)) {
                        showLoadingDialog("loading...");
                        TcpUtil.createTask(levelId, mSuperHandler);
                    } else {
                        showComfirmDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the audio prompt started by the 10008 reply when the screen leaves the foreground.
        SimpleMediaPlayer.getInstance().stop();
    }

    /**
     * The dialog is built once and reused. Each time it is shown it is reset to the current
     * mCompositionTitle.
     */
    private void showInputCompositionTitleDialog() {
        if (dialog == null) {
            Object objects[] = DialogUtil.getDialog(this);
            dialog = (YqCommonDialog) objects[0];
            titleView = (DialogView) objects[1];
            titleView.setDialogType(5);
            titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    // An empty title is ignored and the dialog stays open. Otherwise the upload
                    // runs under the UPLOAD_TITLE_TIP message, so the auto-dismiss listener can
                    // continue to the next screen at part 0.
                    if (!TextUtils.isEmpty(titleView.getEditConetnt())) {
                        hideInputCompositionTitleDialog();
                        showLoadingDialog(UPLOAD_TITLE_TIP);
                        TcpUtil.updateCompositionTitle(titleView.getEditConetnt(), taskId, mSuperHandler);
                    }
                }
            });
        }
        titleView.setEditContent(mCompositionTitle);
        dialog.show();
    }

    /**
     * Confirms spending one lesson credit before creating a task; the dialog is built once and
     * reused.
     */
    private void showComfirmDialog() {
        if (comfirmDialog == null) {
            Object objects[] = DialogUtil.getDialog(this);
            comfirmDialog = (YqCommonDialog) objects[0];
            confirmView = (DialogView) objects[1];
            confirmView.setDialogType(1);
            confirmView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    // As on the free path, the loading dialog is shown before the request, so the
                    // handler cases that call loadingDialog directly can rely on it.
                    showLoadingDialog("loading...");
                    TcpUtil.createTask(levelId, mSuperHandler);
                    comfirmDialog.dismiss();
                }

                @Override
                public void cancel() {
                    super.cancel();
                    comfirmDialog.dismiss();
                }
            });
        }
        confirmView.setContent("需要消耗1课时，确认学习?");
        comfirmDialog.show();
    }

    /**
     * The dialog is created once, together with its auto-dismiss listener. A call made while it is
     * already showing keeps the old message, which matters because the listener matches on the
     * message text.
     */
    private void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
            loadingDialog.setAutoDismissListener(new LoadingDialog.AutoDismissListener() {
                @Override
                public void dismiss(String msg) {
                    if (UPLOAD_TITLE_TIP.equals(msg)) {
                        // Runs only after a title upload; the new task starts at part 0 with the
                        // title just typed.
                        gotoNextActivity(titleView.getEditConetnt(), 0);
                    }
                }
            });
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }

    private void hideInputCompositionTitleDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Joins part names with "|" and leaves no trailing separator; for example A, B, C gives
     * "A|B|C", and an empty list gives "".
     */
    private String getAllPartName(List<PlanData> parts) {
        String name = "";
        for (int i = 0; i < parts.size(); i++) {
            if (i + 1 == parts.size()) {
                name += parts.get(i).getPartName();
            } else {
                name += parts.get(i).getPartName() + "|";
            }
        }
        return name;
    }

    /**
     * Same joining as getAllPartName but over part IDs, so the two strings line up index for
     * index.
     */
    private String getAllPartId(List<PlanData> parts) {
        String id = "";
        for (int i = 0; i < parts.size(); i++) {
            if (i + 1 == parts.size()) {
                id += parts.get(i).getPartID();
            } else {
                id += parts.get(i).getPartID() + "|";
            }
        }
        return id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        // For a lesson listed in the newcomer map, the task is deleted on leaving unless the
        // finish broadcast was received first.
        if (TcpUtil.sNewcomerLessonMap.containsKey(levelId) && !mFinishedTask) {
            TcpUtil.deleteCompositionTask(taskId, mSuperHandler);
        }
    }


    /**
     * The dialog is built once; its button text and message are replaced on each call. Confirming,
     * or clicking a view that has a tag, opens the VIP screen and closes the dialog.
     */
    private void showRechargeDialog(String msg, String title) {
        if (mRechargeDialog == null) {
            Object objects[] = DialogUtil.getDialog(this);
            mRechargeDialog = (YqCommonDialog) objects[0];
            dialogLevelTipView = (DialogView) objects[1];
            dialogLevelTipView.setDialogType(6);
            dialogLevelTipView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    SkipUtil.gotoVipActivity(VideoActivity.this, null);
                    hideRechargeDialog();
                }

                @Override
                public void onClick(View v, int position) {
                    if (v.getTag() != null) {
                        SkipUtil.gotoVipActivity(VideoActivity.this, null);
                        hideRechargeDialog();
                    }
                }
            });
        }
        dialogLevelTipView.setConfirmContent(title);
        dialogLevelTipView.setContent(msg);
        mRechargeDialog.show();
    }

    private void hideRechargeDialog() {
        if (mRechargeDialog != null) {
            mRechargeDialog.dismiss();
        }
    }
}
