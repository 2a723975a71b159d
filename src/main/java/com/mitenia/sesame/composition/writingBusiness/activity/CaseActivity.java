/*
 * Shows the example texts for one part of a composition at a time, with their tagged key sentences
 * and a grid of writing-guide items. initData reads the launch bundle, builds both adapters and
 * asks TcpUtil for the composition content. Every reply arrives later in handleMessage through
 * mSuperHandler, which stores netCompositionData and then builds the tabs and the text.
 * createTabLayout must run before setCaseContent because it sets currentPartData from
 * currentPartPosition, and setCaseContent then reads the example picked by the tab index. The part
 * popup, the tab listener and onNewIntent change the position and rerun that pair. Guide items and
 * title edits go out as further TCP requests whose answers also return through handleMessage.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.google.android.material.tabs.TabLayout;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.service.PkxTcpService;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.ParseUtil;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TaggingUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogGuideView;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.common.view.PopCaseSelectView;
import com.mitenia.sesame.composition.databinding.ActivityCaseBinding;
import com.mitenia.sesame.composition.faceBusiness.adapter.GuideAdapter;
import com.mitenia.sesame.composition.myBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.writingBusiness.adapter.CompositionCommentAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetDetailData;
import com.mitenia.sesame.composition.writingBusiness.data.NetDocPartListData;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartGuideData;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetncourseList;
import com.mitenia.sesame.composition.writingBusiness.data.PopCaseSelectData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseActivity extends BaseDataBindActivity<ActivityCaseBinding> implements View.OnClickListener {

    private CompositionCommentAdapter compositionCommentAdapter;
    private NetPartGuideData currentPartData;
    /**
     * Plain text of the example on screen, with literal backslash-n pairs already turned into line
     * breaks; chip taps redraw it highlighted or restore it from this copy.
     */
    private String currentCaseText = "";
    private String currentCaseTitle = "";
    private NetDocPartListData currentPartContentData;

    /**
     * The comment chip whose sentences are highlighted, or null when none is; its selected flag
     * drives how the adapter draws it, so it is cleared whenever the text changes.
     */
    private NetDetailData currentTaggingData;
    private List<NetDetailData> currentCommentDataList;
    private List<List<String>> currentWriteGuideList;
    private GuideAdapter guideAdapter;
    /**
     * First string of the last tapped guide item, and the key under which the 10014 reply is
     * cached in writeGuideMap.
     */
    private String voiceId;
    private YqCommonDialog dialog;
    private DialogGuideView dialogGuideView;
    /**
     * Guide replies keyed by voiceId, kept for the activity's life, so a second tap on the same
     * item plays without a request.
     */
    private Map<String, NetncourseList> writeGuideMap = new HashMap<>();
    private String compositionTitle;
    private DialogView titleView;
    private String sendValue;
    private PopupWindow popupWindow;
    private PopCaseSelectView popView;
    private List<PopCaseSelectData> popCaseSelectDataList;
    private LoadingDialog loadingDialog;
    /**
     * Task id from the bundle, 0 when absent; sent with title updates and with
     * updateCompositionTask.
     */
    private int taskId;
    private YqCommonDialog modifyDialog;
    private String currentPartName;
    /**
     * Zero-based index of the shown part; the heading and updateCompositionTask both use it plus
     * one.
     */
    private int currentPartPosition;
    private int partNum = 0;
    /**
     * Part names joined by "|", rebuilt on each setCaseContent; parts A, B, C give "A|B|C".
     */
    private String toallPartStr;
    /**
     * Launch bundle; the write and comment screens receive this same object with the current title
     * added, so every key read in parasIntent travels on.
     */
    private Bundle mBundle;
    /**
     * When this is empty or absent, the start-write button does nothing.
     */
    private String mAllPartId;
    private boolean mIsFromPlan;
    private NetCompositionData netCompositionData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_case;
    }

    /**
     * Uses compositionCommentAdapter and guideAdapter, so init must have created them before this
     * runs.
     */
    @Override
    public void addClick() {
        mDataBindingView.tlTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index is the example index inside the current part, so tab 0 shows that
                // part's first example.
                setCaseContent(currentPartPosition, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        compositionCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unselects the previous chip first; tapping that same chip again restores plain
                // text and leaves nothing selected, so a second tap turns the highlight off.
                if (currentTaggingData != null) {
                    currentTaggingData.setSelect(false);
                    compositionCommentAdapter.notifyItemChanged(compositionCommentAdapter.getPosition(currentTaggingData));
                    if (currentTaggingData == compositionCommentAdapter.getData(position)) {
                        mDataBindingView.tvCaseContent.setText(currentCaseText + "");
                        currentTaggingData = null;
                        return;
                    }
                }
                currentTaggingData = compositionCommentAdapter.getData(position);
                if (currentTaggingData != null) {
                    // Clearing first and then appending puts the styled text from
                    // TaggingUtil.spanText in place of the old content, with this chip's sentences
                    // in #FF5D0C.
                    mDataBindingView.tvCaseContent.setText("");
                    mDataBindingView.tvCaseContent.append(TaggingUtil.spanText(currentCaseText, Color.parseColor("#FF5D0C"), currentTaggingData));
                    currentTaggingData.setSelect(true);
                    compositionCommentAdapter.notifyItemChanged(position);
                } else {
                    mDataBindingView.tvCaseContent.setText(currentCaseText + "");
                    CToast.showCustomToast(App.getAppContext(), "没有此类重点语句");
                }

            }
        });
        guideAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each guide item is a list whose first two strings form the request; the first
                // also serves as the cache key.
                List<String> itemData = guideAdapter.getData(position);
                voiceId = itemData.get(0);
                //请求缓存
                if (writeGuideMap.containsKey(voiceId)) {
                    // A cached entry gives the same dialog and audio as the 10014 reply, with no
                    // request and no loading dialog.
                    NetncourseList netncourseList = writeGuideMap.get(voiceId);
                    showGuideDialog(netncourseList.getNcourselist().getLabelQuest(), netncourseList.getNcourselist().getLabelAnswer());
                    String url = "http://tts.speech-host.example/ogg/boy/" + netncourseList.getNcourselist().getWav();
                    playVoice(url);
                } else {
                    String json = ParseUtil.appendStrToJson("_", itemData.get(0), itemData.get(1));
                    showLoading("loading...");
                    // The answer returns as message 10014, which fills the cache and shows the
                    // dialog.
                    TcpUtil.getGuideVoice(json, mSuperHandler);
                }
            }
        });
        mDataBindingView.ivCollect.setOnClickListener(this::onClick);
        mDataBindingView.rlComment.setOnClickListener(this::onClick);
        mDataBindingView.tvStartWrite.setOnClickListener(this::onClick);
        mDataBindingView.tvGuide.setOnClickListener(this::onClick);
    }

    /**
     * init must run before the request because it reads sendValue out of the intent.
     */
    @Override
    public void initData() {
        init();
        showLoading("loading...");
        TcpUtil.getCompositionContent(sendValue, mSuperHandler);
    }

    public void init() {
        parasIntent(getIntent());
        mDataBindingView.title.setOnClickListener(this::onClick);
        mDataBindingView.imgQuit.setOnClickListener(this::onClick);

        compositionCommentAdapter = new CompositionCommentAdapter(this);
        mDataBindingView.rvRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDataBindingView.rvRecyclerView.setAdapter(compositionCommentAdapter);

        guideAdapter = new GuideAdapter(this);
        // Guide items are laid out three per row.
        mDataBindingView.rvGRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mDataBindingView.rvGRecyclerView.setAdapter(guideAdapter);

    }

    /**
     * With data already loaded, only the part position is read from the new bundle; sendValue,
     * taskId and the title keep their first values. Without data, the first request is repeated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            currentPartPosition = bundle.getInt("part_position", 0);
        }
        if (netCompositionData == null) {
            showLoading("loading...");
            TcpUtil.getCompositionContent(sendValue, mSuperHandler);
        } else {
            createTabLayout();
            setCaseContent(currentPartPosition, 0);
            createSelectPopData();
            updateCompositionTask();
        }
    }

    /**
     * Without a bundle every field keeps its default, so sendValue stays null and taskId 0.
     */
    private void parasIntent(Intent intent) {
        mBundle = intent.getBundleExtra("intent_extra_bundle");
        if (mBundle != null) {
            compositionTitle = mBundle.getString("extra_composition_title", "");
            sendValue = mBundle.getString("intent_extra_sendvalue", "");
            taskId = mBundle.getInt("intent_extra_task_id", 0);
            currentPartPosition = mBundle.getInt("part_position", 0);
            mAllPartId = mBundle.getString("part_id_array");
            String from = mBundle.getString("intent_from");
            // Class.toString gives "class " plus the full class name, so the sender must put
            // exactly that string under intent_from.
            mIsFromPlan = PlanWriteActivity.class.toString().equals(from);
        }

    }

    /**
     * Runs for every message posted to mSuperHandler; the type of obj depends on what, as the
     * casts below show.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -10000:
                showError(msg);
                // This error can arrive before any showLoading call, hence the null check.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            case 10009:
                //获取作文数据成功
                netCompositionData = (NetCompositionData) msg.obj;
                // Clamps a saved part position that lies past the end of the returned parts list
                // to the last part, so createTabLayout and setCaseContent index a real part. An
                // empty parts list gives 0.
                if (netCompositionData != null && netCompositionData.getNcourselist() != null && netCompositionData.getNcourselist().getParts() != null && netCompositionData.getNcourselist().getParts().size() <= currentPartPosition) {
                    currentPartPosition = Math.max(0, netCompositionData.getNcourselist().getParts().size() - 1);
                }
                // Tabs first, since createTabLayout sets currentPartData for setCaseContent, then
                // the part report to the server.
                createTabLayout();
                setCaseContent(currentPartPosition, 0);
                updateCompositionTask();
                // Both paths that request this reply call showLoading first, so loadingDialog
                // exists here.
                loadingDialog.dismissWithSuccess();
                break;
            case 10016:
                if (msg.obj != null) {
                    loadingDialog.dismiss();
                    NetCompositionTaskData netCompositionTaskData = (NetCompositionTaskData) msg.obj;
                    // Opens the comment screen only when the task lists the current part and its
                    // uptimes exceed 3; with position 1 and a second part whose uptimes is 4 it
                    // opens comments, while uptimes 3 or a one-part list opens writing.
                    boolean canComment = netCompositionTaskData.getParts() != null && netCompositionTaskData.getParts().size() > currentPartPosition && netCompositionTaskData.getParts().get(currentPartPosition).getUptimes() > 3;
                    if (canComment) {
                        //评语
                        gotoCommentActivity();
                    } else {
                        //开始写作
                        gotoWriteActivity();
                    }
                } else {
                    loadingDialog.dismissWithFailure();
                }
                break;
            // Failure reply; obj, when present, is the text shown in the toast.
            case 10010:
                if (msg.obj != null) {
                    CToast.showCustomToast(this, (String) msg.obj);
                }
                loadingDialog.dismissWithFailure();
                break;

            case 10014:
                loadingDialog.dismiss();
                // The reply is cached under the voiceId of the last tapped item before the dialog
                // and audio start.
                NetncourseList netncourseList = (NetncourseList) msg.obj;
                writeGuideMap.put(voiceId, netncourseList);
                showGuideDialog(netncourseList.getNcourselist().getLabelQuest(), netncourseList.getNcourselist().getLabelAnswer());
                String url = "http://tts.speech-host.example/ogg/boy/" + netncourseList.getNcourselist().getWav();
                playVoice(url);
                break;
            case 10013:  //修改作文标题
                if (loadingDialog != null)
                    loadingDialog.dismissWithSuccess("更新成功");
                // obj holds the new title, which is kept for the next edit and shown in the popup.
                compositionTitle = (String) msg.obj;
                if (popView != null) {
                    popView.setTitle(compositionTitle);
                }
                break;
        }
    }

    /**
     * partPosition indexes the parts list and caseId that part's example list. When either is out
     * of range the fields keep their earlier values, so the previous example's text, title and
     * chips are drawn again while the heading number still follows partPosition.
     */
    private void setCaseContent(int partPosition, int caseId) {
        // Clears the chip first so the new text is not shown with a selection from the old
        // example.
        if (currentTaggingData != null) {
            currentTaggingData.setSelect(false);
            currentTaggingData = null;
        }
        if (netCompositionData.getNcourselist() != null && netCompositionData.getNcourselist().getParts() != null && netCompositionData.getNcourselist().getParts().size() > partPosition) {
            partNum = netCompositionData.getNcourselist().getParts().size();
            currentPartData = netCompositionData.getNcourselist().getParts().get(partPosition);
            int i = 0;
            int size = netCompositionData.getNcourselist().getParts().size();
            toallPartStr = "";
            // Each name gets a trailing "|" except the last, found by counting up to size; names A
            // and B give "A|B".
            for (NetPartGuideData parts : netCompositionData.getNcourselist().getParts()) {
                ++i;
                if (i == size) {
                    toallPartStr = toallPartStr + parts.getPartName();
                } else {
                    toallPartStr = toallPartStr + parts.getPartName() + "|";
                }
            }
        }
        if (currentPartData != null && currentPartData.getDocPartList().size() > caseId) {
            currentPartName = currentPartData.getPartName();
            currentWriteGuideList = currentPartData.getLabelBasicList();
            currentPartContentData = currentPartData.getDocPartList().get(caseId);
            mDataBindingView.tvTip.setText(currentPartContentData.getTip());
            if (currentPartContentData != null) {
                currentCaseText = currentPartContentData.getDocPartText();
                // Null text becomes empty so replace cannot fail; replace then turns each
                // two-character backslash-n into a real newline.
                if (TextUtils.isEmpty(currentCaseText)) {
                    currentCaseText = "";
                }
                currentCaseText = currentCaseText.replace("\\n", "\n");
                currentCaseTitle = currentPartContentData.getDocPartTitle();

                // Examples without label data get an empty list, so no chips are shown.
                if (currentPartContentData.getDocPartLabelJson() != null) {
                    currentCommentDataList = currentPartContentData.getDocPartLabelJson().getDetail();
                } else {
                    currentCommentDataList = new ArrayList<>();
                }
            }
        }
        setPart(partPosition + 1, currentPartName);
        // Titles that already contain 《 are shown as they are; others are wrapped, so title X
        // shows as 《X》.
        if (currentCaseTitle != null && currentCaseTitle.contains("《")) {
            mDataBindingView.tvCaseCompositionTitle.setText(currentCaseTitle);
        } else {
            mDataBindingView.tvCaseCompositionTitle.setText("《" + currentCaseTitle + "》");
        }
        mDataBindingView.tvCaseContent.setText(currentCaseText + "");
        compositionCommentAdapter.setList(currentCommentDataList);
        guideAdapter.setList(currentWriteGuideList);
    }

    /**
     * Bolds the first four characters, which span the whole "第n部分" label only for one-digit n;
     * part 2 gives 第2部分：name with 第2部分 bold.
     */
    public void setPart(int part, String content) {
        String partStr = String.format("第%d部分：" + content, part);
        Spannable word = new SpannableString(partStr);
        word.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDataBindingView.title.setText(word);
    }

    /**
     * Removes all tabs and adds one per example of currentPartData; a missing or out-of-range part
     * leaves the layout with no tabs. Adding the first tab to the empty layout selects it, which
     * in TabLayout fires onTabSelected.
     */
    private void createTabLayout() {
        mDataBindingView.tlTabLayout.removeAllTabs();
        int tabNum = 0;
        if (netCompositionData.getNcourselist() != null && netCompositionData.getNcourselist().getParts() != null && netCompositionData.getNcourselist().getParts().size() > currentPartPosition) {
            currentPartData = netCompositionData.getNcourselist().getParts().get(currentPartPosition);
            tabNum = currentPartData.getDocPartList().size();
        }
        for (int i = 1; i <= tabNum; i++) {
            TabLayout.Tab tabItem = mDataBindingView.tlTabLayout.newTab();
            tabItem.setText("范例" + i);
            mDataBindingView.tlTabLayout.addTab(tabItem);
        }
    }

    /**
     * The view's tag holds the state: "collect" means collapsed, and anything else, including no
     * tag yet, collapses on this tap. The distance is the grid height minus half the guide button
     * height; a 300 px grid and 60 px button give 270.
     */
    private void translation(final View view) {
        int translationY = mDataBindingView.rvGRecyclerView.getHeight() - mDataBindingView.tvGuide.getHeight() / 2;
        ObjectAnimator animator;
        if ("collect".equals((String) view.getTag())) {
            view.setTag("expend");
            mDataBindingView.tvGuide.setImageResource(R.mipmap.case_write_guide);
            mDataBindingView.ivCollect.setImageResource(R.mipmap.write_collect_icon);
            // The grid is made visible before the slide up so it shows during the animation.
            mDataBindingView.rvGRecyclerView.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(view, "translationY", translationY, 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }

            });
        } else {
            view.setTag("collect");
            mDataBindingView.ivCollect.setImageResource(R.mipmap.write_collect_icon_expend);
            mDataBindingView.tvGuide.setImageResource(R.mipmap.case_write_guide_expend);
            animator = ObjectAnimator.ofFloat(view, "translationY", 0, translationY);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the grid only after the slide down, then puts the layout back at
                    // offset 0, so the next expand starts the slide from a layout that is already
                    // in place.
                    mDataBindingView.rvGRecyclerView.setVisibility(View.GONE);
                    view.setTranslationY(0);

                }

            });
        }
        animator.setDuration(300);
        animator.start();
    }


    /**
     * Creates the dialog once and reuses it, only changing its message.
     */
    @Override
    protected void showLoading(String placeholder) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage(placeholder);
        loadingDialog.show();
    }

    private void playVoice(String url) {
        // Stops any clip first so only one guide clip plays at a time.
        SimpleMediaPlayer.getInstance().stop();
        SimpleMediaPlayer.getInstance().playUrlAsync(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guide audio does not keep playing after the screen leaves the foreground.
        SimpleMediaPlayer.getInstance().stop();
    }

    /**
     * The dialog and its view are built once; the dismiss listener stops the audio whenever the
     * dialog closes.
     */
    private void showGuideDialog(String guideTitle, String guideContent) {
        if (dialog == null) {
            Object[] obj = DialogUtil.getGuideDialog(this);
            dialog = (YqCommonDialog) obj[0];
            dialogGuideView = (DialogGuideView) obj[1];
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    SimpleMediaPlayer.getInstance().stop();
                }
            });
        }
        dialogGuideView.setContent(guideTitle, guideContent);
        dialog.show();
    }


    private void showModifyCompositionTitleDialog() {
        if (modifyDialog == null) {
            Object[] obj = DialogUtil.getDialog(this);
            modifyDialog = (YqCommonDialog) obj[0];
            titleView = (DialogView) obj[1];
            titleView.setDialogType(DialogView.INPUT_EDITTEXT);
            titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    String contentStr = titleView.getEditContent();
                    // Empty input is ignored with the dialog left open, and titles over 48
                    // characters get a toast instead.
                    if (!TextUtils.isEmpty(contentStr)) {
                        if (contentStr.length() > 48) {
                            CToast.showCustomToast(getApplicationContext(), "作文标题过长！");
                        } else {
                            hideCompositionTitleDialog();
                            // An unchanged title closes the dialog without a request; a changed
                            // one is answered by message 10013.
                            if (!titleView.getEditContent().equals(compositionTitle)) {
                                showLoading("修改标题");
                                TcpUtil.updateCompositionTitle(titleView.getEditContent(), taskId, mSuperHandler);
                            }
                        }
                    }
                }
            });
        }
        // Refills the field with the current title each time the dialog opens.
        titleView.setEditContent(compositionTitle);
        modifyDialog.show();
    }

    private void hideCompositionTitleDialog() {
        if (modifyDialog != null) {
            modifyDialog.dismiss();
        }
    }

    /**
     * Without a launch bundle nothing opens; a null title is sent as an empty string.
     */
    private void gotoWriteActivity() {
        if (mBundle != null) {
            mBundle.putString("extra_composition_title", compositionTitle == null ? "" : compositionTitle);
            SkipUtil.gotoWriteActivity(this, mBundle);
        }
    }

    private void gotoCommentActivity() {
        if (mBundle != null) {
            mBundle.putString("extra_composition_title", compositionTitle == null ? "" : compositionTitle);
            SkipUtil.gotoCommentActivity(this, mBundle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                showSelectPop();
                break;
            case R.id.ivCollect:
            case R.id.rl_comment: //收起回复 写作指导
            case R.id.tvGuide:
                translation(mDataBindingView.llBottomLayout);
                break;
            case R.id.tv_start_write:  //开始写作
                // With a part id list the screen closes, and only when opened from
                // PlanWriteActivity does it also open the writing screen with the bundle.
                if (!TextUtils.isEmpty(mAllPartId)) {
                    finish();
                    if (mIsFromPlan)
                        gotoWriteActivity();
                }
                break;
            case R.id.imgQuit:
                finish();
                break;
        }
    }

    /**
     * Reports the one-based current part for taskId; a reply is only logged, and a failure shows a
     * timeout toast.
     */
    private void updateCompositionTask() {
        String json = ParseUtil.getJson(taskId, currentPartPosition + 1, "", "");
        TcpServiceManager.instance().getData(2, 12, json, new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                CToast.showCustomToast(getApplicationContext(), R.string.tcp_communicate_timeout);
            }

            @Override
            public void onResponse(String s) {
                DLog.d(s);
            }
        });
    }

    /**
     * Does nothing until the composition has loaded. The popup, its handlers and its list are
     * built on first use only; later opens reuse them, and the list is kept current by
     * updateSelectPopData.
     */
    private void showSelectPop() {
        if (netCompositionData == null) {
            return;
        }
        if (popupWindow == null) {
            Object[] obj = DialogUtil.getCaseSelectPop(this);
            popupWindow = (PopupWindow) obj[0];
            popView = (PopCaseSelectView) obj[1];
            popView.setAdapterClick(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Item positions run one ahead of part indexes, so position 1 selects part 0.
                    int newPosition = position - 1;
                    if (newPosition != currentPartPosition) {
                        // Recolors using the old index before it is overwritten, then rebuilds the
                        // tabs and shows the new part's first example.
                        updateSelectPopData(currentPartPosition, newPosition);
                        currentPartPosition = newPosition;
                        createTabLayout();
                        setCaseContent(currentPartPosition, 0);
                    }
                    popupWindow.dismiss();
                }
            });
            popView.setOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click in the popup view, including the title and modify buttons, only
                    // closes the popup.
                    switch (v.getId()) {
                        case R.id.ivModify:
                        case R.id.tvCompositionTitle:
                            popupWindow.dismiss();
                            break;
                        default:
                            popupWindow.dismiss();
                            break;
                    }
                }
            });
            createSelectPopData();
            popView.setTitle(compositionTitle);
            popView.setList(popCaseSelectDataList);
        }
        // Unselects the chip's flag before the popup opens; the highlighted text on screen stays.
        if (currentTaggingData != null) {
            currentTaggingData.setSelect(false);
        }
        // Anchors the popup under the title and pulls it up by 53 dp so it overlaps the title.
        popupWindow.showAsDropDown(mDataBindingView.title, 0, -PxUtis.dipTopx(this, 53));
    }

    /**
     * Makes one entry per part with a one-based index; every entry is clickable, the current part
     * is drawn in #FB7C53 and all others in #333333. Without parts the previous list is kept.
     */
    private void createSelectPopData() {
        if (netCompositionData.getNcourselist() == null || netCompositionData.getNcourselist().getParts() == null) {
            return;
        }
        popCaseSelectDataList = new ArrayList<>();
        List<NetPartGuideData> netPartGuideDataList = netCompositionData.getNcourselist().getParts();
        for (int i = 0; i < netPartGuideDataList.size(); i++) {
            PopCaseSelectData popCaseSelectData = new PopCaseSelectData();
            popCaseSelectData.setIndex(i + 1);
            popCaseSelectData.setPartName(netPartGuideDataList.get(i).getPartName());
            if (i < currentPartPosition) {
                popCaseSelectData.setClick(true);
                popCaseSelectData.setIndexColor(Color.parseColor("#333333"));
                popCaseSelectData.setPartNameColor(Color.parseColor("#333333"));
            } else if (i == currentPartPosition) {
                popCaseSelectData.setClick(true);
                popCaseSelectData.setIndexColor(Color.parseColor("#FB7C53"));
                popCaseSelectData.setPartNameColor(Color.parseColor("#FB7C53"));
            } else {
                popCaseSelectData.setClick(true);
                popCaseSelectData.setIndexColor(Color.parseColor("#333333"));
                popCaseSelectData.setPartNameColor(Color.parseColor("#333333"));
            }
            popCaseSelectDataList.add(popCaseSelectData);
            if (popView != null) {
                popView.setList(popCaseSelectDataList);
            }
        }
    }

    /**
     * Moves the highlight from oldIndex to newIndex; if either index is past the list end the
     * colors stay as they are, but the popup still gets the list again.
     */
    private void updateSelectPopData(int oldIndex, int newIndex) {
        if (popCaseSelectDataList != null) {
            if (oldIndex < popCaseSelectDataList.size() && newIndex < popCaseSelectDataList.size()) {
                PopCaseSelectData popCaseSelectData = popCaseSelectDataList.get(oldIndex);
                popCaseSelectData.setIndexColor(Color.parseColor("#333333"));
                popCaseSelectData.setPartNameColor(Color.parseColor("#333333"));
                popCaseSelectData = popCaseSelectDataList.get(newIndex);
                popCaseSelectData.setIndexColor(Color.parseColor("#FB7C53"));
                popCaseSelectData.setPartNameColor(Color.parseColor("#FB7C53"));
            }
            if (popView != null) {
                popView.setList(popCaseSelectDataList);
            }
        }

    }
}
