/*
 * Shows a lesson's teaching videos and starts or resumes the writing task for it. Loading is a
 * chain of TcpUtil requests whose results come back to handleMessage by message code: first the
 * parts list, then the videos, then in some cases a newcomer example. The start button either
 * queries an existing task, creates one for a free lesson, or first shows the account's balances.
 * Task creation, title entry and task info all lead to gotoNextActivity, which picks the plan,
 * write or comment screen. Fields such as taskId, mPartList and mHasOutline are filled by earlier
 * responses and read by later steps, so navigation relies on the parts response having arrived.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.decorate.VerticalSpacesItemDecoration;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.writingBusiness.adapter.VideosAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountOrder;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetParts;
import com.mitenia.sesame.composition.writingBusiness.data.NetTaskIdData;
import com.mitenia.sesame.composition.writingBusiness.data.PlanData;
import com.mitenia.sesame.composition.writingBusiness.data.VideoData;
import com.mitenia.sesame.composition.writingBusiness.data.VideoDataWrap;

import java.util.List;

public class VideoActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private RecyclerView rvRecyclerview;
    private ImageView ivBack;
    private TextView ivStartWrite;
    private TextView tvDesc;
    private VideosAdapter videosAdapter;
    private VideoDataWrap netVideoData;
    private String mSendValue;
    /**
     * Zero means no task exists for this lesson yet; onClick and the button label test for a value
     * above zero, and the 10007 response replaces it with the server's id.
     */
    private int taskId = 0;
    /**
     * Empty means the composition has no title yet, which lets the voice prompt play in 10008; the
     * title dialog is prefilled from it.
     */
    private String mCompositionTitle = "";

    /**
     * Filled by the 10022 response; gotoNextActivity indexes it by part position and joins it into
     * the id and name arrays.
     */
    private List<PlanData> mPartList;
    /**
     * Set from arg1 of each 10016 message, where 1 means true; it decides between the plan screen
     * and the write or comment screens.
     */
    private boolean mHasOutline;
    private YqCommonDialog dialog;
    private DialogView titleView;
    private String levelId;
    private Boolean isFree;
    private String mTitle;
    /**
     * Serves both as the loading message and as a marker: the auto-dismiss listener navigates only
     * when the dismissed content equals this string.
     */
    private static final String UPLOAD_TITLE_TIP = "设置作文标题...";
    private YqCommonDialog mRechargeDialog;
    private DialogView dialogLevelTipView;
    /**
     * Set only by the finish broadcast; once true, onDestroy does not delete a newcomer task.
     */
    private boolean mFinishedTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // composition task info
            case 10016:
                DLog.e("pkx MSG_TCP_TASK_ID_SUCCESS");
                // arg1 is read before the obj null check, so mHasOutline is updated even when the
                // response carries no data.
                mHasOutline = msg.arg1 == 1 ;
                if (msg.obj != null) {
                    loadingDialog.dismissWithSuccess();
                    NetCompositionTaskData netCompositionTaskData = (NetCompositionTaskData) msg.obj;
                    if (TextUtils.isEmpty(netCompositionTaskData.getTitle())) {
                        showInputCompositionTitleDialog();
                    } else {
                        if (!"writing".equals(netCompositionTaskData.getStatus())) {
                            CToast.showCustomToast(getApplicationContext(), "该课时已完成");
                        } else {
                            // latestPartId is 1-based and is used only when it lies in
                            // 1..parts.size(). For example, latestPartId 3 with 5 parts selects
                            // index 2.
                            if (netCompositionTaskData.getLatestPartId() > 0
                                    && netCompositionTaskData.getParts() != null
                                    && netCompositionTaskData.getLatestPartId() <= netCompositionTaskData.getParts().size()) {
                                NetPartTaskData partTaskData = netCompositionTaskData.getParts().get(netCompositionTaskData.getLatestPartId() - 1);
                                String cmt = netCompositionTaskData.getLatestPartId() + "";
                                String character = partTaskData.getPart() + "";
                                // Four or more uploads of that part open the comment screen
                                // directly through showComment.
                                if (partTaskData.getUptimes() > 3)
                                    gotoNextActivity(netCompositionTaskData.getTitle(), netCompositionTaskData.getLatestPartId() - 1, true);
                                else
                                    gotoNextActivity(netCompositionTaskData.getTitle(), netCompositionTaskData.getLatestPartId() - 1);
                            } else {
                                // Without a usable latest part, writing starts at the first part.
                                gotoNextActivity(netCompositionTaskData.getTitle(), 0);
                            }
                        }
                    }
                } else {
                    loadingDialog.dismissWithFailure();
                }
                break;
            // task created
            case 10007:
                if (msg.obj != null) {
                    NetTaskIdData data = (NetTaskIdData) msg.obj;
                    // A tid of 0 means the server refused to create the task, and taskId keeps its
                    // old value; the server's emsg is shown in the recharge dialog.
                    if (data.getTid() == 0) {
                        loadingDialog.dismissWithFailure();
                        showRechargeDialog(data.getEmsg(), "立即充值");
                        return;
                    } else {
                        taskId = data.getTid();
                    }
                    // A new task has no title yet, so the title dialog comes first; an existing
                    // task is fetched again and handled by 10016.
                    if (data.isNewer()) {
                        loadingDialog.dismissWithSuccess();
                        showInputCompositionTitleDialog();
                    } else {
                        TcpUtil.getCompositionTaskInfo(taskId, true, true, mSuperHandler);
                    }
                }
                break;
            // composition parts
            case 10022:
                if (msg.obj != null) {
                    mPartList = ((NetParts) msg.obj).getParts();
                    // Videos are requested only after the parts arrive, so mPartList is already
                    // set by the time the loading dialog can close in 10008.
                    TcpUtil.getTeachVideo(mSendValue, mSuperHandler);
                }
                break;
            // teaching videos
            case 10008:
                if (msg.obj != null) {
                    netVideoData = (VideoDataWrap) msg.obj;
                    tvDesc.setText(netVideoData.getLevelDesc());
                    videosAdapter.setList(netVideoData.getVideoList());

                    // The voice prompt plays only while no composition title exists; onPause stops
                    // it.
                    if (TextUtils.isEmpty(mCompositionTitle) && !TextUtils.isEmpty(netVideoData.getWav()))
                        SimpleMediaPlayer.getInstance().playUrlAsync("http://tts.vendor.example/ogg/boy/" + netVideoData.getWav());
                }
                // For newcomer levels whose map value is not "none", the loading dialog stays open
                // for the example request; otherwise loading ends here, even when obj was null.
                if (TcpUtil.sNewcomerLessonMap.containsKey(levelId)
                        && !"none".equals(TcpUtil.sNewcomerLessonMap.get(levelId)))
                    TcpUtil.getNewcomerExample(levelId, mSuperHandler);
                else
                    loadingDialog.dismissWithSuccess();
                break;
            case 10013:
                if (loadingDialog != null) {
                    loadingDialog.dismissWithSuccess("更新成功");
                }
                break;
            // error
            case -10000:
                // Errors from any request land here, so the loading dialog is closed without a
                // success or failure state.
                showError(msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            // composition title updated
            case 10011:
                // The update response carries the accepted title; dismissing here ends the loading
                // dialog opened with UPLOAD_TITLE_TIP.
                if (msg.obj != null) {
                    mCompositionTitle = (String) msg.obj;
                }
                loadingDialog.dismiss();
                break;
            // account / order info
            case 10026:
                loadingDialog.dismissWithSuccess();
                NetAccountInfo netAccountInfo = (NetAccountInfo) msg.obj;
                // Base totals sum vnumber and vocr over every order typed "base", and the VIP
                // totals come from the month info. For example, base orders (2, 1) and (3, 0) with
                // VIP (5, 2) show 6 and 7.
                int baseTilt = 0;
                int baseVocr = 0;
                int vipTilt = 0;
                int vipVocr = 0;
                if (netAccountInfo.getOrder() != null) {
                    for (NetAccountOrder order : netAccountInfo.getOrder()) {
                        if ("base".equals(order.getType())) {
                            baseTilt = baseTilt + order.getVnumber();
                            baseVocr = baseVocr + order.getVocr();
                        }
                    }
                }
                if (netAccountInfo.getVipMonthInfo() != null) {
                    vipTilt = netAccountInfo.getVipMonthInfo().vnumber;
                    vipVocr = netAccountInfo.getVipMonthInfo().vocr;
                }
                showComfirmDialog(baseTilt + baseVocr, vipTilt + vipVocr);
                break;
        }
    }

    /**
     * Builds the extras shared by the next screens and picks the target: the plan screen when
     * there is no outline, otherwise the write or comment screen for the part at partId. It reads
     * mSendValue, taskId, mHasOutline and mPartList, which earlier responses set.
     */
    private void gotoNextActivity(String title, int partId, boolean showComment) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_sendvalue", mSendValue);
        bundle.putInt("intent_extra_task_id", taskId);
        bundle.putString("extra_composition_title", title);
        // Copies this task's flag from CacheDataManager into Pref before the next screen starts.
        Pref.setPlusOneModifyTime(CacheDataManager.isPlusOneModifyTime(this, taskId));
        if (mHasOutline) {
            if (mPartList != null) {
                //课程文章拆分
                if (partId >= mPartList.size())
                    partId = mPartList.size() - 1;//设置缺省值
                // The clamp above keeps the index in range for a non-empty list. For example,
                // partId 4 with 3 parts becomes 2.
                PlanData partData = mPartList.get(partId);
                bundle.putInt("part_position", partId);
                bundle.putString("part_name", partData.getPartName());
                // Both arrays are joined in list order, so entry i of each matches part_position
                // i.
                bundle.putString("part_id_array", getAllPartId(mPartList));
                bundle.putString("part_name_array", getAllPartName(mPartList));

                // A cached value of "comment" for this part and task sends the user to the comment
                // screen even when showComment is false.
                String data = CacheDataManager.getQuitCompositionData(this, partId, taskId);
                if (!showComment && !"comment".equals(data)) {
                    SkipUtil.gotoWriteActivity(this, bundle);
                } else {
                    SkipUtil.gotoCommentActivity(this, bundle);
                }
            }
        } else {
            SkipUtil.gotoPlanActivity(this, bundle);
        }
    }

    private void gotoNextActivity(String title, int partId) {
        gotoNextActivity(title, partId, false);
    }

    @Override
    public void initView() {
        rvRecyclerview = (RecyclerView) findViewById(R.id.rv_recyclerview);
        ivStartWrite = (TextView) findViewById(R.id.ivStartWrite);
        ivStartWrite.setOnClickListener(this);
    }

    /**
     * Another screen that ends the task sends this action as a local broadcast; setting
     * mFinishedTask before finish keeps onDestroy from deleting the task.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_finish_task".equals(action)){
                mFinishedTask = true;
                finish();
            }
        }
    };
    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("action_finish_task"));
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            taskId = bundle.getInt("intent_extra_task_id");
            mSendValue = bundle.getString("intent_extra_sendvalue", "");
            levelId = bundle.getString("extra_level_id", "");
            // The default is false, so isFree is never null after a bundle is read. Without a
            // bundle it stays null, and the onClick check treats the lesson as paid.
            isFree = bundle.getBoolean("lesson_free",false);
            mTitle = bundle.getString("intent_extra_display_title", "");
            mCompositionTitle = bundle.getString("extra_composition_title", "");
        }
        videosAdapter = new VideosAdapter(this);
        rvRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        rvRecyclerview.addItemDecoration(new VerticalSpacesItemDecoration(0, 0, 0, PxUtis.dipTopx(this, 15)));
        rvRecyclerview.setAdapter(videosAdapter);
        // The two header views take the first adapter positions, so item positions given to the
        // click listener include them.
        videosAdapter.addHeader(createRecycleViewHeader());
        videosAdapter.addHeader(createRecycleViewTwoHeader());
        videosAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                VideoData data = videosAdapter.getData(position);
                Intent intent = new Intent(VideoActivity.this, PlayerActivity.class);
                intent.putExtra("intent_video_url", "http://res.vendor.example/" + data.getUrl());
                // Subtracting the headers gives PlayerActivity the index within the video list.
                // With two headers, adapter position 2 is video 0.
                intent.putExtra("position", position - videosAdapter.getHeaderSize());
                intent.putExtra("intent_extra_sendvalue", mSendValue);
                startActivity(intent);
            }
        });

        // Without a send value no request starts, and the list keeps only its headers.
        if (TextUtils.isEmpty(mSendValue)) {
            CToast.showCustomToast(VideoActivity.this, "参数为空");
        } else {
            showLoadingDialog("loading...");
            TcpUtil.getCompositionParts(mSendValue, mSuperHandler);
        }

        // The button text changes only when both a task id and a title were passed in.
        if (taskId > 0 && !TextUtils.isEmpty(mCompositionTitle)) {
            ivStartWrite.setText("继续写作");
        }
    }

    private View createRecycleViewHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.video_head_view, null, false);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        // The requirement image is swapped based on the display title passed in the bundle.
        if ("同步作文".equals(mTitle)) {
            ImageView iv = (ImageView) view.findViewById(R.id.tvTip);
            iv.setImageResource(R.mipmap.write_requirement);
        }
        ivBack.setOnClickListener(this);
        return view;
    }

    private View createRecycleViewTwoHeader() {
        return LayoutInflater.from(this).inflate(R.layout.video_head_two_view, null, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivStartWrite:
                // An existing task is queried again and handled by 10016. Otherwise a free lesson
                // creates the task at once, while a paid lesson, or one with isFree still null,
                // first fetches balances for the confirm dialog in 10026.
                if (taskId > 0) {
                    showLoadingDialog("loading...");
                    DLog.e("pkx getCompositionTaskInfo");
                    //查询课程任务状态
                    TcpUtil.getCompositionTaskInfo(taskId, true, true, mSuperHandler);
                } else {
                    if (Boolean.TRUE.equals(isFree)){
                        showLoadingDialog("loading...");
                        TcpUtil.createTask(levelId, mSuperHandler);
                    }else {
                        showLoadingDialog("loading...");
                        TcpUtil.getOrderInfo( mSuperHandler);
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
        SimpleMediaPlayer.getInstance().stop();

    }

    /**
     * The dialog is built once and reused; each show refills the input with the current
     * mCompositionTitle.
     */
    private void showInputCompositionTitleDialog() {
        if (dialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            dialog = (YqCommonDialog) objects[0];
            titleView = (DialogView) objects[1];
            titleView.setDialogType(DialogView.INPUT_EDITTEXT);
            titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    String titleName = titleView.getEditContent();
                    // Empty input is ignored and leaves the dialog open; a title longer than 48
                    // characters shows a toast instead of uploading.
                    if (!TextUtils.isEmpty(titleName)) {
                        if (titleName.length() <= 48) {
                            hideInputCompositionTitleDialog();

                            // The upload marker message lets the loading dialog's auto-dismiss
                            // listener go on to part 0 with the entered title.
                            showLoadingDialog(UPLOAD_TITLE_TIP);
                            TcpUtil.updateCompositionTitle(titleView.getEditContent(), taskId, mSuperHandler);
                        } else {
                            CToast.showCustomToast(getApplicationContext(), "作文标题过长！");
                        }
                    }
                }
            });
        }
        titleView.setEditContent(mCompositionTitle);
        dialog.show();
    }

    /**
     * The parameters carry the summed totals from 10026; confirming creates the task, whose result
     * arrives as 10007.
     */
    private void showComfirmDialog(int baseTilts, int vipTilt) {
        new Dialog.Builder(this)
                .default1()
                .setDefault1Title1(String.format("基础课时：%d", baseTilts))
                .setDefault1Title2(String.format("VIP课时：%d", vipTilt))
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TcpUtil.createTask(levelId, mSuperHandler);
                        dialog.dismiss();
                    }
                }).setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private LoadingDialog loadingDialog;

    /**
     * The dialog and its auto-dismiss listener are created once, on the first call.
     */
    private void showLoadingDialog(String content) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
            loadingDialog.setAutoDismissListener(new LoadingDialog.AutoDismissListener() {
                @Override
                public void dismiss(String content) {
                    // Only the title-upload message leads to navigation, using part 0 and the
                    // title still in the input field.
                    if (UPLOAD_TITLE_TIP.equals(content)) {
                        gotoNextActivity(titleView.getEditContent(), 0);
                    }
                }
            });
        }
        // A call while the dialog is showing returns early and keeps the earlier message.
        if (loadingDialog.isShowing()) return;
        loadingDialog.setMessage(content);
        loadingDialog.show();
    }

    private void hideInputCompositionTitleDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Joins names with "|". For example, names A, B and C give "A|B|C", one part gives "A", and an
     * empty list gives "".
     */
    private String getAllPartName(List<PlanData> list) {
        String value = "";
        for (int i = 0; i < list.size(); i++) {
            if (i + 1 == list.size()) {
                value += list.get(i).getPartName();
            } else {
                value += list.get(i).getPartName() + "|";
            }
        }
        return value;
    }

    /**
     * Joins the part ids with "|" in the same order getAllPartName uses, so the two strings line
     * up.
     */
    private String getAllPartId(List<PlanData> list) {
        String value = "";
        for (int i = 0; i < list.size(); i++) {
            if (i + 1 == list.size()) {
                value += list.get(i).getPartID();
            } else {
                value += list.get(i).getPartID() + "|";
            }
        }
        return value;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setLightStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, R.color.video_bar_color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        // A task on a newcomer level is deleted when the screen is destroyed, unless the finish
        // broadcast arrived first.
        if (TcpUtil.sNewcomerLessonMap.containsKey(levelId)
                && !mFinishedTask){
            TcpUtil.deleteCompositionTask(taskId,mSuperHandler);
        }
    }

    /**
     * The dialog is built once; its content and button text are set on every show, so each refusal
     * shows its own message.
     */
    private void showRechargeDialog(String content, String confirm) {
        if (mRechargeDialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            mRechargeDialog = (YqCommonDialog) objects[0];
            dialogLevelTipView = (DialogView) objects[1];
            dialogLevelTipView.setDialogType(DialogView.CONFIRM);
            dialogLevelTipView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    SkipUtil.gotoVipActivity(VideoActivity.this, null);
                    hideRechargeDialog();
                }

                @Override
                public void onClick(View v, int position) {
                    // Only clicks on views that carry a tag open the VIP screen and close the
                    // dialog.
                    if (v.getTag() != null) {
                        SkipUtil.gotoVipActivity(VideoActivity.this, null);
                        hideRechargeDialog();
                    }
                }
            });
        }
        dialogLevelTipView.setConfirmContent(confirm);
        dialogLevelTipView.setContent(content);
        mRechargeDialog.show();
    }

    private void hideRechargeDialog() {
        if (mRechargeDialog != null) {
            mRechargeDialog.dismiss();
        }
    }
}
