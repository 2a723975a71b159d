/*
 * Shows feedback on one part of a composition task, lets the user switch parts and sends them on
 * to the writing, case, preview or sentence-example screens. Launch extras give the task, the part
 * list and the starting part. initData runs init first, which reads those extras and builds both
 * adapters, and only then loads the part. The fields currentPartPosition and partName are the
 * shared cursor that changeCommentPart renders, and every navigation path moves that cursor. Data
 * for a part comes from the local cache or from a TCP request, and the reply arrives later in
 * handleMessage under its message code.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.CompositionBindingActivity;
import com.mitenia.sesame.composition.common.decorate.GridSpacingItemDecoration;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.service.PkxTcpService;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.DialogUtil;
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
import com.mitenia.sesame.composition.databinding.ActivityCommentBinding;
import com.mitenia.sesame.composition.writingBusiness.adapter.CommentAdapter;
import com.mitenia.sesame.composition.writingBusiness.adapter.DrawerAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentData;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentMainPoint;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetncourseList;
import com.mitenia.sesame.composition.writingBusiness.data.PlanData;
import com.mitenia.sesame.composition.writingBusiness.writeActivityUtil.DialogU;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作文点评
 */
public class CommentActivity extends CompositionBindingActivity<ActivityCommentBinding> implements View.OnClickListener {

    /**
     * Base address placed in front of each audio file name from the comment data before it is
     * given to the media player.
     */
    private static final String PRO_REQUEST_URL = "http://tts.example/ogg/boy/";

    /**
     * sendValue defaults to an empty string so it is never null when it is forwarded in the
     * bundles built by the goto methods.
     */
    private String compositionTitle, sendValue = "";
    private int taskId;
    private DialogView titleView;
    private String allPartsStr, partName;
    /**
     * Zero-based index of the part being reviewed; setPart shows it plus one.
     */
    private int currentPartPosition;
    private YqCommonDialog modifyDialog;
    /**
     * Task info parsed from the cached JSON in initData; getCommitTimes reads each part's submit
     * count from it.
     */
    private NetCompositionTaskData mCompositionTaskData;
    private String mAllPartId;
    private String compositionContent;
    /**
     * Card currently selected in the comment grid, or null when none is, in which case the text
     * box shows the plain composition.
     */
    private NetCommentMainPoint currentTaggingMainPoint;
    private DialogU dialogU;
    /**
     * Guide replies keyed by the point's zid, so tapping the same missing point again shows the
     * dialog without a new TCP request.
     */
    private Map<String, NetncourseList> writeGuideMap = new HashMap<>();
    private DialogView dialogConfirmView;
    private YqCommonDialog dialog;
    private DrawerAdapter drawerAdapter;
    private CommentAdapter commentAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Recomputed by updateModifyTimes; the modify button only reopens the writing screen while
     * this is true.
     */
    private boolean isModify = true;

    /**
     * Reuses the running screen when it is reopened. Only the part position and name are read
     * again, and every other field keeps its value from the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getBundleExtra("intent_extra_bundle");
        if (extras != null) {
            currentPartPosition = extras.getInt("part_position", 0);
            partName = extras.getString("part_name", "");
            changeCommentPart();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    /**
     * Builds the screen, starts the async drawer load, parses the cached task info and then
     * renders the current part. The cache is parsed before changeCommentPart so that its modify
     * count and drawer checks see real submit counts.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void initData() {
        init();
        dialogU = new DialogU();
        // The drawer list is filled whenever the observable emits, so the drawer can be empty for
        // a moment after the screen opens.
        RxJavaUtil.loadDrawerDataList(allPartsStr, taskId, new ObserverAdapter<List<PlanData>>() {
            @Override
            public void onNext(List<PlanData> planData) {
                drawerAdapter.setList(planData);
            }
        });
        mCompositionTaskData = new Gson().fromJson(CacheDataManager.getTaskInfoData(), NetCompositionTaskData.class);
        updateModifyTimes();
        changeCommentPart();
        mDataBindingView.drawerSlide.tvDrawerTitle.setText(compositionTitle);
        // The custom font is loaded from assets each time initData runs and is applied only to the
        // composition text box.
        Typeface mtypeface = Typeface.createFromAsset(getAssets(), "yangrendong_shiti.ttf");
        mDataBindingView.etWriteContent.setTypeface(mtypeface);
    }


    /**
     * Must run before addClick and changeCommentPart, because those use commentAdapter,
     * drawerAdapter and the fields set by parseIntent.
     */
    public void init() {
        parseIntent();
        mDataBindingView.imgQuit.setOnClickListener(this);
        commentAdapter = new CommentAdapter(this);
        // Comment cards are laid out in two columns with 10dp gaps, including the outer edges.
        mDataBindingView.rvCommentRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mDataBindingView.rvCommentRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                PxUtis.dipTopx(this, 10.0F), true));
        mDataBindingView.rvCommentRecyclerView.setAdapter(commentAdapter);
        drawerAdapter = new DrawerAdapter(this);
        mDataBindingView.drawerSlide.rvDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.drawerSlide.rvDrawerRecyclerView.setAdapter(drawerAdapter);
        mDataBindingView.drawerSlide.ivDismiss.setOnClickListener(this);
    }

    /**
     * Every key falls back to a default when absent: empty strings, and zero for the task id and
     * position. A missing bundle leaves all fields untouched.
     */
    private void parseIntent() {
        Bundle extras = getIntent().getBundleExtra("intent_extra_bundle");
        if (extras != null) {
            compositionTitle = extras.getString("extra_composition_title", "");
            sendValue = extras.getString("intent_extra_sendvalue", "");
            taskId = extras.getInt("intent_extra_task_id", 0);
            currentPartPosition = extras.getInt("part_position", 0);
            partName = extras.getString("part_name", "");
            allPartsStr = extras.getString("part_name_array", "");
            mAllPartId = extras.getString("part_id_array", "");
        }
    }

    /**
     * Sets up the card-selection toggle, drawer navigation and the shared click handler.
     */
    @Override
    public void addClick() {
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping the card that is already selected clears it and restores the plain text.
                // Tapping another card clears the old highlight and refreshes that row before
                // selecting the new card.
                if (currentTaggingMainPoint != null) {
                    currentTaggingMainPoint.setSelect(false);
                    if (currentTaggingMainPoint == commentAdapter.getData(position)) {
                        // Paragraphs are indented by prefixing two full-width spaces, and
                        // replacing every newline with a newline plus the same two spaces indents
                        // each following paragraph.
                        mDataBindingView.etWriteContent.setText("　　" + compositionContent.replace("\n", "\n　　"));
                        commentAdapter.notifyItemChanged(commentAdapter.getPosition(currentTaggingMainPoint));
                        currentTaggingMainPoint = null;
                        return;
                    }
                    commentAdapter.notifyItemChanged(commentAdapter.getPosition(currentTaggingMainPoint));
                }
                currentTaggingMainPoint = commentAdapter.getData(position);
                currentTaggingMainPoint.setSelect(true);
                NetncourseList netncourseList;
                // A card with content or labelA gets the highlighted text and its flag audio. A
                // card with neither is treated as a missing technique and opens the writing guide
                // instead.
                if (currentTaggingMainPoint.getContent() != null) {
                    mDataBindingView.etWriteContent.setText("　　");
                    SpannableStringBuilder contentSpan = insertBlank();
                    mDataBindingView.etWriteContent.append(contentSpan);
                    if (!TextUtils.isEmpty(currentTaggingMainPoint.getFlagwav())) {
                        playVoice(PRO_REQUEST_URL + currentTaggingMainPoint.getFlagwav());
                    }
                } else if (currentTaggingMainPoint.getLabelA() != null) {
                    mDataBindingView.etWriteContent.setText("　　");
                    SpannableStringBuilder contentSpan = insertBlank();
                    mDataBindingView.etWriteContent.append(contentSpan);
                    if (!TextUtils.isEmpty(currentTaggingMainPoint.getFlagwav())) {
                        playVoice(PRO_REQUEST_URL + currentTaggingMainPoint.getFlagwav());
                    }
                } else {
                    mDataBindingView.etWriteContent.setText("　　" + compositionContent.replace("\n", "\n　　"));
                    CToast.showCustomToast(App.getAppContext(), "该写作技巧缺失");
                    // The guide comes from writeGuideMap when it is cached. Otherwise it is
                    // requested by zid, and the reply under code 10014 shows the dialog and fills
                    // the cache. The sentence-example button is only given a listener when xieju
                    // is non-empty.
                    if (writeGuideMap.containsKey(currentTaggingMainPoint.getZid())) {
                        netncourseList = writeGuideMap.get(currentTaggingMainPoint.getZid());
                        dialogU.showGuideDialog(CommentActivity.this, netncourseList.getNcourselist().getLabelQuest(),
                                netncourseList.getNcourselist().getLabelAnswer(), TextUtils.isEmpty(netncourseList.getNcourselist().getXieju()) ? null : new OnAntiDoubleClickListener() {
                                    @Override
                                    public void onAntiDoubleClick(View view) {
                                        Intent intent = new Intent(CommentActivity.this, SentenceCaseActivity.class);
                                        intent.putExtra("title", netncourseList.getNcourselist().getXieju());
                                        startActivity(intent);
                                    }
                                });
                        playVoice(PRO_REQUEST_URL + netncourseList.getNcourselist().getWav());
                    } else {
                        // With no zid nothing is requested, so only the toast and plain text
                        // appear.
                        if (!TextUtils.isEmpty(currentTaggingMainPoint.getZid())) {
                            showLoadingDialog();
                            TcpUtil.getAdviceVoice(currentTaggingMainPoint.getZid(), mSuperHandler);
                        }
                    }
                }
                commentAdapter.notifyItemChanged(position);
            }
        });
        drawerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // PlanData indices count from 1, so index minus one is the zero-based part
                // position. Locked parts only show a toast. For an unlocked part other than the
                // current one, the app opens the writing screen when that part has no submits, and
                // otherwise switches to it in place.
                PlanData planData = drawerAdapter.getData(position);
                if (planData.isLearn()) {
                    if (planData.getIndex() - 1 != currentPartPosition) {
                        if (getCommitTimes(planData.getIndex() - 1) == 0) {
                            gotoWriteActivity(planData.getIndex() - 1, planData.getContent(), false);
                        } else {
                            currentPartPosition = planData.getIndex() - 1;
                            partName = planData.getContent();
                            changeCommentPart();
                        }
                    }
                    mDataBindingView.drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    CToast.showCustomToast(getApplicationContext(), "还未写作到这一部分！");
                }
            }
        });

        mDataBindingView.llModify.setOnClickListener(this);
        mDataBindingView.tvNextStep.setOnClickListener(this);
        mDataBindingView.drawerSlide.llPreview.setOnClickListener(this);
        mDataBindingView.partLayout.setOnClickListener(this);
        mDataBindingView.drawerSlide.tvDrawerTitle.setOnClickListener(this);
        mDataBindingView.tvWatchCase.setOnClickListener(this);
        mDataBindingView.drawerSlide.viModify.setOnClickListener(this);
    }

    /**
     * 创建标记的作文内容
     */
    private SpannableStringBuilder insertBlank() {
        SpannableStringBuilder contentSpan = TaggingUtil.spanText(compositionContent, Color.parseColor("#FF5D0C"), currentTaggingMainPoint);
        String content = contentSpan.toString();
        int position = -1;
        int flag = 0;
        while ((position = content.indexOf("\n", position + 1)) != -1) {
            contentSpan.insert(position + flag + 1, "　　");
            flag += 2;
        }
        return contentSpan;
    }

    /**
     * 切换点评部分
     */
    private void changeCommentPart() {
        setPart(currentPartPosition + 1, partName);
        if (isComplete()) {
            mDataBindingView.tvNextStep.setText("写完了");
        } else {
            mDataBindingView.tvNextStep.setText("下一部分");
        }
        showCommitBtn();
        NetCommentData netCommentData = CacheDataManager.getNetCommentData(App.getAppContext(), currentPartPosition, taskId);
        RxJavaUtil.filerData(netCommentData);
        if (netCommentData != null) {
            assignCommentData(netCommentData);
        } else {
            showLoadingDialog();
            TcpUtil.getPartCompositionInfo(taskId, currentPartPosition, mSuperHandler);
        }
        // Runs last so the modify counter matches the part just selected.
        updateModifyTimes();
    }

    /**
     * Only the first four characters are bolded, which is "第1部分" for a single-digit part number.
     */
    public void setPart(int part, String partName) {
        Spannable word = new SpannableString(String.format("第%d部分：" + partName, part));
        word.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDataBindingView.partLayout.setText(word);
    }

    /**
     * Fills the text box, the word count, the rating and the card grid. The count is the raw
     * content length and does not include the indent spaces. Cards and rating are set only when
     * the detail list exists, so without it the previous part's cards stay.
     */
    private void assignCommentData(NetCommentData netCommentData) {
        compositionContent = netCommentData.getInputText();
        mDataBindingView.etWriteContent.setText("　　" + compositionContent.replace("\n", "\n　　"));
        mDataBindingView.tvWordCount.setText(compositionContent.length() + "字");
        if (netCommentData != null && netCommentData.getNcourselist() != null && netCommentData.getNcourselist().getDetail() != null) {
            // level is divided by ten and scaled back up when the result is below 0.5. For example
            // 35 gives 3.5, while 4 gives 0.4 and then 4.0.
            float level = netCommentData.getNcourselist().getLevel() / 10f;
            if (level < 0.5)
                level *= 10;
            mDataBindingView.rating.setRating(level);
            commentAdapter.setList(netCommentData.getNcourselist().getDetail());
        }

        if (netCommentData != null && netCommentData.getNcourselist() != null && !TextUtils.isEmpty(netCommentData.getNcourselist().getLevelWav())) {
            playVoice(PRO_REQUEST_URL + netCommentData.getNcourselist().getLevelWav());
        }

    }

    /**
     * Receives TCP replies by message code. Codes 10017, 10014 and 10011 dismiss loadingDialog
     * without a null check, so each of those requests must be sent after showLoadingDialog has
     * created it.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The new title arrives in msg.obj and replaces the title shown in the drawer.
            case 10013:
                if (loadingDialog != null) {
                    loadingDialog.dismissWithSuccess("更新成功");
                }
                compositionTitle = (String) msg.obj;
                mDataBindingView.drawerSlide.tvDrawerTitle.setText(compositionTitle);
                break;
            case 10017:
                loadingDialog.dismissWithSuccess();
                if (msg.obj != null) {
                    NetCommentData netCommentData = (NetCommentData) msg.obj;
                    assignCommentData(netCommentData);
                }
                break;
            // The reply is cached by zid only when it carries a guide, so an empty reply is
            // requested again on the next tap.
            case 10014:
                loadingDialog.dismiss();
                NetncourseList data = (NetncourseList) msg.obj;
                if (data.getNcourselist() != null) {
                    writeGuideMap.put(data.getZid(), data);
                    dialogU.showGuideDialog(CommentActivity.this, data.getNcourselist().getLabelQuest(), data.getNcourselist().getLabelAnswer(), TextUtils.isEmpty(data.getNcourselist().getXieju()) ? null : new OnAntiDoubleClickListener() {
                        @Override
                        public void onAntiDoubleClick(View view) {
                            Intent intent = new Intent(CommentActivity.this, SentenceCaseActivity.class);
                            intent.putExtra("title", data.getNcourselist().getXieju());
                            startActivity(intent);
                        }
                    });
                    playVoice(PRO_REQUEST_URL + data.getNcourselist().getWav());
                }
                break;
            // The overall comment request sent from the last part ends here and opens the preview
            // as a completed composition.
            case 10011:
                loadingDialog.dismiss();
                gotoPreviewActivity();
                break;
            case -10000:
                showError(msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Returns the submit count of the part at index. It returns 0 when the task info or its parts
     * list is missing or the index is past the end, so callers treat those parts as never
     * submitted.
     */
    private int getCommitTimes(int index) {
        if (mCompositionTaskData != null && mCompositionTaskData.getParts() != null && mCompositionTaskData.getParts().size() > index) {
            return mCompositionTaskData.getParts().get(index).getUptimes();
        }
        return 0;
    }

    /**
     * The allowance is 3 plus 2 when the Pref flag is set and 3 plus 1 when it is not, so 5 or 4.
     * With the flag and 2 submits, 3 remain and "修改(3)" is shown. With 6 submits the result is -1,
     * the label shows 0 and isModify becomes false.
     */
    private void updateModifyTimes() {
        int modifyNumber = 3 + (Pref.isPlusOneModifyTime() ? 2 : 1);
        int leftModifyTimes = modifyNumber - getCommitTimes(currentPartPosition);
        isModify = leftModifyTimes > 0;
        mDataBindingView.tvModify.setText(String.format("修改(%d)", leftModifyTimes < 0 ? 0 : leftModifyTimes));
    }

    /**
     * Deletes the saved resume data for this task and broadcasts the finish action to local
     * receivers.
     */
    private void completeCompositionTask() {
        CacheDataManager.deleteQuitCompositionData(this, taskId);
        // 刷新数据
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_finish_task"));
    }

    /**
     * When the text box has text, moves the cursor to the end and shows the box's full length,
     * which includes the indent characters.
     */
    private void showCommitBtn() {
        if (!TextUtils.isEmpty(mDataBindingView.etWriteContent.getText()) && mDataBindingView.etWriteContent.getText().length() > 0) {
            mDataBindingView.etWriteContent.setSelection(mDataBindingView.etWriteContent.length());
            mDataBindingView.tvWordCount.setText(String.valueOf(mDataBindingView.etWriteContent.getText().length()));
        }
    }

    private void playVoice(String audioUrl) {
        SimpleMediaPlayer.getInstance().playUrlAsync(audioUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the shared player so comment audio does not keep playing after the screen leaves
        // the foreground.
        super.onPause();
        SimpleMediaPlayer.getInstance().stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgQuit:
                showQuitTaskDialog();
                break;
            case R.id.ivDismiss:
                mDataBindingView.drawerLayout.closeDrawers();
                break;
            case R.id.viModify:  // 修改标题
            case R.id.tvDrawerTitle:
                showModifyCompositionTitleDialog();
                mDataBindingView.drawerLayout.closeDrawers();
                break;
            case R.id.tvWatchCase:
                gotoCaseActivity();
                break;
            // On the last part the overall comment is requested. Otherwise the app moves in place
            // to the next part when it already has submits. When it has none, the screen closes,
            // progress is reported, and the writing screen opens for that part.
            case R.id.tvNextStep:
                if (isComplete()) {
                    showLoadingDialog();
                    TcpUtil.getGeneralComment(taskId, mSuperHandler);
                } else {
                    if (getCommitTimes(currentPartPosition + 1) > 0) {
                        partName = getPartName(currentPartPosition + 1);
                        currentPartPosition++;
                        changeCommentPart();
                    } else {
                        finish();
                        // 更新作文写作进度
                        updateCompositionTask();
                        gotoWriteActivity(currentPartPosition + 1, getPartName(currentPartPosition + 1), false);
                    }
                }
                break;
            case R.id.llModify:
                // Closes this screen before opening the writing screen with the modify tip
                // enabled.
                if (isModify) {
                    finish();
                    gotoWriteActivity(currentPartPosition, partName, true);
                } else {
                    CToast.showCustomToast(getApplicationContext(), "该部分剩余修改次数为0，不能再修改了！");
                }
                break;
            case R.id.partLayout:
                mDataBindingView.drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.llPreview:
                // Whether any submit exists is judged from the first drawer item only, so the
                // drawer list must already be loaded.
                if (drawerAdapter.getData(0).getCommitCount() == 0) {
                    CToast.showCustomToast(getApplicationContext(), "此作文还没有提交记录！");
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("extra_composition_title", compositionTitle);
                    extras.putInt("intent_extra_task_id", taskId);
                    SkipUtil.gotoPreviewActivity(this, extras);
                    mDataBindingView.drawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
        }

    }

    @Override
    protected void saveDataBeforeQuit() {
        CacheDataManager.saveQuitCompositionData(this, currentPartPosition, taskId, "comment", Pref.isPlusOneModifyTime());
    }

    /**
     * Back closes an open drawer first and leaves the screen only when the drawer is shut.
     */
    @Override
    public void onBackPressed() {
        if (mDataBindingView.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDataBindingView.drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 更新作文写作部分进度
     */
    private void updateCompositionTask() {
        String text = ParseUtil.getJson(taskId, currentPartPosition + 2, "", "");
        TcpServiceManager.instance().getData(2, 12, text,
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int errcode, String err) {
                        CToast.showCustomToast(getApplicationContext(), R.string.tcp_communicate_timeout);
                    }

                    @Override
                    public void onResponse(String msg) {
                        DLog.d(msg);
                    }
                });
    }

    /**
     * Forwards the full set of launch extras so the case screen can rebuild the same task and part
     * context.
     */
    private void gotoCaseActivity() {
        Bundle extras = new Bundle();
        extras.putString("extra_composition_title", compositionTitle);
        extras.putString("intent_extra_sendvalue", sendValue);
        extras.putInt("intent_extra_task_id", taskId);
        extras.putInt("part_position", currentPartPosition);
        extras.putString("part_name", partName);
        extras.putString("part_name_array", allPartsStr);
        extras.putString("part_id_array", mAllPartId);
        SkipUtil.gotoCaseActivity(this, extras);
    }

    /**
     * Opens the preview from the first part, with the completion flag set.
     */
    private void gotoPreviewActivity() {
        Bundle extras = new Bundle();
        extras.putBoolean("complete_composition", true);
        extras.putString("extra_composition_title", compositionTitle);
        extras.putString("intent_extra_sendvalue", sendValue);
        extras.putInt("intent_extra_task_id", taskId);
        extras.putInt("part_position", 0);
        extras.putString("part_name", getPartName(0));
        extras.putString("part_name_array", allPartsStr);
        extras.putString("part_id_array", mAllPartId);
        SkipUtil.gotoPreviewActivity(this, extras);
    }

    /**
     * 前往指导写作页面
     *
     * @param position 要写得部分所在数组索引
     * @param partName 要写部分的名称
     * @param simple   是否显示修改提示
     */
    private void gotoWriteActivity(int position, String partName, boolean simple) {
        Bundle extras = new Bundle();
        extras.putString("extra_composition_title", compositionTitle);
        extras.putString("intent_extra_sendvalue", sendValue);
        extras.putInt("intent_extra_task_id", taskId);
        extras.putInt("part_position", position);
        extras.putString("part_name", partName);
        extras.putString("part_name_array", allPartsStr);
        extras.putString("part_id_array", mAllPartId);
        extras.putBoolean("show_modify_tip", simple);
        SkipUtil.gotoWriteActivity(this, extras);
    }

    /**
     * 得到部分的名字
     *
     * @param position 数组的下标
     */
    private String getPartName(int position) {
        if (!TextUtils.isEmpty(allPartsStr)) {
            String[] split = allPartsStr.split("\\|");
            if (position < split.length)
                return split[position];
        }
        return partName;
    }


    /**
     * 判断当前是否为最后一部分
     */
    private boolean isComplete() {
        return (currentPartPosition + 1) >= getPartTotalCount();
    }

    /**
     * 获得总部分数
     */
    public int getPartTotalCount() {
        if (!TextUtils.isEmpty(allPartsStr))
            return allPartsStr.split("\\|").length;
        return 0;
    }

    /**
     * Creates the dialog once and reuses it, so every handleMessage branch refers to the same
     * instance.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setSpinnerType(2);
        }
        loadingDialog.show();
    }

    private void hideConfirmDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the input dialog on first use only, and refills it with the current title each time
     * it opens. On confirm, empty input does nothing. Input over 48 characters keeps the dialog
     * open with a toast. An unchanged title just closes the dialog, and a new title is sent, with
     * reply 10013 updating the display.
     */
    private void showModifyCompositionTitleDialog() {
        if (modifyDialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            modifyDialog = (YqCommonDialog) objects[0];
            titleView = (DialogView) objects[1];
            titleView.setDialogType(DialogView.INPUT_EDITTEXT);
            titleView.setConfirmContent("提交");
            titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    String editContent = titleView.getEditContent();
                    if (!TextUtils.isEmpty(editContent)) {
                        if (editContent.length() > 48) {
                            CToast.showCustomToast(getApplicationContext(), "作文标题过长！");
                        } else {
                            modifyDialog.dismiss();
                            if (!titleView.getEditContent().equals(compositionTitle)) {
                                // 发送协议修改标题
                                showLoadingDialog();
                                TcpUtil.updateCompositionTitle(titleView.getEditContent(), taskId, mSuperHandler);
                            }
                        }
                    }
                }
            });
        }
        titleView.setEditContent(compositionTitle);
        modifyDialog.show();
    }


}
