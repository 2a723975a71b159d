/*
 * Shows the teacher-style comment for one part of a multi-part composition task and lets the user
 * move between parts, revise a part, see the example essay or preview, and finish the task. Part
 * names arrive as one "|"-separated string in the launch bundle, and currentPartPosition, a
 * 0-based index into it, drives every screen update. changeCommentPart is the central step: it
 * loads the part's comment from CacheDataManager, or requests it over TCP, and the reply comes
 * back through handleMessage into assignCommentData. Commit counts from the cached task data
 * decide the remaining edits and whether moving to a part reuses this screen or opens the writing
 * screen.
 */
package com.mitenia.sesame.composition.writingPage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.CompositionBaseActivity;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.service.PkxTcpService;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.GridSpacingItemDecoration;
import com.mitenia.sesame.composition.common.util.ParseUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TaggingUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.writingPage.adapter.CommentAdapter;
import com.mitenia.sesame.composition.writingPage.adapter.DrawerAdapter;
import com.mitenia.sesame.composition.writingPage.data.NetCommentData;
import com.mitenia.sesame.composition.writingPage.data.NetCommentMainPoint;
import com.mitenia.sesame.composition.writingPage.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingPage.data.NetPartTaskData;
import com.mitenia.sesame.composition.writingPage.data.PlanData;

import java.util.List;

/**
 * Activity that pairs a two-column grid of comment points with the essay text, which is redrawn
 * with highlights when a point is tapped, and a left drawer listing the task's parts.
 */
public class CommentActivity extends CompositionBaseActivity implements View.OnClickListener {

    private CommentAdapter commentAdapter;
    private RecyclerView rvCommentRecyclerView;

    private TextView tvNextStep;
    private TextView tvWordCount;

    //侧滑抽屉
    private ImageView ivDrawerControl;//打开抽屉
    private DrawerAdapter drawerAdapter;
    private RecyclerView rvDrawerRecyclerView;
    private DrawerLayout drawerLayout;
    private TextView tvDrawerTitle;

    private ImageView ivDismiss;
    private ImageView imgQuit;

    private TextView tvTitle;//作文标题

    //作文题目标题
    private DialogView titleView;
    private YqCommonDialog modifyDialog;

    /**
     * Task identifier taken from the launch bundle and passed to every cache lookup, TCP request
     * and follow-up screen; it is 0 when the bundle lacks it.
     */
    private int taskId;

    /**
     * Part names joined by "|", for example "A|B|C". getPartName and getPartTotalCount split it,
     * so an empty value means zero parts.
     */
    private String allPartsStr;
    /**
     * The 0-based index of the part being shown, changed by the drawer, the next-step button and
     * onNewIntent, always followed by changeCommentPart.
     */
    private int currentPartPosition;//当前部分的坐标
    private String partName;

    private String compositionTitle;
    /**
     * Raw text of the current part as returned in the comment data; every redraw of etWriteContent
     * rebuilds the indented view from it.
     */
    private String compositionContent;

    private TextView mTextViewModify;//修改
    private BaseRatingBar rating;

    private LoadingDialog loadingDialog;

    //试听、查看作文、评分、返回修改界面
    private ImageView ivEye;
    private LinearLayout llCommentLevel;
    private EditText etWriteContent;//作文内容

    private DialogView dialogConfirmView;
    private YqCommonDialog dialog;

    //分部分布置，接收
    private String mAllPartId;//分部分布置部分的id集合
    private String sendValue = "";

    private View vLine;
    private LinearLayout llModify, llPreview;//底部工具栏
    /**
     * Set by updateModifyTimes to whether any edits remain, and checked before the modify button
     * reopens the writing screen.
     */
    private boolean isModify = true;
    private ImageView viModify;
    private TextView tvPart;

    //成功接收作文布置的数据
    private NetCompositionTaskData mCompositionTaskData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }


    @Override
    public void initView() {
        // Reads the bundle before any views are wired so the part fields are filled when initData
        // runs.
        parseIntent();

        findViewById(R.id.tvWatchCase).setOnClickListener(this);
        findViewById(R.id.ivEye).setOnClickListener(this);

        ivDrawerControl = (ImageView) findViewById(R.id.iv_drawer_control);

        tvPart = (TextView) findViewById(R.id.tvPart);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        ivEye = (ImageView) findViewById(R.id.ivEye);
        etWriteContent = (EditText) findViewById(R.id.et_write_content);
        llCommentLevel = (LinearLayout) findViewById(R.id.llCommentLevel);

        rating = (BaseRatingBar) findViewById(R.id.rating);
        vLine = findViewById(R.id.vLine);

        llModify = (LinearLayout) findViewById(R.id.llModify);
        mTextViewModify = (TextView) findViewById(R.id.tv_modify);//修改
        tvWordCount = (TextView) findViewById(R.id.tvWordCount);
        tvNextStep = (TextView) findViewById(R.id.tvNextStep);
        imgQuit = (ImageView) findViewById(R.id.imgQuit);
        imgQuit.setOnClickListener(this);

        commentAdapter = new CommentAdapter(this);
        rvCommentRecyclerView = (RecyclerView) findViewById(R.id.rvCommentRecyclerView);
        // Comment points are laid out in two columns, with 10 dp spacing converted to pixels for
        // this screen's density.
        rvCommentRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        rvCommentRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, PxUtis.dipTopx(this, 10), true));
        rvCommentRecyclerView.setAdapter(commentAdapter);

        rvDrawerRecyclerView = (RecyclerView) findViewById(R.id.rvDrawerRecyclerView);
        drawerAdapter = new DrawerAdapter(this);
        rvDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvDrawerRecyclerView.setAdapter(drawerAdapter);

        ivDismiss = (ImageView) findViewById(R.id.ivDismiss);
        ivDismiss.setOnClickListener(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        tvDrawerTitle = (TextView) findViewById(R.id.tvDrawerTitle);
        llPreview = (LinearLayout) findViewById(R.id.llPreview);
    }

    //变量解析
    private void parseIntent() {
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            compositionTitle = bundle.getString("extra_composition_title", "");
            sendValue = bundle.getString("intent_extra_sendvalue", "");
            taskId = bundle.getInt("intent_extra_task_id", 0);
            currentPartPosition = bundle.getInt("part_position", 0);//下一部分的坐标
            partName = bundle.getString("part_name", "");
            allPartsStr = bundle.getString("part_name_array", "");
            mAllPartId = bundle.getString("part_id_array", "");//部分得id集合
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //这里是获取另外一个Activity跳转到的activity
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            currentPartPosition = bundle.getInt("part_position", 0);//下一部分的坐标
            partName = bundle.getString("part_name", "");
            changeCommentPart();
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void initData() {
        //正常情况下加载侧滑数据
        RxJavaUtil.loadDrawerDataList(allPartsStr, taskId, new ObserverAdapter<List<PlanData>>() {
            @Override
            public void onNext(List<PlanData> data) {
                drawerAdapter.setList(data);
            }
        });

        //缓存的作文任务数据
        String compositionTaskJson = CacheDataManager.getTaskInfoData();
        // Gson returns null for a null or empty JSON string, which leaves mCompositionTaskData
        // null and makes every commit count read as 0.
        mCompositionTaskData = new Gson().fromJson(compositionTaskJson, NetCompositionTaskData.class);

        //设置修改次数
        updateModifyTimes();
        changeCommentPart();
        tvDrawerTitle.setText(compositionTitle);

    }

    @Override
    public void addClick() {
        // A tap on a comment point toggles its highlight: it clears the previous selection,
        // restores plain text if the same point was tapped again, or else selects the new point,
        // plays its audio and redraws the essay with the matching words colored.
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //取消上一次点击的评语的高亮
                if (currentTaggingMainPoint != null) {
                    currentTaggingMainPoint.setSelect(false);
                    // Tapping the selected point again ends here, restoring the plain indented
                    // text with no selected point.
                    if (currentTaggingMainPoint == commentAdapter.getData(position)) {//再次点击则取消高亮
                        etWriteContent.setText("        " + compositionContent.replace("\n", "\n" + "        "));
                        commentAdapter.notifyItemChanged(commentAdapter.getPosition(currentTaggingMainPoint));
                        currentTaggingMainPoint = null;
                        return;
                    } else {
                        commentAdapter.notifyItemChanged(commentAdapter.getPosition(currentTaggingMainPoint));
                    }
                }

                currentTaggingMainPoint = commentAdapter.getData(position);

                String flagwav = currentTaggingMainPoint.getFlagwav();
                if (!TextUtils.isEmpty(flagwav)) {
                    // The point's audio file name is appended to a fixed speech base path. Points
                    // with no file name play nothing.
                    playVoice("http://tts.speech.example/ogg/boy/" + currentTaggingMainPoint.getFlagwav());
                }

                currentTaggingMainPoint.setSelect(true);

                // When the point has content or labelA, the text is rebuilt as an 8-space
                // first-line indent followed by the highlighted, re-indented span. Otherwise the
                // plain text is restored and a toast reports the writing skill as missing.
                if (currentTaggingMainPoint.getContent() != null) {
                    etWriteContent.setText("        ");//还原初始状态
                    SpannableStringBuilder sb = insertBlank();
                    etWriteContent.append(sb);
                } else if (currentTaggingMainPoint.getLabelA() != null) {
                    etWriteContent.setText("        ");//还原初始状态
                    SpannableStringBuilder sb = insertBlank();
                    etWriteContent.append(sb);
                } else {
                    etWriteContent.setText("        " + compositionContent.replace("\n", "\n" + "        "));
                    CToast.showCustomToast(App.getAppContext(), "该写作技巧缺失");
                }

                // Only the newly selected row is refreshed here; the previous one was refreshed
                // above.
                commentAdapter.notifyItemChanged(position);
            }
        });

        //左侧滑
        drawerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlanData planData = drawerAdapter.getData(position);
                if (planData.isLearn()) {
                    //关闭抽屉，并且判断是否要跳转页面
                    if (planData.getIndex() - 1 != currentPartPosition) {
                        // A part with zero commits opens the writing screen without finishing this
                        // one. A submitted part is shown in place by switching position and name
                        // and reloading.
                        if (getCommitTimes(planData.getIndex() - 1) == 0) {//一次也没提交过
                            gotoWriteActivity(planData.getIndex() - 1, planData.getContent(), false);
                        } else {
                            currentPartPosition = planData.getIndex() - 1;
                            partName = planData.getContent();
                            changeCommentPart();
                        }
                    }
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    CToast.showCustomToast(getApplicationContext(), "还未写作到这一部分！");
                }
            }
        });

        llModify.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        llPreview.setOnClickListener(this);
        ivDrawerControl.setOnClickListener(this);
        tvDrawerTitle.setOnClickListener(this);
        findViewById(R.id.viModify).setOnClickListener(this);
    }

    //在每个换行后插入缩进空格
    private SpannableStringBuilder insertBlank() {
        String keyWords = compositionContent;
        SpannableStringBuilder sb = TaggingUtil.spanText(keyWords, Color.parseColor("#FF5D0C"), currentTaggingMainPoint);

        String strText = sb.toString();
        int pos = -1;
        int add = 0;
        while ((pos = strText.indexOf("\n", pos + 1)) != -1) {
            sb.insert(pos + add + 1, "        ");
            add = add + 8;
        }
        return sb;
    }

    //切换评语
    private void changeCommentPart() {
        // The header shows the part counted from 1, so position 0 reads as part 1.
        tvPart.setText(String.format("第%d部分：", currentPartPosition + 1));
        tvTitle.setText(partName);
        // On the last part the button reads as finished writing, and pressing it requests the
        // overall comment rather than moving on.
        if (isComplete()) {
            tvNextStep.setText("写完了");
        } else {
            tvNextStep.setText("下一部分");
        }
        showCommitBtn();
        //请求点评记录的数据
        NetCommentData netCommentData = CacheDataManager.getNetCommentData(App.getAppContext(), currentPartPosition, taskId);
        RxJavaUtil.filerData(netCommentData);
        if (netCommentData != null) {
            assignCommentData(netCommentData);
        } else {
            showLoadingDialog();
            //获取部分作文点评信息
            TcpUtil.getPartCompositionInfo(taskId, currentPartPosition, mSuperHandler);
        }
        updateModifyTimes();
    }


    /**
     * Shows the part's text indented by 8 spaces per line, sets the character count and rating,
     * fills the comment grid and plays the level audio if one is named.
     */
    private void assignCommentData(NetCommentData netCommentData) {
        compositionContent = netCommentData.getInputText();
        etWriteContent.setText("        " + compositionContent.replace("\n", "\n" + "        "));

        // The count is the length of compositionContent itself, so the added indentation is not
        // counted.
        tvWordCount.setText(compositionContent.length() + "字");
        if (netCommentData != null && netCommentData.getNcourselist() != null) {
            if (netCommentData.getNcourselist().getDetail() != null) {
                float rate;
                // The level is scaled by ten. Results under 0.5 are scaled back up: level 40 gives
                // 4.0, level 3 gives 0.3 and then 3.0, and level 5 stays 0.5.
                rate = netCommentData.getNcourselist().getLevel() / 10f;
                if (rate < 0.5) {
                    rate = rate * 10f;
                }
                rating.setRating(rate);
                // The grid is replaced only when the comment detail list is present; otherwise the
                // previous part's points stay shown.
                commentAdapter.setList(netCommentData.getNcourselist().getDetail());
            }
        }
        if (netCommentData != null && netCommentData.getNcourselist() != null && !TextUtils.isEmpty(netCommentData.getNcourselist().getLevelWav())) {
            playVoice("http://tts.speech.example/ogg/boy/" + netCommentData.getNcourselist().getLevelWav());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // This branch shows the error in msg and then closes any open loading dialog.
            case -10000:
                showError(msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            case 10017://获取部分作文点评信息
                loadingDialog.dismissWithSuccess();
                if (msg.obj != null) {
                    // Part comment data requested by changeCommentPart arrives here and is shown
                    // like cached data.
                    assignCommentData((NetCommentData) msg.obj);
                }
                break;
            case 10013:
                if (loadingDialog != null) {
                    loadingDialog.dismissWithSuccess("更新成功");
                }
                // The title-update reply carries the new title as a String in msg.obj; it becomes
                // the title used in every later bundle.
                compositionTitle = (String) msg.obj;
                tvDrawerTitle.setText(compositionTitle);
                break;
            case 10011://完成作文任务
                loadingDialog.dismiss();
                //跳转预览界面至第一个部分
                gotoPreviewActivity();
                break;

        }
    }

    //获取该部分的提交次数
    private int getCommitTimes(int currentPartPosition) {
        if (mCompositionTaskData != null) {
            if (mCompositionTaskData.getParts() != null && mCompositionTaskData.getParts().size() > currentPartPosition) {
                NetPartTaskData netPartTaskData = mCompositionTaskData.getParts().get(currentPartPosition);
                return netPartTaskData.getUptimes();
            }
        }
        return 0;
    }

    //设置修改次数
    private void updateModifyTimes() {
        int modifyTimes = 3;//基础修改次数
        if (Pref.isPlusOneModifyTime()) {
            modifyTimes += 2;
        } else {
            modifyTimes += 1;

        }
        int times = modifyTimes - getCommitTimes(currentPartPosition);//获得剩余的修改次数
        isModify = times > 0;
        mTextViewModify.setText(String.format("修改(%d)", times < 0 ? 0 : times));
    }

    //完成作文任务
    private void completeCompositionTask() {
        //删除任务数据
        CacheDataManager.deleteQuitCompositionData(CommentActivity.this, taskId);
        //通知习题列表刷新界面
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_finish_task"));
    }

    //显示提交文本的按钮
    private void showCommitBtn() {
        if (TextUtils.isEmpty(etWriteContent.getText()) || etWriteContent.getText().length() <= 0) {
            return;
        }
        etWriteContent.setSelection(etWriteContent.length());
        tvWordCount.setText(String.valueOf(etWriteContent.getText().length()));
    }

    /**
     * Playback runs through the shared player instance, which onPause stops.
     */
    private void playVoice(String path) {
        SimpleMediaPlayer.getInstance().playUrlAsync(path);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any comment audio when the screen leaves the foreground.
        SimpleMediaPlayer.getInstance().stop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgQuit://退出，给出提示
                showQuitTaskDialog();
                break;

            case R.id.tvWatchCase://查看例文亮点
            case R.id.ivEye:
                gotoCaseActivity();
                break;

            case R.id.llModify://修改
                // Edits are allowed only while isModify is true. This screen finishes before
                // opening the writing screen for the same part with the modify tip flag set.
                if (isModify) {//允许修改
                    //关闭点评界面
                    finish();
                    gotoWriteActivity(currentPartPosition, partName, true);
                } else {
                    CToast.showCustomToast(getApplicationContext(), "该部分剩余修改次数为0，不能再修改了！");
                }
                break;

            case R.id.tvNextStep://下一部分
                // On the last part the overall comment is requested over TCP behind a loading
                // dialog.
                if (isComplete()) {//写作完成
                    //获取本次作文评分
                    showLoadingDialog();
                    TcpUtil.getGeneralComment(taskId, mSuperHandler);
                } else {
                    // A next part that was already submitted is shown in place. partName is read
                    // before the increment because getPartName uses position + 1.
                    if (getCommitTimes(currentPartPosition + 1) > 0) {//已经提交过
                        partName = getPartName(currentPartPosition + 1);
                        currentPartPosition++;
                        changeCommentPart();
                    } else {
                        //关闭点评界面，进入next部分写作界面
                        finish();

                        // Before opening the next part's writing screen, the server is told of the
                        // new progress. currentPartPosition has not changed at this point.
                        updateCompositionTask();
                        //跳转写作文界面
                        gotoWriteActivity(currentPartPosition + 1, getPartName(currentPartPosition + 1), false);
                    }
                }
                break;

            case R.id.ivDismiss://关闭左边滑动
                drawerLayout.closeDrawers();
                break;

            case R.id.llPreview://预览
                // Preview is allowed only when the first drawer item reports at least one commit;
                // its title and task id go in a bundle for the preview screen.
                int commitCount = drawerAdapter.getData(0).getCommitCount();
                if (commitCount != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_composition_title", compositionTitle);
                    bundle.putInt("intent_extra_task_id", taskId);
                    //跳转到预览界面
                    SkipUtil.gotoPreviewActivity(this, bundle);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    CToast.showCustomToast(getApplicationContext(), "此作文还没有提交记录！");
                }
                break;

            case R.id.iv_drawer_control://打开抽屉
                drawerLayout.openDrawer(Gravity.LEFT);
                break;

            case R.id.tvDrawerTitle://抽屉头部
            case R.id.viModify://编辑带
                showModifyCompositionTitleDialog();
                drawerLayout.closeDrawers();
                break;
        }
    }

    /**
     * 保存退出前的作文进度
     */
    @Override
    protected void saveDataBeforeQuit() {
        CacheDataManager.saveQuitCompositionData(this, currentPartPosition, taskId, "comment", Pref.isPlusOneModifyTime());
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the screen only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    //更新作文任务进度
    private void updateCompositionTask() {
        // The progress value is built from currentPartPosition + 2, so it is 2 when the user
        // leaves part 0. A failed request only shows a timeout toast, and a response is only
        // logged.
        String value = ParseUtil.getJson(taskId, currentPartPosition + 2, "", "");//修改坐标
        TcpServiceManager.instance().getData(2, 12, value, new PkxTcpService.Callback() {
            @Override
            public void onFailure(int id, String msg) {
                CToast.showCustomToast(getApplicationContext(), R.string.tcp_communicate_timeout);
            }

            @Override
            public void onResponse(String data) {
                DLog.d(data);
            }
        });
    }

    //跳转到例文界面
    private void gotoCaseActivity() {
        // Passes the full task state to the example-essay screen so it can return to or continue
        // from the same part.
        Bundle bundle = new Bundle();
        bundle.putString("extra_composition_title", compositionTitle);
        bundle.putString("intent_extra_sendvalue", sendValue);
        bundle.putInt("intent_extra_task_id", taskId);
        bundle.putInt("part_position", currentPartPosition);
        bundle.putString("part_name", partName);
        bundle.putString("part_name_array", allPartsStr);
        bundle.putString("part_id_array", mAllPartId);
        SkipUtil.gotoCaseActivity(this, bundle);
    }

    //跳转预览界面至第一个部分(完成作文任务，跳转预览界面)
    private void gotoPreviewActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("complete_composition", true);
        bundle.putString("extra_composition_title", compositionTitle);
        bundle.putString("intent_extra_sendvalue", sendValue);
        bundle.putInt("intent_extra_task_id", taskId);
        bundle.putInt("part_position", 0);
        bundle.putString("part_name", getPartName(0));
        bundle.putString("part_name_array", allPartsStr);
        bundle.putString("part_id_array", mAllPartId);
        SkipUtil.gotoPreviewActivity(this, bundle);
    }

    //跳转到写作界面
    private void gotoWriteActivity(int currentPartPosition, String name, boolean showModifyTip) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_composition_title", compositionTitle);
        bundle.putString("intent_extra_sendvalue", sendValue);
        bundle.putInt("intent_extra_task_id", taskId);
        bundle.putInt("part_position", currentPartPosition);
        bundle.putString("part_name", name);
        bundle.putString("part_name_array", allPartsStr);
        bundle.putString("part_id_array", mAllPartId);
        bundle.putBoolean("show_modify_tip", showModifyTip);
        SkipUtil.gotoWriteActivity(this, bundle);
    }

    //获取部分名称
    private String getPartName(int position) {
        if (!TextUtils.isEmpty(allPartsStr)) {
            String[] allParts = allPartsStr.split("\\|");
            if (position < allParts.length) {
                return allParts[position];
            }
        }
        return partName;
    }

    /**
     * The comment point whose words are highlighted, or null when none is; compared by reference
     * to detect a second tap.
     */
    private NetCommentMainPoint currentTaggingMainPoint;//当前点亮的词语

    /**
     * True when the current part is the last one: with "A|B|C", position 2 gives 2 + 1 >= 3. With
     * no part names the total is 0, so every part counts as the last.
     */
    private boolean isComplete() {
        if ((currentPartPosition + 1) >= getPartTotalCount()) {
            return true;
        } else {
            return false;
        }
    }

    //获取作文分部分布置的部分总数
    public int getPartTotalCount() {
        if (!TextUtils.isEmpty(allPartsStr)) {
            return allPartsStr.split("\\|").length;
        }
        return 0;
    }

    //显示加载框
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setSpinnerType(2);
        }
        loadingDialog.show();
    }

    //显示对话框-完成作文任务
    private void showConfirmDialog() {
        // The confirm dialog is built once from DialogUtil's pair of dialog and view, then reused.
        // Confirming sends the task-completion request behind a loading dialog, and the reply
        // reaches the completion branch of handleMessage.
        if (dialog == null) {
            Object[] ob = DialogUtil.getDialog(CommentActivity.this);
            dialog = (YqCommonDialog) ob[0];
            dialogConfirmView = (DialogView) ob[1];
            dialogConfirmView.setDialogType(1);
            dialogConfirmView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    showLoadingDialog();
                    TcpUtil.completeCompositionTask(taskId, mSuperHandler);
                    hideConfirmDialog();
                }

                @Override
                public void cancel() {
                    hideConfirmDialog();
                }
            });
        }
        dialogConfirmView.setContent("完成写作");
        dialog.show();
    }

    private void hideConfirmDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    //显示修改作文标题的对话框
    private void showModifyCompositionTitleDialog() {
        // The title dialog is built once with dialog type 5 and refilled with the current title
        // each time it opens. Confirming with empty input does nothing. An unchanged title only
        // closes the dialog. A new title is sent over TCP, and the reply sets compositionTitle in
        // handleMessage.
        if (modifyDialog == null) {
            Object[] dialog = DialogUtil.getDialog(CommentActivity.this);
            modifyDialog = (YqCommonDialog) dialog[0];
            titleView = (DialogView) dialog[1];
            titleView.setDialogType(5);
            titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    if (TextUtils.isEmpty(titleView.getEditConetnt())) {
                        return;
                    }
                    modifyDialog.dismiss();
                    if (!titleView.getEditConetnt().equals(compositionTitle)) {
                        showLoadingDialog();
                        TcpUtil.updateCompositionTitle(titleView.getEditConetnt(), taskId, mSuperHandler);
                    }
                }
            });
        }
        titleView.setEditContent(compositionTitle);
        modifyDialog.show();
    }
}
