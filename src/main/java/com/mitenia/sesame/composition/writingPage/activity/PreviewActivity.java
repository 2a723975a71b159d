/*
 * Shows a composition task read-only, then lets the student finish it, share it or go back and
 * edit it. initData reads the launch bundle, builds the share address and asks TcpUtil for the
 * task info, with mSuperHandler as the reply target. handleMessage then fills the title, joined
 * text, character count and star rating, or, on the completion reply, clears cached data, sends
 * two local broadcasts, opens the share page and closes. The complete button goes through a
 * confirm dialog before the completion request is sent, and the detail button opens a per-part
 * list whose items lead to a part preview. praseIntent must run before the request and the share
 * address because both use taskId.
 */
package com.mitenia.sesame.composition.writingPage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.writingPage.adapter.AiCommentAdapter;
import com.mitenia.sesame.composition.writingPage.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingPage.data.NetPartTaskData;

import java.util.List;

/**
 * @Description 预览界面
 */
public class PreviewActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {
    /**
     * 字数
     */
    private TextView tvWordCount;
    /**
     * 等级
     */
    private BaseRatingBar rating;
    /**
     * 作文内容
     */
    private EditText etContent;
    /**
     * 完成任务
     */
    private TextView tvComplete;
    /**
     * 重新修改
     */
    private TextView tvModify;
    /**
     * 标题
     */
    private TextView tvCompositionTitle;
    /**
     * 查看详情
     */
    private TextView tvDetail;
    /**
     * 作文详情
     */
    private LinearLayout llComment;
    /**
     * 退出作文
     */
    private ImageView ivQuit;
    /**
     * 分享链接
     */
    private StringBuilder sbShareContentUrl;
    /**
     * 最小字数，不足时完成确认框会提示字数少于要求
     */
    private int mLevelMinChars;
    /**
     * 任务id
     */
    private int taskId;
    /**
     * 分享
     */
    private TextView tvShare;
    /**
     * Shown only when completeComposition is true; gone in both other modes.
     */
    private LinearLayout llBottomLayout;

    private boolean completeComposition;
    /**
     * Null until the task-info reply with a title and parts arrives; the detail dialog and its
     * item clicks read from it.
     */
    private List<NetPartTaskData> partList;
    /**
     * Kept so the modify button can forward the same extras to the comment screen.
     */
    private Bundle mBundle;
    /**
     * Built on first use by showDialog and reused afterwards, as are the confirm and loading
     * dialogs below.
     */
    private YqCommonDialog dialog;
    private DialogView dialogAiCommentView;
    private LoadingDialog loadingDialog;
    private YqCommonDialog mConfirmDialog;
    private DialogView dialogConfirmView;
    /**
     * 作文字数
     */
    private int mRealCharCount;
    /**
     * Compared with two literal tags in initData to choose between the history view and the plain
     * preview.
     */
    private String from;
    private String compositionTitle;


    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initView() {
        tvWordCount = (TextView) findViewById(R.id.tv_word_count);
        rating = (BaseRatingBar) findViewById(R.id.rating);
        etContent = (EditText) findViewById(R.id.etContent);
        tvComplete = (TextView) findViewById(R.id.tvComplete);
        tvModify = (TextView) findViewById(R.id.tvModify);
        llBottomLayout = (LinearLayout) findViewById(R.id.llBottomLayout);
        tvCompositionTitle = (TextView) findViewById(R.id.tvCompositionTitle);
        tvDetail = (TextView) findViewById(R.id.tvDetail);
        llComment = (LinearLayout) findViewById(R.id.llComment);
        ivQuit = (ImageView) findViewById(R.id.ivQuit);
        tvShare = (TextView) findViewById(R.id.tvShare);
    }

    /**
     * With no bundle every field keeps its default: taskId 0, from and compositionTitle null. A
     * null from matches neither tag, so the plain preview mode is used.
     */
    private void praseIntent(Intent intent) {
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
        // Must come first: the title, mode flags and taskId read here are used by every step
        // below.
        praseIntent(getIntent());
        tvCompositionTitle.setText(compositionTitle);
        showLoading();
        // The reply comes back as a message to handleMessage, which dismisses the loading dialog
        // shown just before.
        TcpUtil.getCompositionTaskInfo(taskId,false, mSuperHandler);

        // Three modes: finishing the task (bottom bar, comment and rating shown, no quit icon),
        // opened from one of the two listed callers (rating, comment, quit and share shown, no
        // bottom bar), or anything else (only the quit icon).
        if(completeComposition) {
            ivQuit.setVisibility(View.GONE);
            llBottomLayout.setVisibility(View.VISIBLE);
            llComment.setVisibility(View.VISIBLE);
            rating.setVisibility(View.VISIBLE);
        }else{
            if("MyCompositionActivity.class".equals(from) || "Tab1Fragment.java".equals(from)){
                llComment.setVisibility(View.VISIBLE);
                ivQuit.setVisibility(View.VISIBLE);
                rating.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.VISIBLE);
                llBottomLayout.setVisibility(View.GONE);
            }else{
                rating.setVisibility(View.GONE);
                llComment.setVisibility(View.GONE);
                ivQuit.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.GONE);
                llBottomLayout.setVisibility(View.GONE);
            }
        }

        // The base address depends on App.getTest(): 0 and 1 each pick their own host, any other
        // value a third. The query then adds the uid and skey from Pref and the taskId.
        sbShareContentUrl = new StringBuilder();
        sbShareContentUrl
                .append((App.getTest() == 0 ? "https://app.example/share/#/" : App.getTest() == 1 ? "https://app.example/share1/#/" : "http://192.168.0.150:3000/#/"))
                .append("write?").append("uid=").append(Pref.getUid()).append("&").append("skey=").append(Pref.getSkey())
                .append("&").append("tid=").append(taskId);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Failure reply: the loading dialog is dismissed and, when the message carries text,
            // that text is shown as a toast.
            case -10000:
                loadingDialog.dismissWithFailure();
                if (msg.obj != null) {
                    CToast.showCustomToast(this, (String) msg.obj);
                }
                break;
            case 10016:
                loadingDialog.dismissWithSuccess();
                // Without data the screen keeps its empty defaults and mLevelMinChars stays 0.
                if (msg.obj == null) {
                    return;
                }
                NetCompositionTaskData data = (NetCompositionTaskData) msg.obj;
                //最小字数
                mLevelMinChars = data.getLevelMinChars();
                // mLevelMinChars is already stored, so the confirm dialog still checks the minimum
                // even if the rest of the data is missing.
                if (data.getTitle() == null || data.getParts() == null) {
                    return;
                }
                compositionTitle = data.getTitle();
                tvCompositionTitle.setText(compositionTitle);

                StringBuilder sb = new StringBuilder("");
                partList = data.getParts();
                mRealCharCount = 0;
                // Parts with empty content are skipped. Each other part has all spaces removed,
                // gets an eight-space indent after every inner line break, and is trimmed,
                // indented and ended with a newline. For example, "a b\nc" becomes "        ab\n
                // c\n".
                for (NetPartTaskData bean : partList) {
                    if (TextUtils.isEmpty(bean.getContent())) {
                        continue;
                    }
                    String content = bean.getContent().replace(" ", "");
                    if (content.contains("\n")) {
                        content = content.replace("\n", "\n        ");
                    }
                    sb.append("        ").append(content.trim()).append("\n");
                    // The count uses the raw content length, so removed spaces and the line breaks
                    // are included: "a b\nc" adds 5, not 3.
                    mRealCharCount += bean.getContent().length();
                }
                etContent.setText(sb);
                tvWordCount.setText(String.valueOf(mRealCharCount));

                // Example: a star value of 35 becomes 3.5. A value of 4 gives 0.4, which is below
                // 0.5, so it is multiplied back to 4.0.
                float star = data.getStar() / 10.0f;
                if (star < 0.5) {
                    star = star * 10;
                }
                rating.setRating(star);

                break;
            case 10018:
                //完成作文
                loadingDialog.dismiss();
                // Order: the cached data is dropped and the finish-task broadcast is sent, then
                // the composition screens are told to close, then the share page opens, and last
                // this screen finishes.
                completeCompositionTask();
                quitCompositionUI();
                gotoShareComposition();
                finish();
                break;
        }
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.write_bg_color);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivQuit:
                finish();
                break;
            case R.id.tvShare:
                gotoShareComposition();
                break;
            case R.id.tvDetail:
                showDialog();
                break;
            case R.id.tvComplete:
                //完成作文
                showConfirmDialog();
                break;
            case R.id.tvModify:
                // Sets the modify flag and closes this preview, then opens the comment screen with
                // the original extras; without a bundle it only closes.
                Pref.setPlusOneModifyTime(true);
                finish();
                if (mBundle != null) {
                    SkipUtil.gotoCommentActivity(this, mBundle);
                }
                break;
        }
    }

    /**
     * 分享作文
     */
    private void gotoShareComposition() {
        // The web page gets the share address built in initData.
        Bundle bundle = new Bundle();
        bundle.putString("web_url", sbShareContentUrl.toString());
        SkipUtil.gotoWebActivity(this, bundle, 1);
    }


    private void showDialog() {
        // The dialog, its view and the adapter are built once. The list is set again on every
        // show, so a reply that arrives later is picked up.
        if (dialog == null) {
            Object[] objs = DialogUtil.getDialog(this);
            dialog = (YqCommonDialog) objs[0];
            dialogAiCommentView = (DialogView) objs[1];
            dialogAiCommentView.setDialogType(4);
            AiCommentAdapter adapter = new AiCommentAdapter(this);
            dialogAiCommentView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The clicked position indexes partList directly and is also passed on as the
                    // part position.
                    gotoPartPreviewActivity(partList.get(position), position);
                }
            });
        }
        ((AiCommentAdapter) dialogAiCommentView.getAdapter()).setList(partList);
        dialog.show();
    }

    /**
     * 完成作文
     */
    private void completeCompositionTask() {
        // Removes the data cached for this taskId.
        CacheDataManager.deleteQuitCompositionData(this, taskId);
        Intent intent = new Intent("action_finish_task");
        // Sent through the application context; quitCompositionUI sends its broadcast through the
        // activity. Both go only to receivers inside this app.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 退出作文界面
     */
    protected void quitCompositionUI() {
        Intent intent = new Intent("action_finish_composition");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void gotoPartPreviewActivity(NetPartTaskData bean, int position) {
        Bundle bundle = new Bundle();
        String partName = bean.getPartName();
        // When the part has no name, it is taken from sendvalue, between the last "|" and the last
        // "_" after it. For example "x|intro_2" gives "intro". If either mark is missing or in the
        // wrong order, partName stays empty.
        if (TextUtils.isEmpty(partName)) {
            if (!TextUtils.isEmpty(bean.getSendvalue())) {
                int start = bean.getSendvalue().lastIndexOf("|");
                int end = bean.getSendvalue().lastIndexOf("_");
                if (start >= 0 && end > 0 && end > start) {
                    partName = bean.getSendvalue().substring(start + 1, end);
                }
            }
        }
        bundle.putString("part_name", partName);
        bundle.putInt("part_position", position);
        bundle.putInt("intent_extra_task_id", taskId);
        SkipUtil.gotoPartPreviewActivity(this, bundle);
    }

    private void showLoading() {
        // Created once with spinner type 2 and shown again for each request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setSpinnerType(2);
        }
        loadingDialog.show();
    }

    private void showConfirmDialog() {
        // Built on first use; confirm sends the completion request under a loading dialog and then
        // hides itself. The result arrives in handleMessage.
        if (mConfirmDialog == null) {
            Object[] objs = DialogUtil.getDialog(this);
            mConfirmDialog = (YqCommonDialog) objs[0];
            dialogConfirmView = (DialogView) objs[1];
            dialogConfirmView.setDialogType(1);
            dialogConfirmView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    //完成作文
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

        // Example: with 280 characters against a minimum of 300, the text warns that the
        // composition is short and cannot be changed later. Before the task info loads, the
        // minimum is 0, so the plain text is shown.
        if (mRealCharCount < mLevelMinChars) {
            dialogConfirmView.setContent("该作文字数少于写作要求，完成后不可再修改，是否确认？");
        } else {
            dialogConfirmView.setContent("完成作文后，将无法修改作文？");
        }
        mConfirmDialog.show();
    }

    private void hideConfirmDialog() {
        // Guards against the dialog not having been built yet.
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        }
    }

    private void gotoWriteActivity(boolean justOnePart) {
    }


}
