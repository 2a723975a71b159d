/*
 * Shows a composition task's full text, word count and star rating, fetched by task id, and lets
 * the user finish it, reopen it for changes or open its share page. initData reads the launch
 * bundle, starts the task-info request and picks which controls are visible. handleMessage fills
 * the screen from the reply and later runs the finish sequence. mRealCharCount and mLevelMinChars
 * are set from the reply and read by the confirm dialog, so the length warning depends on the
 * reply having arrived. Finishing goes from the confirm dialog to a status update request, and the
 * 10018 branch then clears local draft data, broadcasts, opens sharing and closes this screen.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.writingBusiness.adapter.AiCommentAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartTaskData;

import java.util.List;

public class PreviewActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {
    private TextView tvWordCount;
    private BaseRatingBar rating;
    private EditText etContent;
    private TextView tvComplete;
    private TextView tvModify;
    private LinearLayout llBottomLayout;
    private TextView tvCompositionTitle;
    private TextView tvDetail;
    private LinearLayout llComment;
    private ImageView ivQuit;
    private TextView tvShare;

    /**
     * Launch bundle, kept whole so the modify and detail actions can forward it unchanged to the
     * comment screens.
     */
    private Bundle mBundle;
    private boolean completeComposition;
    /**
     * Compared in initData against two fixed strings to choose the read-only layout.
     */
    private String from;
    private String compositionTitle;
    private int taskId;
    private List<NetPartTaskData> partList;
    private YqCommonDialog dialog;
    private YqCommonDialog mConfirmDialog;
    private DialogView dialogAiCommentView;
    private DialogView dialogConfirmView;
    /**
     * Share page address, built once in initData from the parsed taskId and the stored uid and
     * skey.
     */
    private StringBuilder sbShareContentUrl;
    //所有段落的总字数
    private int mRealCharCount;
    //该等级需要写作的最小的字数
    private int mLevelMinChars;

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

        //设置正文字体
        Typeface mFace = Typeface.createFromAsset(getAssets(),"yangrendong_shiti.ttf");
        etContent.setTypeface(mFace);
    }

    private void praseIntent(Intent intent) {
        // Without a bundle every field keeps its Java default (taskId 0, from and compositionTitle
        // null, completeComposition false), which selects the plain view in initData. With a
        // bundle, missing keys fall back to "", 0 or false.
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
        // The loading indicator stays up until handleMessage gets the 10016 result or the -10000
        // error, and both cases hide it.
        showLoading();
        TcpUtil.getCompositionTaskInfo(taskId, false, mSuperHandler);

        // There are three modes. When finishing a composition, the complete/modify bar appears and
        // the quit button is hidden, while tvShare keeps the layout's visibility. When opened from
        // the two listed sources, the text shows with rating, comment link, share and quit.
        // Otherwise only the text and the quit button show.
        if (completeComposition) {
            ivQuit.setVisibility(View.GONE);
            llBottomLayout.setVisibility(View.VISIBLE);
            llComment.setVisibility(View.VISIBLE);
            rating.setVisibility(View.VISIBLE);
        } else if ("MyCompositionActivity.class".equals(from) || "Tab1Fragment.java".equals(from)) {
            llComment.setVisibility(View.VISIBLE);
            ivQuit.setVisibility(View.VISIBLE);
            rating.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
            llBottomLayout.setVisibility(View.GONE);
        } else {
            rating.setVisibility(View.GONE);
            llComment.setVisibility(View.GONE);
            ivQuit.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.GONE);
            llBottomLayout.setVisibility(View.GONE);
        }

        //分享页地址，后加 write?uid=&skey=&tid=
        sbShareContentUrl = new StringBuilder();
        // The base address depends on App.getTest(): 0 and 1 each select a fixed share host, and
        // any other value selects a third address. The query then appends uid, skey and tid, for
        // example tid=42 for task 42.
        sbShareContentUrl.append(App.getTest() == 0 ? "https://share.example/share/#/" : App.getTest() == 1 ? "https://share.example/share1/#/" : "http://192.168.0.150:3000/#/");
        sbShareContentUrl.append("write?")
                .append("uid=").append(Pref.getUid())
                .append("&").append("skey=").append(Pref.getSkey())
                .append("&").append("tid=").append(taskId);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The reply is cast to NetCompositionTaskData. A null obj still hides loading but
            // changes nothing. A null title or parts list leaves the text and count untouched,
            // though mLevelMinChars is already updated.
            case 10016:
                hideLoading();
                if (msg.obj != null) {
                    NetCompositionTaskData data = (NetCompositionTaskData) msg.obj;
                    //当前作文等级需要写作的最小的字数
                    mLevelMinChars = data.getLevelMinChars();
                    if (data.getTitle() != null && data.getParts() != null) {
                        compositionTitle = data.getTitle();
                        tvCompositionTitle.setText(compositionTitle);
                        StringBuilder sb = new StringBuilder("");
                        partList = data.getParts();
                        // Reset before summing so a repeated reply does not add to the earlier
                        // count.
                        mRealCharCount = 0;
                        for (NetPartTaskData partTaskData : partList) {
                            if (!TextUtils.isEmpty(partTaskData.getContent())) {
                                String content = partTaskData.getContent().replace(" ", "");
                                //段落内含有换行符
                                if (content.contains("\n")) {
                                    content = content.replace("\n", "\n        ");
                                }
                                //段首是两个空格
                                sb.append("　　").append(content.trim()).append("\n");

                                // The count uses the raw content length, so removed spaces and
                                // line breaks still count: "ab \ncd\n" adds 7. Parts with empty or
                                // null content add nothing.
                                mRealCharCount += partTaskData.getContent().length();
                            }
                        }
                        etContent.setText(sb);
                        tvWordCount.setText(String.valueOf(mRealCharCount));
                        // The star value is divided by ten, and a quotient under 0.5 is scaled
                        // back up. For example, 35 gives 3.5, 4 gives 0.4 and then 4.0, and 5
                        // gives 0.5 and stays there.
                        float starCount = data.getStar() / 10f;
                        if (starCount < 0.5) {
                            starCount *= 10;
                        }
                        rating.setRating(starCount);
                    }
                }
                break;
            // On an error reply, obj (when present) is the message string shown as a toast.
            case -10000:
                hideLoading();
                if (msg.obj != null) {
                    CToast.showCustomToast(this, (String) msg.obj);
                }
                break;
            case 10018:
                hideLoading();
                // Order matters here. Local draft data is deleted and the task-finished broadcast
                // sent, then the composition screens are told to close, then the share page is
                // started, and this screen finishes last.
                completeCompositionTask();
                quitCompositionUI();
                //跳转到作文分享页面
                gotoShareComposition();
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvShare:
                gotoShareComposition();
                break;
            case R.id.tvDetail:
                // Forwards the original launch bundle, which is null if none was passed.
                SkipUtil.gotoCommentActivity1(PreviewActivity.this, mBundle);
                break;
            case R.id.ivQuit:
                finish();
                break;
            case R.id.tvComplete:
                showConfirmDialog();
                break;
            case R.id.tvModify:
                // The flag is set before leaving. The comment screen starts only when a launch
                // bundle exists; otherwise the screen just closes.
                Pref.setPlusOneModifyTime(true);
                finish();
                if (mBundle != null) {
                    SkipUtil.gotoCommentActivity(PreviewActivity.this, mBundle);
                }
                break;
        }
    }

    private void gotoShareComposition() {
        // Uses the address built in initData, so this must not run before initData.
        Bundle bundle = new Bundle();
        bundle.putString("web_url", sbShareContentUrl.toString());
        SkipUtil.gotoWebActivity(PreviewActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_SHARE);
    }

    private void showDialog() {
        if (dialog == null) {
            Object[] objects = DialogUtil.getDialog(PreviewActivity.this);
            dialog = (YqCommonDialog) objects[0];
            dialogAiCommentView = (DialogView) objects[1];
            dialogAiCommentView.setDialogType(DialogView.RECYCLERVIEW);
            AiCommentAdapter aiCommentAdapter = new AiCommentAdapter(this);
            dialogAiCommentView.setAdapter(aiCommentAdapter);
            aiCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    gotoPartPreviewActivity(partList.get(position), position);
                }
            });
        }
        ((AiCommentAdapter) dialogAiCommentView.getAdapter()).setList(partList);
        dialog.show();
    }

    /**
     * 完成作文任务
     */
    private void completeCompositionTask() {
        // The handwriting cache file name is the task id followed by a fixed suffix, for example
        // "42handwriting.json" for task 42.
        FileUtil.deleteStringFromDataData(taskId + "handwriting.json", this);
        CacheDataManager.deleteQuitCompositionData(this, taskId);
        //广播作文任务已完成
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_finish_task"));
    }

    /**
     * 关闭作文的所有界面
     */
    protected void quitCompositionUI() {
        // Sent through the local broadcast manager, so only receivers registered in this app
        // process get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_finish_composition"));
    }

    /**
     * Takes the part name from the part. When that name is empty, it derives one from sendvalue:
     * the last '|'-separated segment, cut at its first '_'. Example: "a_1|b_2" gives "b". The
     * regex "[|]" is needed because a bare | means alternation in split.
     */
    private void gotoPartPreviewActivity(NetPartTaskData partTaskData, int position) {
        Bundle bundle = new Bundle();
        String partName = partTaskData.getPartName();
        if (TextUtils.isEmpty(partName)) {
            if (!TextUtils.isEmpty(partTaskData.getSendvalue())) {
                String[] split = partTaskData.getSendvalue().split("[|]");
                if (split.length > 0) {
                    String[] split1 = split[split.length - 1].split("_");
                    if (split1.length > 0) {
                        partName = split1[0];
                    }
                }
            }
        }
        bundle.putString("part_name", partName);
        bundle.putInt("part_position", position);
        bundle.putInt("intent_extra_task_id", taskId);
        SkipUtil.gotoPartPreviewActivity(PreviewActivity.this, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void setStatusBarColor() {
        // Sets the background-matched color and asks for light status bar mode, which makes the
        // system icons dark.
        StatusBarUtil.setStatusBarColor(PreviewActivity.this, R.color.write_bg_color);
        StatusBarUtil.setLightStatusBar(PreviewActivity.this, true);
    }

    private void showConfirmDialog() {
        String message = "";
        // Both values come from the 10016 reply; before it arrives both are 0, so the plain
        // message shows. Example: 280 characters written against a 300 minimum selects the warning
        // that the text is short and can't be edited later.
        if (mRealCharCount < mLevelMinChars) {
            message = "该作文字数少于写作要求，完成后不可再修改，是否确认？";
        } else {
            message = "完成作文后，将无法修改作文？";
        }


        new Dialog.Builder(this)
                .default2()
                .setDefault1Message(message)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading();
                        // Marks the task "end" on the server. Loading stays up until a later
                        // handler message hides it.
                        TcpUtil.updateCompositionTaskStatus(taskId, "end", mSuperHandler);
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
