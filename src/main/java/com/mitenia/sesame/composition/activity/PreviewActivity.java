/*
 * Shows one composition task read-only, either as the last step of finishing it or for review
 * after it was written. initData reads a bundle from the launching intent, sets which panels are
 * visible from the completeComposition flag and the from string, and requests the task through
 * TcpUtil with mSuperHandler. The reply reaches handleMessage, which fills in the title, the
 * indented text, the character count and the star rating. Completing goes through a confirm dialog
 * and then a submit request; its reply clears the cached draft, sends broadcasts to close other
 * screens, opens the share page and finishes. The detail dialog lists the parts from the same
 * reply and opens a per-part preview.
 */
package com.mitenia.sesame.composition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.data.net.NetCompositionTaskData;
import com.mitenia.sesame.composition.data.net.NetPartTaskData;
import com.mitenia.sesame.composition.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.Pref;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.StatusBarUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.DialogAiCommentView;
import com.mitenia.sesame.composition.view.DialogConfirmView;
import com.mitenia.sesame.composition.view.LoadingDialog;

import java.util.List;

/**
 * 完成作文,修改作文 预览时滑动的那个界面
 */
public class PreviewActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {
    private ImageView ivQuit;
    private TextView tvShare;
    private EditText etContent;
    private TextView tvCompositionTitle;

    private TextView tvDetail;//查看详情
    private LinearLayout llComment;//老师评语
    private DialogAiCommentView dialogAiCommentView;
    private YqCommonDialog dialog;
    /**
     * Set only by the task-details reply, so it stays null until that reply arrives.
     */
    private List<NetPartTaskData> partList;
    private LoadingDialog loadingDialog;
    /**
     * Compared in initData against two literal strings to choose between the review layout and the
     * layout without rating and comment.
     */
    private String from;//点进预览界面来源或者说哪个接口传入的
    private String compositionTitle;//作文题目
    /**
     * Stays 0 when the intent carries no bundle; it is used for the request, the share URL, the
     * cache delete and the part preview extras.
     */
    private int taskId;//任务id
    private boolean completeComposition;//true: 表示完成作文;false:表示修改作文
    private LinearLayout llBottomLayout;
    private TextView tvComplete;//完成写作
    private TextView tvModify;//修改作文
    private BaseRatingBar rating;//作文星星
    /**
     * Kept whole so the modify button can pass the same extras on to the comment screen.
     */
    private Bundle mBundle;
    private int mLevelMinChars;//最低字数
    private TextView tvWordCount;//字数
    private YqCommonDialog mConfirmDialog;//提示对话框
    /**
     * Sum of the raw part lengths, without the indent and newline added for display; it is
     * compared with mLevelMinChars before completing.
     */
    private int mRealCharCount;
    private DialogConfirmView dialogConfirmView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initView() {
        tvWordCount = findViewById(R.id.tv_word_count);
        rating = findViewById(R.id.rating);
        etContent = findViewById(R.id.etContent);
        tvComplete = findViewById(R.id.tvComplete);
        tvModify = findViewById(R.id.tvModify);
        llBottomLayout = findViewById(R.id.llBottomLayout);
        tvCompositionTitle = findViewById(R.id.tvCompositionTitle);
        tvDetail = findViewById(R.id.tvDetail);
        llComment = findViewById(R.id.llComment);
        ivQuit = findViewById(R.id.ivQuit);
        tvShare = findViewById(R.id.tvShare);
    }

    private void praseIntent(Intent intent) {
        // With no bundle under this key, every field keeps its default: from and compositionTitle
        // stay null, completeComposition stays false and taskId stays 0.
        mBundle = intent.getBundleExtra("intent_extra_bundle");
        if (mBundle != null) {
            from = mBundle.getString("intent_from", "");
            completeComposition = mBundle.getBoolean("complete_composition", false);
            compositionTitle = mBundle.getString("extra_composition_title", "");
            taskId = mBundle.getInt("intent_extra_task_id", 0);
        }
    }

    @Override
    public void addClick() {
        ivQuit.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        ivQuit.setOnClickListener(this);
        tvModify.setOnClickListener(this);
    }

    @Override
    public void initData() {
        praseIntent(getIntent());
        tvCompositionTitle.setText(compositionTitle);
        // Shown before the request, so each reply case in handleMessage must dismiss it.
        showLoading();
        // The reply comes back later as a Message; the visibility below is set at once without
        // waiting for it.
        TcpUtil.getCompositionTaskInfo(taskId, false, mSuperHandler);

        // Finishing mode hides the quit button and shows the bottom bar, the teacher comment and
        // the stars.
        if (completeComposition) {//完成作文
            ivQuit.setVisibility(View.GONE);
            llBottomLayout.setVisibility(View.VISIBLE);
            llComment.setVisibility(View.VISIBLE);
            rating.setVisibility(View.VISIBLE);
        } else {//修改作文,查看作文详情
            //1.老师评语显示，五星级显示，分享按钮显示，底部完成写作显示，退出按钮显示
            //2.老师评语隐藏，五星级隐藏，分享按钮隐藏，底部修改作文显示，退出按钮隐藏
            //互斥
            if ("MyCompositionActivity.class".equals(from) || "Tab1Fragment.java".equals(from)) {
                llComment.setVisibility(View.VISIBLE);
                ivQuit.setVisibility(View.VISIBLE);
                llBottomLayout.setVisibility(View.GONE);
                rating.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.VISIBLE);
                llBottomLayout.setVisibility(View.GONE);
            } else {//从老师班级进来的
                rating.setVisibility(View.GONE);
                llComment.setVisibility(View.GONE);
                llBottomLayout.setVisibility(View.GONE);
                ivQuit.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.GONE);
                // llBottomLayout was set GONE a few lines above, so this later call leaves it
                // visible in this branch.
                llBottomLayout.setVisibility(View.VISIBLE);
            }
        }

        //显示分享url地址
        sbShareContentUrl =new StringBuilder();
        // Built once from the stored uid and skey and the current taskId; both the share button
        // and the submit reply open this URL.
        sbShareContentUrl.append("https://composition.example/share/#/")
                .append("write?")
                .append("uid=").append(Pref.getUid()).append("&")
                .append("skey=").append(Pref.getSkey()).append("&")
                .append("tid=").append(taskId);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Both codes are handled as a failed request; the toast appears only when the message
            // carries a string.
            case 55://网络请求出错
            case 65:
                loadingDialog.dismissWithFailure();
                String errorMsg = (String) msg.obj;
                if (msg.obj != null) {
                    CToast.showCustomToast(PreviewActivity.this, errorMsg);
                }
                break;
            case 54://获取任务详情
                loadingDialog.dismissWithSuccess();
                // An empty reply still closes the loading dialog as a success but leaves the
                // screen unchanged.
                if (msg.obj == null) {
                    return;
                }
                NetCompositionTaskData data = (NetCompositionTaskData) msg.obj;
                // Read before the title and parts check, so the minimum is known even when the
                // method returns early below.
                mLevelMinChars = data.getLevelMinChars();
                if (data.getTitle() == null
                        || data.getParts() == null) {
                    return;
                }

                compositionTitle = data.getTitle();
                tvCompositionTitle.setText(compositionTitle);

                StringBuilder sb = new StringBuilder("");
                String s = "";
                partList = data.getParts();
                mRealCharCount = 0;
                // Each part becomes one paragraph of eight spaces, its content and a newline; e.g.
                // parts "ab" and "cde" give "        ab\n        cde\n" and a count of 5.
                for (NetPartTaskData o : partList) {
                    sb.append("        ");
                    sb.append(o.getContent());
                    sb.append("\n");
                    s = o.getContent();
                    mRealCharCount += s.length();
                }
                etContent.setText(sb);
                //字数统计
                tvWordCount.setText(String.valueOf(mRealCharCount));
                // The server value is ten times the rating, e.g. 45 becomes 4.5; a value below 5
                // gives less than 0.5 and is scaled back, e.g. 3 becomes 0.3 and then 3.0.
                float star = data.getStar() / 10.0f;

                if (star < 0.5) {
                    star = star * 10;
                }
                rating.setRating(star);
                break;
            // Order on a submit reply: delete the cached draft and broadcast task finished,
            // broadcast to close the writing screen, open the share page, then close this screen.
            case 64://提交作文
                loadingDialog.dismiss();
                completeCompositionTask();
                //马上退出作文界面
                quitCompositionUI();
                gotoShareComposition();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvComplete://完成作文
                showConfirmDialog();
                break;
            case R.id.ivQuit://退出
                finish();
                break;
            case R.id.tvModify://修改内容
                //说明修改过内容了,作文列表页需要加一次修改次数
                Pref.setPlusOneModifyTime(true);

                // finish only marks the activity to close, so the navigation below still runs;
                // without a bundle the button just closes.
                finish();
                if (mBundle != null) {
                    SkipUtil.gotoCommentActivity(PreviewActivity.this, mBundle);
                }
                break;
            case R.id.tvDetail:
                showDialog();
                break;
            case R.id.tvShare://分享
                gotoShareComposition();
                break;
        }
    }

    private StringBuilder sbShareContentUrl;//组装分享内容的Url地址

    private void gotoShareComposition() {
        Bundle bundle = new Bundle();
        bundle.putString("web_url",sbShareContentUrl.toString());
        // Request code 1 is passed on to the web screen.
        SkipUtil.gotoWebActivity(PreviewActivity.this,bundle,1);
    }

    private void showDialog() {
        // The dialog and its view are built once and reused; the list and listener are reset on
        // every show so they always use the current partList.
        if (dialog == null) {
            Object[] objects = DialogUtil.getCommentDialog(PreviewActivity.this);
            dialog = (YqCommonDialog) objects[0];
            dialogAiCommentView = (DialogAiCommentView) objects[1];
        }
        dialogAiCommentView.setList(partList);
        dialogAiCommentView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes partList, the same list handed to the dialog view.
                gotoPartPreviewActivity(partList.get(position), position);
            }
        });
        dialog.show();
    }

    private void completeCompositionTask() {
        // Removes the saved draft of this task and tells local listeners through
        // action_finish_task.
        CacheDataManager.deleteQuitCompositionData(PreviewActivity.this, taskId);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_finish_task"));
    }

    protected void quitCompositionUI() {
        LocalBroadcastManager.getInstance(PreviewActivity.this).sendBroadcast(new Intent("action_finish_composition"));//结束CompositionUI界面

    }

    /**
     * 分段预览
     */
    private void gotoPartPreviewActivity(NetPartTaskData partTaskData, int position) {
        Bundle bundle = new Bundle();
        String partStr = partTaskData.getPartName();
        // With no part name, it is taken from sendvalue between the last '|' and the last '_';
        // e.g. "x|intro_2" gives "intro".
        if (TextUtils.isEmpty(partStr)) {
            if (!TextUtils.isEmpty(partTaskData.getSendvalue())) {
                int start = partTaskData.getSendvalue().lastIndexOf('|');
                int end = partTaskData.getSendvalue().lastIndexOf('_');
                // Requiring a '|' and a later '_' keeps substring in range; otherwise partStr
                // stays empty or null.
                if (start >= 0 && end > 0 && end > start) {
                    partStr = partTaskData.getSendvalue().substring(start + 1, end);
                }
            }
        }
        bundle.putString("part_name", partStr);
        bundle.putInt("part_position", position);
        bundle.putInt("intent_extra_task_id", taskId);
        SkipUtil.gotoPartPreviewActivity(PreviewActivity.this, bundle);
    }


    private void gotoWriteActivity(boolean finishAll) {

    }

    private void showLoading() {
        // Created lazily once and reused for both the task request and the submit request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(PreviewActivity.this);
            loadingDialog.setSpinnerType(2);
        }
        loadingDialog.show();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.write_bg_color);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    private void showConfirmDialog()
    {
        // Built once; confirm shows loading, sends the completion request and hides the dialog,
        // and the reply is handled by the submit case in handleMessage.
        if (mConfirmDialog == null){
            Object[] objects = DialogUtil.getConfirmDialog(PreviewActivity.this);
            mConfirmDialog = (YqCommonDialog) objects[0];
            dialogConfirmView = (DialogConfirmView)objects[1];
            dialogConfirmView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    showLoading();
                    TcpUtil.completeCompositionTask(taskId, mSuperHandler);
                    hideConfirmDialog();
                }
                @Override
                public void cancel() {
                    hideConfirmDialog();
                }
            });
        }
        // Both values are 0 until the task reply arrives, so no warning appears before then; once
        // set, the warning text is not reset on later shows.
        if(mRealCharCount < mLevelMinChars){
            dialogConfirmView.setMessage("该作文字数少于写作要求，完成后不可再修改，是否确认？");
        }
        dialogConfirmView.setTitle("完成写作");
        mConfirmDialog.show();
    }

    private void hideConfirmDialog(){
        // Only dismisses when the dialog has been created by showConfirmDialog.
        if(mConfirmDialog != null)
            mConfirmDialog.dismiss();
    }
}
