/*
 * Shows a lesson's teaching videos and description, then starts or resumes the composition task
 * tied to that lesson. initData reads the launch extras and asks TcpUtil for the composition
 * outline. Replies come back to handleMessage through mSuperHandler, which chains the
 * teaching-video request, fills the list and handles task creation and task-info replies. The
 * start button either fetches info for an existing task or creates one, and the title dialog,
 * loading dialog and gotoNextActivity then pick the write, comment or plan screen. A local
 * broadcast marks the task finished; otherwise onDestroy deletes tasks of newcomer levels.
 */
package com.mitenia.sesame.composition.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.adapter.VideosAdapter;
import com.mitenia.sesame.composition.data.data.PlanData;
import com.mitenia.sesame.composition.data.net.NetCompositionTaskData;
import com.mitenia.sesame.composition.data.net.NetPartTaskData;
import com.mitenia.sesame.composition.data.net.NetParts;
import com.mitenia.sesame.composition.data.net.NetTaskIdData;
import com.mitenia.sesame.composition.data.net.NetTeachVideoData;
import com.mitenia.sesame.composition.data.net.NetVideoData;
import com.mitenia.sesame.composition.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.Pref;
import com.mitenia.sesame.composition.util.PxUtis;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.VerticalSpacesItemDecoration;
import com.mitenia.sesame.composition.util.log.DLog;
import com.mitenia.sesame.composition.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.DialogCompositionTitleView;
import com.mitenia.sesame.composition.view.DialogConfirmView;
import com.mitenia.sesame.composition.view.DialogLevelTipView;
import com.mitenia.sesame.composition.view.LoadingDialog;

import java.util.List;

public class VideoActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {
    private NetVideoData netVideoData;
    private RecyclerView rvRecyclerview;
    private VideosAdapter videosAdapter;
    private ImageView ivBack;
    private TextView tvDesc;
    private String mTitle;
    private ImageView ivStartWrite;  //开始写作
    /**
     * Read from the "lesson_free" extra; a free lesson creates its task at once, any other lesson
     * asks for confirmation first.
     */
    private Boolean isFree;  //是否体验课程（体验开始不用消耗时长）
    private LoadingDialog loadingDialog;
    /**
     * Zero means no task yet; onClick and the keep-writing icon both test taskId > 0.
     */
    private int taskId = 0;
    private String levelId;
    private String mSendValue;
    private DialogConfirmView confirmView;  //确认弹出框
    private YqCommonDialog comfirmDialog;  //确认弹出框
    /**
     * Set from arg1 of the task-info reply; it chooses between the outline screens and the plan
     * screen in gotoNextActivity.
     */
    private boolean mHasOutline;  //是否是大纲模式
    private List<PlanData> mPartList;  //文章大纲
    private String mCompositionTitle = "";  //作文标题

    private static final String UPLOAD_TITLE_TIP = "设置作文标题...";
    private YqCommonDialog dialog;
    private DialogCompositionTitleView titleView;
    private YqCommonDialog mRechargeDialog;
    private DialogLevelTipView dialogLevelTipView;
    /**
     * Set only by the finish broadcast and read in onDestroy to keep a newcomer task from being
     * deleted.
     */
    private boolean mFinishedTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    /**
     * Handles the replies of the TcpUtil calls made with mSuperHandler, keyed by message.what;
     * most branches also close the shared loading dialog.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 37:  //创建任务失败
                loadingDialog.dismissWithFailure();
                break;
            case 36:  //创建任务成功
                if (message.obj != null) {
                    NetTaskIdData netTaskIdData = (NetTaskIdData) message.obj;
                    // The server message is shown in the recharge dialog, and taskId keeps its old
                    // value.
                    if (netTaskIdData.getTid() == 0) {  //0 表示用账号没有购买该服务;
                        loadingDialog.dismissWithFailure();
                        showRechargeDialog(netTaskIdData.getEmsg(), "立即充值");
                        return;
                    }
                    // Stored before branching so the title update and gotoNextActivity both use
                    // the new id.
                    taskId = netTaskIdData.getTid();
                    //新任务则弹出对话框填入作文标题
                    if (netTaskIdData.isNewer()) {
                        loadingDialog.dismissWithSuccess();
                        showInputCompositionTitleDialog();
                    } else {
                        //根据任务taskID获取任务的所有信息(partname,uploadTimes)等等
                        TcpUtil.getCompositionTaskInfo(taskId, true, true, mSuperHandler);
                    }
                }
                break;
            // Both codes share one failure path, showing the server's error text when the reply
            // carries one.
            case 39:
            case 43:  //失败
                if (message.obj != null) {
                    String errorMessage = (String) message.obj;
                    loadingDialog.dismissWithFailure(errorMessage);
                } else {
                    loadingDialog.dismissWithFailure();
                }
                break;
            // The reply carries the level description and the video list for the adapter.
            case 38:  //成功
                if (message.obj != null) {
                    netVideoData = (NetVideoData) message.obj;
                    tvDesc.setText(netVideoData.getLevelDesc());
                    videosAdapter.setList(netVideoData.getVideos());
                    //播放
                    if (TextUtils.isEmpty(mCompositionTitle) && !TextUtils.isEmpty(netVideoData.getWav())) {
                        SimpleMediaPlayer.getInstance().playUrlAsync("http://tts.composition.example/ogg/boy/" + netVideoData.getWav());
                    }
                }

                // For a newcomer level whose map entry is not "none", the loading dialog stays
                // open while the example is fetched; every other level closes it here.
                if (TcpUtil.sNewcomerLessonMap.containsKey(levelId) && !"none".equals(TcpUtil.sNewcomerLessonMap.get(levelId))) {
                    TcpUtil.getNewcomerExample(levelId, mSuperHandler);
                } else {
                    loadingDialog.dismissWithSuccess();
                }
                break;
            case 42:  //设置作文标题
                if (message.obj != null) {
                    mCompositionTitle = (String) message.obj;
                }
                // This loading dialog was shown with UPLOAD_TITLE_TIP, and the listener set in
                // showLoadingDialog looks for that message to go on to the next screen.
                loadingDialog.dismiss();
                break;
            case 54:  //任务ID成功
                DLog.e("pkx MSG_TCP_TASK_ID_SUCCESS");
                // An arg1 of 1 means outline mode; any other value means plan mode.
                mHasOutline = message.arg1 == 1;
                if (message.obj != null) {
                    loadingDialog.dismissWithSuccess();
                    NetCompositionTaskData netCompositionTaskData = (NetCompositionTaskData) message.obj;
                    // A task without a title asks for one first, and the flow then goes on from
                    // the loading-dialog listener with part 0.
                    if (TextUtils.isEmpty(netCompositionTaskData.getTitle())) {
                        showInputCompositionTitleDialog();
                    } else {
                        if (!"writing".equals(netCompositionTaskData.getStatus())) {
                            CToast.showCustomToast(getApplicationContext(), "该课时已完成");
                        } else {
                            // The start part comes from the last uploaded part: part 2 with 4
                            // uploads gives sPos 2, part 2 with 3 uploads gives sPos 1.
                            int sPos = 0;
                            if (netCompositionTaskData.getParts() != null && netCompositionTaskData.getParts().size() > 0) {
                                NetPartTaskData netPartTaskData = (NetPartTaskData) netCompositionTaskData.getParts().get(netCompositionTaskData.getParts().size() - 1);
                                //判断上传次数  根据此条件判断是上传界面还是从写作界面
                                sPos = (netPartTaskData.getUptimes() > 3) ? netPartTaskData.getPart() : netPartTaskData.getPart() - 1;
                            }
                            gotoNextActivity(netCompositionTaskData.getTitle(), sPos);
                        }
                    }
                } else {
                    loadingDialog.dismissWithFailure();
                }
                break;
            // Both codes only close the loading dialog with an update result; the null checks
            // cover a dialog that was never created, since it is made lazily.
            case 48:
                if (loadingDialog != null) {
                    loadingDialog.dismissWithSuccess("更新成功");
                }
                break;
            case 49:
                if (loadingDialog != null) {
                    if (message.obj != null) {
                        loadingDialog.dismissWithFailure((String) message.obj);
                    } else {
                        loadingDialog.dismissWithFailure("更新失败");
                    }
                }
                break;
            case 72:  //获取作文大纲成功
                if (message.obj != null) {
                    NetParts parts = (NetParts) message.obj;
                    // The outline is kept for gotoNextActivity, and the teaching videos are
                    // requested only after it arrives.
                    mPartList = parts.getParts();
                    //请求教学视频
                    TcpUtil.getTeachVideo(mSendValue, mSuperHandler);
                }
                break;
            case 73:  //获取作文大纲失败
                loadingDialog.dismissWithFailure();
                break;
        }
    }

    /**
     * Builds the extras for the next screen from the send value, task id and title. In outline
     * mode it clamps sPos into the outline and picks the write or comment screen; otherwise it
     * opens the plan screen.
     */
    private void gotoNextActivity(String title, int sPos) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_sendvalue", mSendValue);
        bundle.putInt("intent_extra_task_id", taskId);
        bundle.putString("extra_composition_title", title);

        // The per-task cached flag is copied into Pref before any screen opens.
        Pref.setPlusOneModifyTime(CacheDataManager.isPlusOneModifyTime(this, taskId));

        if (mHasOutline) {
            // While the outline is not loaded, outline mode opens no screen.
            if (mPartList != null) {
                int position;
                // Clamping example: with 3 parts and sPos 3, position becomes 2, which differs
                // from sPos, so the comment screen opens.
                if (sPos < mPartList.size()) {
                    position = sPos;
                } else {
                    position = mPartList.size() - 1;
                }

                PlanData planData = mPartList.get(position);
                bundle.putInt("part_position", position);
                bundle.putString("part_name", planData.getPartName());
                bundle.putString("part_id_array", getAllPartId(mPartList));
                bundle.putString("part_name_array", getAllPartName(mPartList));

                // The cached quit type of this part can send the user to the comment screen even
                // when position equals sPos.
                String type = CacheDataManager.getQuitCompositionData(this, position, taskId);
                if (position == sPos && !"comment".equals(type)) {
                    SkipUtil.gotoWriteActivity(this, bundle);
                } else {
                    SkipUtil.gotoCommentActivity(this, bundle);
                }
            }
        } else {
            SkipUtil.gotoPlanActivity(this, bundle);
        }
    }

    @Override
    public void initView() {
        rvRecyclerview = (RecyclerView) findViewById(R.id.rv_recyclerview);
        ivStartWrite = (ImageView) findViewById(R.id.ivStartWrite);

        ivStartWrite.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so the finish broadcast is heard for the
        // whole life of the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("action_finish_task"));
        Intent intent = getIntent();
        // Every extra sits inside a nested bundle; without it, taskId stays 0 and the string
        // fields stay null.
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            taskId = bundle.getInt("intent_extra_task_id");
            mSendValue = bundle.getString("intent_extra_sendvalue", "");
            levelId = bundle.getString("extra_level_id", "");
            isFree = bundle.getBoolean("lesson_free", false);
            mTitle = bundle.getString("intent_extra_display_title", "");
            mCompositionTitle = bundle.getString("extra_composition_title", "");
        }
        videosAdapter = new VideosAdapter(this);
        rvRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        rvRecyclerview.addItemDecoration(new VerticalSpacesItemDecoration(0, 0, 0, PxUtis.dipTopx(this, 15.0F)));
        rvRecyclerview.setAdapter(videosAdapter);
        // Two headers come before the videos, so adapter positions are offset by the header count.
        videosAdapter.addHeader(createRecycleViewHeader());
        videosAdapter.addHeader(createRecycleViewTwoHeader());
        videosAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NetTeachVideoData netTeachVideoData = (NetTeachVideoData) videosAdapter.getData(position);
                Intent intent = new Intent(VideoActivity.this, PlayerActivity.class);
                intent.putExtra("intent_video_url", "http://res.composition.example/" + netTeachVideoData.getLevelVideoUrl());
                // Subtracting getHeaderSize turns the adapter position into the index within the
                // video list.
                intent.putExtra("position", position - videosAdapter.getHeaderSize());
                intent.putExtra("intent_extra_sendvalue", mSendValue);
                startActivity(intent);
            }
        });
        // Without a send value nothing is requested and no loading dialog appears.
        if (TextUtils.isEmpty(mSendValue)) {
            CToast.showCustomToast(this, "参数为空");
        } else {
            showLoadingDialog("loading...");
            // Starts the chain of outline, then teaching videos, then, for newcomer levels, the
            // example.
            TcpUtil.getCompositionParts(mSendValue, mSuperHandler);
        }

        // An existing task that already has a title shows the keep-writing image instead of the
        // start image.
        if (taskId > 0 && !TextUtils.isEmpty(mCompositionTitle)) {
            ivStartWrite.setImageResource(R.mipmap.video_keep_write);
        }
    }

    /**
     * The first header holds the back button and the description that case 38 fills in.
     */
    private View createRecycleViewHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.video_head_view, null, false);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        ivBack.setOnClickListener(this);
        return view;
    }

    private View createRecycleViewTwoHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.video_head_two_view, null, false);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivStartWrite:
                if (taskId > 0) {  //已有任务id
                    //根据任务taskID获取任务的所有信息(partname,uploadTimes)等等
                    showLoadingDialog("loading...");
                    DLog.e("pkx getCompositionTaskInfo");
                    TcpUtil.getCompositionTaskInfo(taskId, true, true, mSuperHandler);
                } else {
                    // A free lesson creates its task right away behind a loading dialog; a paid
                    // one asks first, because it costs one lesson hour.
                    if (isFree) {
                        showLoadingDialog("loading...");
                        //传递关卡id，创建任务
                        TcpUtil.createTask(levelId, mSuperHandler);
                    } else {
                        //显示确认弹出框
                        showComfirmDialog();
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the narration started in case 38 when the screen leaves the foreground.
        SimpleMediaPlayer.getInstance().stop();
    }

    //显示作文标题输入框
    private void showInputCompositionTitleDialog() {
        // The dialog and its listener are created once; confirm ignores an empty title and leaves
        // the dialog open.
        if (dialog == null) {
            Object[] objects = DialogUtil.getInputCompsitionTitleDialog(this);
            dialog = (YqCommonDialog) objects[0];
            titleView = (DialogCompositionTitleView) objects[1];
            titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    if (!TextUtils.isEmpty(titleView.getCompositionTitle())) {
                        hideInputCompositionTitleDialog();
                        showLoadingDialog(UPLOAD_TITLE_TIP);
                        TcpUtil.updateCompositionTitle(titleView.getCompositionTitle(), taskId, mSuperHandler);
                    }
                }
            });
        }
        // Pre-fills the field with the current title on every show.
        titleView.setTitle(mCompositionTitle);
        dialog.show();
    }


    /**
     * Confirming sends createTask and closes the dialog; the result arrives as case 36 or 37 in
     * handleMessage.
     */
    private void showComfirmDialog() {
        //是否开始作文课程
        if (comfirmDialog == null) {
            Object[] objects = DialogUtil.getConfirmDialog(this);
            comfirmDialog = (YqCommonDialog) objects[0];
            confirmView = (DialogConfirmView) objects[1];
            confirmView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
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

        confirmView.setTitle("开始作文课程");
        confirmView.setMessage("需要消耗1课时，确认学习?");
        comfirmDialog.show();
    }

    private void showLoadingDialog(String msg) {
        // Created lazily; its listener opens the next screen at part 0 with the typed title, but
        // only when the dialog closes with UPLOAD_TITLE_TIP as its message.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
            loadingDialog.setAutoDismissListener(new LoadingDialog.AutoDismissListener() {
                @Override
                public void dismiss(String message) {
                    if (UPLOAD_TITLE_TIP.equals(message)) {
                        gotoNextActivity(titleView.getCompositionTitle(), 0);
                    }
                }
            });
        }
        // A dialog that is already showing keeps its first message, since the new one is ignored.
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }

    private void hideInputCompositionTitleDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Joins part names with "|": names A, B, C give "A|B|C", and an empty list gives "".
     */
    private String getAllPartName(List<PlanData> data) {
        String str = "";
        for (int i = 0; i < data.size(); i++) {
            if (i + 1 == data.size()) {
                str += data.get(i).getPartName();
            } else {
                str += data.get(i).getPartName() + "|";
            }
        }
        return str;
    }

    /**
     * Joins part ids the same way, so ids and names line up by index in the two extras.
     */
    private String getAllPartId(List<PlanData> data) {
        String str = "";
        for (int i = 0; i < data.size(); i++) {
            if (i + 1 == data.size()) {
                str += data.get(i).getPartID();
            } else {
                str += data.get(i).getPartID() + "|";
            }
        }
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        // A newcomer-level task is deleted when the screen closes, unless the finish broadcast
        // arrived first.
        if (TcpUtil.sNewcomerLessonMap.containsKey(levelId) && !mFinishedTask) {
            TcpUtil.deleteCompositionTask(taskId, mSuperHandler);
        }
    }


    private void showRechargeDialog(String message, String btnContent) {
        if (mRechargeDialog == null) {
            Object[] objects = DialogUtil.getLevelDialog(this);
            mRechargeDialog = (YqCommonDialog) objects[0];
            dialogLevelTipView = (DialogLevelTipView) objects[1];
            dialogLevelTipView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void onClick(View view, int position) {
                    //跳到充值页面
                    if (view.getTag() != null) {
                        SkipUtil.gotoVipActivity(VideoActivity.this, null);
                        hideRechargeDialog();
                    }
                }
            });
        }
        dialogLevelTipView.setBtnContent(btnContent);
        dialogLevelTipView.setTextContent(message);
        mRechargeDialog.show();
    }

    private void hideRechargeDialog() {
        if (mRechargeDialog != null) {
            mRechargeDialog.dismiss();
        }
    }

    /**
     * On "action_finish_task", marks the task finished before closing so that onDestroy keeps it.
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
}
