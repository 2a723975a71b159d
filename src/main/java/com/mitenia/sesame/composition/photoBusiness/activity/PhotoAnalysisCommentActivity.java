/*
 * Shows a marked composition: initData requests the task by id through TcpUtil with the activity's
 * handler, and handleMessage fills the star rating, title, joined paragraph text and character
 * count when message 10016 arrives. Clicks lead to a web share page built from uid, skey and tid,
 * to a comment screen for the same task, or to a quit confirmation that must be accepted before
 * the activity finishes. A lazily built list dialog over the task's parts opens a part preview for
 * the chosen part.
 */
package com.mitenia.sesame.composition.photoBusiness.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.writingBusiness.adapter.AiCommentAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartTaskData;

/**
 *<作文点评界面><br>
 *
 */
public class PhotoAnalysisCommentActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    /**
     * Read from the "tid" extra and reused in the network request, the share URL and every bundle
     * passed to other screens.
     */
    private int mTaskId;
    private ImageView mIvBack;
    private TextView mTvCount;
    private TextView mEtContent;
    private FrameLayout mFlComment;
    private YqCommonDialog mDialog;
    private DialogView mDialogAiCommentView;
    /**
     * Stays null until message 10016 is handled; showDialog and its item clicks read its parts, so
     * they depend on that data having arrived.
     */
    private NetCompositionTaskData mNetCompositionTaskData;
    private BaseRatingBar mRating;
    private TextView mTvComment;
    private LinearLayout mLlLevel;
    /**
     * Built once in initData, so it holds the uid and skey stored at that moment.
     */
    private StringBuilder sbShareContentUrl;
    private YqCommonDialog quitDialog;
    private TextView mTvTitle;

    @Override
    public void initView() {
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mTvCount = (TextView) findViewById(R.id.tvCount);
        mEtContent = (TextView) findViewById(R.id.etContent);
        mFlComment = (FrameLayout) findViewById(R.id.flComment);
        mTvComment = (TextView) findViewById(R.id.tvComment);
        mLlLevel = (LinearLayout) findViewById(R.id.llLevel);
        mRating = (BaseRatingBar) findViewById(R.id.rating);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
    }

    @Override
    public void addClick() {
        mFlComment.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlLevel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing extra yields -1, which is still sent in the request and the URLs.
        mTaskId = getIntent().getIntExtra("tid",-1);
        TcpUtil.getCompositionTaskInfo(mTaskId,false,mSuperHandler);
        sbShareContentUrl = new StringBuilder();
        // App.getTest() picks the host: 0 selects the first share address, 1 the second, and any
        // other value the local address.
        sbShareContentUrl.append(App.getTest() == 0 ? "https://share.example/share/#/" :
                App.getTest() == 1 ? "https://share.example/share1/#/" : "http://192.168.0.150:3000/#/")
                .append("write?")
                .append("uid=").append(Pref.getUid())
                .append("&")
                .append("skey=").append(Pref.getSkey())
                .append("&")
                .append("tid=").append(mTaskId);
    }

    /**
     * 前往分享作文（网页）
     */
    private void gotoShareComposition() {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", sbShareContentUrl.toString());
        SkipUtil.gotoWebActivity(this, bundle, SkipUtil.SKIP_TYPE_WEB_SHARE);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10016: // 作文任务数据
                mNetCompositionTaskData = (NetCompositionTaskData) msg.obj;
                // The star string is parsed as an integer and scaled by ten, e.g. "35" gives 3.5;
                // a result below 0.5 means a small raw value, so it is scaled back, e.g. "4" gives
                // 0.4 and then 4.0. A non-numeric string makes Integer.valueOf throw
                // NumberFormatException.
                float rating = Integer.valueOf(mNetCompositionTaskData.getStar()) / 10.0f;
                if(rating < 0.5){
                    rating *= 10;
                }
                mRating.setRating(rating);
                mTvTitle.setText(mNetCompositionTaskData.getTitle());
                StringBuilder contentSb = new StringBuilder();
                for (NetPartTaskData data : mNetCompositionTaskData.getParts()) {
                    String content = data.getContent();
                    // Empty or null part contents are skipped, so they add neither indent nor
                    // newline.
                    if (TextUtils.isEmpty(content)) {
                        continue;
                    }else if (content.contains("\n")){
                        // Inner line breaks get eight spaces so that continuation lines keep an
                        // indent like the two full-width spaces that begin each paragraph.
                        content = content.replace("\n", "\n        ");
                    }
                    contentSb.append("\u3000\u3000").append(content).append("\n");
                }
                mEtContent.setText(contentSb.toString());
                // The count is the length of the built string, so indents and newlines are counted
                // along with the text.
                mTvCount.setText(contentSb.length() + "");
                break;
            // Error replies are passed to the base class's showError.
            case -10000: // 错误
                showError(msg);
                break;
        }
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        // The dialog and its adapter are created only on the first call; later calls reuse them
        // and only refresh the list and listener.
        if (mDialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            mDialog = (YqCommonDialog) objects[0];
            mDialogAiCommentView = (DialogView) objects[1];
            mDialogAiCommentView.setDialogType(DialogView.RECYCLERVIEW);
            AiCommentAdapter adapter = new AiCommentAdapter(this);
            mDialogAiCommentView.setAdapter(adapter);
        }
        AiCommentAdapter adapter = (AiCommentAdapter) mDialogAiCommentView.getAdapter();
        adapter.setList(mNetCompositionTaskData.getParts());
        // The listener is replaced on each call, and position indexes the same parts list given to
        // the adapter.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PhotoAnalysisCommentActivity.this.gotoPartPreviewActivity(mNetCompositionTaskData.getParts().get(position), position);
            }
        });
        mDialog.show();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.write_bg_color);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * 前往预览部分界面
     */
    private void gotoPartPreviewActivity(NetPartTaskData partData, int position) {
        Bundle bundle = new Bundle();
        String partName = partData.getPartName();
        // With no part name, one is cut from sendvalue between the last '|' and the last '_', e.g.
        // "x|intro_2" gives "intro"; if the underscore is missing or precedes the bar, partName
        // keeps its empty or null value.
        if(TextUtils.isEmpty(partName) && !TextUtils.isEmpty(partData.getSendvalue())){
            int i = partData.getSendvalue().lastIndexOf('|');
            int j = partData.getSendvalue().lastIndexOf('_');
            if(i >=0 && j > 0 && j > i){
                partName = partData.getSendvalue().substring(i + 1, j);
            }
        }
        bundle.putString("part_name", partName);
        bundle.putInt("part_position", position);
        bundle.putInt("intent_extra_task_id", mTaskId);
        SkipUtil.gotoPartPreviewActivity(this, bundle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.flComment:
                gotoShareComposition();
                break;
            case R.id.llLevel:
                Bundle bundle = new Bundle();
                // Type 2 together with the task id tells the comment screen which composition to
                // show.
                bundle.putInt("composition_type", 2);
                bundle.putInt("intent_extra_task_id", mTaskId);
                SkipUtil.gotoCommentActivity1(this, bundle);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back action and the ivBack button go through the confirmation dialog
        // rather than finishing directly.
        showQuitDialog();
    }
    /**
     * 显示退出对话框
     */
    private void showQuitDialog() {
        // The quit dialog is built once and reused; only confirm finishes the activity, and cancel
        // just dismisses it.
        if (quitDialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            quitDialog = (YqCommonDialog) objects[0];
            DialogView dialogQuitView = (DialogView) objects[1];
            dialogQuitView.setDialogType(DialogView.QUIT);
            dialogQuitView.setContent("确定退出吗?");
            dialogQuitView.setOnDialogClickListener(new OnDialogClickListenerAdapter(){
                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void cancel() {
                    quitDialog.dismiss();
                }
            });
        }
        quitDialog.show();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_analysis_comment;
    }

}
