/*
 * Shows sample passages for one part of a composition task. It fills one tab per sample,
 * highlights tagged spans on request, plays writing-guide voice clips, switches parts from a popup
 * and renames the composition. The intent bundle supplies the request value, task id and starting
 * part position. initData sends the content request, and the message 40 handler stores the result
 * in netCompositionData, which createTabLayout, setCaseContent and createSelectPopData all read.
 * currentPartPosition is the shared zero-based index of the shown part; each change rebuilds tabs
 * and content. updateCompositionTask reports the one-based part number over TCP, and fetched
 * guides are cached in writeGuideMap.
 */
package com.mitenia.sesame.composition.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.adapter.CompositionCommentAdapter;
import com.mitenia.sesame.composition.adapter.GuideAdapter;
import com.mitenia.sesame.composition.data.data.PopCaseSelectData;
import com.mitenia.sesame.composition.data.net.NetCompositionData;
import com.mitenia.sesame.composition.data.net.NetCompositionTaskData;
import com.mitenia.sesame.composition.data.net.NetDetailData;
import com.mitenia.sesame.composition.data.net.NetDocPartListData;
import com.mitenia.sesame.composition.data.net.NetPartGuideData;
import com.mitenia.sesame.composition.data.net.NetncourseList;
import com.mitenia.sesame.composition.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.service.PkxTcpService;
import com.mitenia.sesame.composition.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.ParseUtil;
import com.mitenia.sesame.composition.util.PxUtis;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.TaggingUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.log.DLog;
import com.mitenia.sesame.composition.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.DialogCompositionTitleView;
import com.mitenia.sesame.composition.view.DialogGuideView;
import com.mitenia.sesame.composition.view.LoadingDialog;
import com.mitenia.sesame.composition.view.PopCaseSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network results from TcpUtil calls come back as Messages through mSuperHandler, which this class
 * does not declare, and are handled in handleMessage on the activity side.
 */
public class CaseActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {
    /**
     * The comment tag whose span is highlighted in the sample text, or null when the plain text is
     * shown; its select flag drives the adapter's selected look.
     */
    private NetDetailData currentTaggingData;
    private String compositionTitle;
    private ImageView ivDownIcon, imgQuit;
    private RelativeLayout rlBar, rlComment;
    private RelativeLayout rlContent;
    private LinearLayout llBottomLayout;
    private TextView tvTip;
    private ImageView ivCollect, tvGuide;
    private EditText tvCaseContent;
    private TextView tvCaseCompositionTitle, tvTitle;
    private TextView tvStartWrite;
    private RecyclerView rvRecyclerView;
    private RecyclerView rvGRecyclerView;
    private ImageView ivVoiceAnim;
    private LoadingDialog loadingDialog;
    private ImageView ivDrawerControl, ivEye;
    private TabLayout tlTabLayout;

    private TextView tvPart;
    private PopupWindow popupWindow;
    private CompositionCommentAdapter compositionCommentAdapter;
    private GuideAdapter guideAdapter;
    /**
     * Key of the last tapped guide item, taken from the item's first string; the message 50
     * handler caches the fetched guide under this key, so it has to stay the same between request
     * and response.
     */
    private String voiceId;
    /**
     * The original intent bundle, kept so the title can be written back into it before moving to
     * the write or comment screen.
     */
    private Bundle mBundle;
    private NetCompositionData netCompositionData;
    private String sendValue;
    private int taskId;
    /**
     * True only when the bundle's "intent_from" string equals the PlanWriteActivity class's
     * toString, which has the form "class " plus the full class name.
     */
    private boolean mIsFromPlan;


    /**
     * Only checked for emptiness when the start-write button is tapped.
     */
    private String mAllPartId;

    /**
     * Plain text of the shown sample, used both to rebuild highlighted text and to restore the
     * unhighlighted version.
     */
    private String currentCaseText = "";
    private String currentCaseTitle = "";

    private int partNum = 0;
    private NetPartGuideData currentPartData;
    private String currentPartName;
    private NetDocPartListData currentPartContentData;
    /**
     * Tags of the shown sample; an empty list when the sample has no tag data.
     */
    private List<NetDetailData> currentCommentDataList;
    /**
     * Guide rows for the current part; the guide adapter hands one inner list back per tapped
     * item.
     */
    private List<List<String>> currentWriteGuideList;

    /**
     * Part names joined with "|", e.g. parts A, B and C give "A|B|C", with no separator after the
     * last.
     */
    private String toallPartStr;
    private DialogGuideView dialogGuideView;
    private YqCommonDialog dialog;

    private YqCommonDialog modifyDialog;
    private DialogCompositionTitleView titleView;
    private PopCaseSelectView popView;
    private List<PopCaseSelectData> popCaseSelectDataList;
    /**
     * Guides already fetched, keyed by voice id, so a second tap on the same item skips the
     * network call.
     */
    private Map<String, NetncourseList> writeGuideMap = new HashMap<>();

    /**
     * Zero-based index of the shown part, read from the intent and clamped to the part count when
     * content arrives.
     */
    private int currentPartPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_case;
    }

    @Override
    public void initView() {
        // The bundle is parsed before anything else because initData, which runs later, sends
        // sendValue as its request.
        parasIntent(getIntent());
        ivDownIcon = (ImageView) findViewById(R.id.ivDownIcon);
        ivDrawerControl = (ImageView) findViewById(R.id.iv_drawer_control);
        ivDrawerControl.setVisibility(View.GONE);
        tvPart = (TextView) findViewById(R.id.tvPart);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivEye = (ImageView) findViewById(R.id.ivEye);
        ivEye.setVisibility(View.GONE);

        rlBar = (RelativeLayout) findViewById(R.id.bar);
        imgQuit = (ImageView) findViewById(R.id.imgQuit);
        imgQuit.setImageResource(R.mipmap.dimiss_drawer);
        findViewById(R.id.tvWatchCase).setVisibility(View.GONE);

        ivDownIcon.setVisibility(View.VISIBLE);

        rlBar.setOnClickListener(this);
        imgQuit.setOnClickListener(this);

        llBottomLayout = (LinearLayout) findViewById(R.id.llBottomLayout);
        rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        tvStartWrite = (TextView) findViewById(R.id.tv_start_write);
        ivVoiceAnim = (ImageView) findViewById(R.id.iv_voice_anim);
        tvGuide = (ImageView) findViewById(R.id.tvGuide);
        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        tlTabLayout = (TabLayout) findViewById(R.id.tl_tabLayout);
        tvCaseContent = (EditText) findViewById(R.id.tvCaseContent);
        tvCaseCompositionTitle = (TextView) findViewById(R.id.tvCaseCompositionTitle);
        rvRecyclerView = (RecyclerView) findViewById(R.id.rvRecyclerView);
        tvTip = (TextView) findViewById(R.id.tvTip);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        compositionCommentAdapter = new CompositionCommentAdapter(this);
        // Tags scroll sideways in one row, while guide items below are laid out in a three-column
        // grid.
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvRecyclerView.setAdapter(compositionCommentAdapter);


        rvGRecyclerView = (RecyclerView) findViewById(R.id.rvGRecyclerView);
        guideAdapter = new GuideAdapter(this);
        rvGRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        rvGRecyclerView.setAdapter(guideAdapter);


    }

    @Override
    public void initData() {
        // The loading dialog created here is dismissed by the message 40 or 41 branch of
        // handleMessage.
        showLoading("loading...");
        TcpUtil.getCompositionContent(sendValue, mSuperHandler);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the part position is read from the new intent; title, task id and request value
        // stay as parsed from the first intent.
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            currentPartPosition = bundle.getInt("part_position", 0);
        }
        // If content has not arrived yet, it is requested again; otherwise tabs, first sample,
        // popup entries and the progress report are all rebuilt for the new part.
        if (netCompositionData == null) {
            showLoading("loading...");
            TcpUtil.getCompositionContent(sendValue, mSuperHandler);
        } else {
            createTabLayout();

            setCaseContent(currentPartPosition, 0);
            createSelectPopData();

            //写作任务表
            updateCompositionTask();

        }

    }


    private void parasIntent(Intent intent) {
        mBundle = intent.getBundleExtra("intent_extra_bundle");
        if (mBundle != null) {
            compositionTitle = mBundle.getString("extra_composition_title", "");
            sendValue = mBundle.getString("intent_extra_sendvalue", "");
            taskId = mBundle.getInt("intent_extra_task_id", 0);
            currentPartPosition = mBundle.getInt("part_position", 0);
            mAllPartId = mBundle.getString("part_id_array");
            mIsFromPlan = PlanWriteActivity.class.toString().equals(mBundle.getString("intent_from"));
        }

    }

    @Override
    public void addClick() {
        // Picking a tab shows that sample of the current part, so tab index equals index in the
        // part's sample list.
        tlTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                setCaseContent(currentPartPosition, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Tapping a tag toggles highlighting: with tag A highlighted, tapping A again restores
        // plain text and clears the selection, while tapping B unselects A and highlights B
        // instead.
        compositionCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (currentTaggingData != null) {
                    currentTaggingData.setSelect(false);
                    // The previously highlighted tag is looked up by its object to find its
                    // adapter row, so that row redraws as unselected.
                    compositionCommentAdapter.notifyItemChanged(compositionCommentAdapter.getPosition(currentTaggingData));

                    if (currentTaggingData == compositionCommentAdapter.getData(position)) {
                        tvCaseContent.setText("" + currentCaseText);
                        currentTaggingData = null;
                        return;
                    }

                }
                currentTaggingData = compositionCommentAdapter.getData(position);
                if (currentTaggingData != null) {
                    // The text is cleared and then the span-coloured result of
                    // TaggingUtil.spanText is appended, so only the chosen tag's span shows the
                    // highlight colour.
                    tvCaseContent.setText("");
                    tvCaseContent.append(TaggingUtil.spanText(currentCaseText, Color.parseColor("#ff5d0c"), currentTaggingData));
                    currentTaggingData.setSelect(true);
                    compositionCommentAdapter.notifyItemChanged(position);
                } else {
                    tvCaseContent.setText("" + currentCaseText);
                    CToast.showCustomToast(App.getAppContext(), "还没有标签哦");
                }

            }
        });

        guideAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A cached guide is shown and voiced at once; otherwise an id built from the
                // item's first two strings by ParseUtil.appendStrToJson with "_" is requested, and
                // the answer arrives as message 50.
                List<String> data = guideAdapter.getData(position);
                voiceId = data.get(0);
                if (writeGuideMap.containsKey(voiceId)) {
                    NetncourseList netncourseList = writeGuideMap.get(voiceId);

                    showGuideDialog(netncourseList.getNcourselist().getLabelQuest(),
                            netncourseList.getNcourselist().getLabelAnswer());
                    playVoice("http://tts.example/ogg/boy/" + netncourseList.getNcourselist().getWav());
                } else {
                    String _id = ParseUtil.appendStrToJson("_", data.get(0), data.get(1));
                    showLoading("loading...");
                    TcpUtil.getGuideVoice(_id, mSuperHandler);
                }

            }
        });
        ivCollect.setOnClickListener(this);
        rlComment.setOnClickListener(this);
        tvStartWrite.setOnClickListener(this);
        tvGuide.setOnClickListener(this);

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 40:
                // Message 40 carries the composition content; the stored object is what every
                // later rebuild of tabs, content and popup reads.
                netCompositionData = (NetCompositionData) msg.obj;
                if (netCompositionData != null) {
                    // If the saved part position is past the last part, it is clamped to the last
                    // index, e.g. 3 parts and position 5 gives 2. An empty part list gives
                    // 0.
                    if (netCompositionData.getNcourselist() != null && netCompositionData.getNcourselist().getParts() != null && netCompositionData.getNcourselist().getParts().size() <= currentPartPosition) {
                        currentPartPosition = Math.max(0, netCompositionData.getNcourselist().getParts().size() - 1);
                    }
                }
                // Tabs are built before the content is set, so the tab count matches the part
                // whose first sample is then shown.
                createTabLayout();

                setCaseContent(currentPartPosition, 0);

                //写作任务表
                updateCompositionTask();

                loadingDialog.dismissWithSuccess();

                break;
            // Message 41 is the failure path of the content request; a server text, if any, is
            // shown as a toast.
            case 41:
                if (msg.obj != null) {
                    CToast.showCustomToast(this, (String) msg.obj);

                }
                loadingDialog.dismissWithFailure();

                break;

            // Message 49 is a failed title update; the server text is shown, or a default failure
            // text when none came back.
            case 49:
                if (loadingDialog != null) {
                    if (msg.obj != null) {
                        loadingDialog.dismissWithFailure((String) msg.obj);
                    } else {
                        loadingDialog.dismissWithFailure("更新失败");

                    }

                }


                break;
            // Message 48 is a successful title update and carries the new title, which is stored
            // and pushed to the popup if it exists.
            case 48:
                if (loadingDialog != null) {
                    loadingDialog.dismissWithSuccess("更新成功");
                }
                compositionTitle = (String) msg.obj;
                if (popView != null) {
                    popView.setTitle(compositionTitle);
                }
                break;
            // Message 50 carries the fetched guide; it is cached under voiceId before the dialog
            // opens and the voice clip starts.
            case 50:


                loadingDialog.dismiss();
                NetncourseList netncourseList = (NetncourseList) msg.obj;
                writeGuideMap.put(voiceId, netncourseList);
                showGuideDialog(netncourseList.getNcourselist().getLabelQuest(),
                        netncourseList.getNcourselist().getLabelAnswer());
                playVoice("http://tts.example/ogg/boy/" + netncourseList.getNcourselist().getWav());
                break;
            // Message 51 is a failed guide fetch; the loading dialog closes with the server text
            // or a default text.
            case 51:
                if (msg.obj != null) {
                    loadingDialog.dismissWithFailure((String) msg.obj);
                } else {
                    loadingDialog.dismissWithFailure("音频加载失败");

                }

                break;
            // Message 54 carries the task progress: the comment screen opens when the current
            // part's uptimes is above 3, the write screen otherwise. E.g. uptimes 4 opens
            // comments, 3 opens writing, and a part index past the list also opens writing.
            case 54:
                if (msg.obj != null) {
                    loadingDialog.dismiss();
                    NetCompositionTaskData netCompositionTaskData = (NetCompositionTaskData) msg.obj;
                    boolean toComment = netCompositionTaskData.getParts() != null && netCompositionTaskData.getParts().size() > currentPartPosition &&
                            netCompositionTaskData.getParts().get(currentPartPosition).getUptimes() > 3;
                    if (toComment) {
                        gotoCommentActivity();
                    } else {
                        gotoWriteActivity();
                    }
                } else {
                    loadingDialog.dismissWithFailure();
                }

                break;
            // Message 55 only closes the loading dialog as failed.
            case 55:
                loadingDialog.dismissWithFailure();

                break;
            default:
                break;
        }

    }

    /**
     * 选择Tab，更新主内容
     *
     * @param partPosition
     * @param contentPosition
     */
    private void setCaseContent(int partPosition, int contentPosition) {
        // Any highlighted tag is unselected first, so switching samples never leaves a stale
        // selected row in the tag list.
        if (currentTaggingData != null) {
            currentTaggingData.setSelect(false);
            currentTaggingData = null;
        }

        // Part data is only refreshed when partPosition is inside the part list; otherwise
        // currentPartData keeps the previous part.
        if (netCompositionData.getNcourselist() != null && netCompositionData.getNcourselist().getParts() != null &&
                netCompositionData.getNcourselist().getParts().size() > partPosition) {
            partNum = netCompositionData.getNcourselist().getParts().size();
            currentPartData = netCompositionData.getNcourselist().getParts().get(partPosition);
            int partNum = netCompositionData.getNcourselist().getParts().size();
            int i = 0;
            toallPartStr = "";
            for (NetPartGuideData netPartGuideData : netCompositionData.getNcourselist().getParts()) {
                i++;
                if (i == partNum) {
                    toallPartStr += netPartGuideData.getPartName();
                } else {
                    toallPartStr += netPartGuideData.getPartName() + "|";


                }

            }


        }

        // A contentPosition past the part's sample list leaves the previous text, title and tags
        // in place; only the part label below changes.
        if (currentPartData != null && currentPartData.getDocPartList().size() > contentPosition) {
            currentPartName = currentPartData.getPartName();
            tvTitle.setText(currentPartName);
            currentWriteGuideList = currentPartData.getLabelBasicList();
            currentPartContentData = currentPartData.getDocPartList().get(contentPosition);
            tvTip.setText(currentPartContentData.getTip());
            if (currentPartContentData != null) {
                currentCaseText = currentPartContentData.getDocPartText();
                if (TextUtils.isEmpty(currentCaseText)) {
                    currentCaseText = "";
                }
                // Literal backslash-n pairs in the sample text become real line breaks.
                currentCaseText = currentCaseText.replace("\\n", "\n");
                currentCaseTitle = currentPartContentData.getDocPartTitle();
                // Without tag data the tag list is emptied.
                if (currentPartContentData.getDocPartLabelJson() != null) {
                    currentCommentDataList = currentPartContentData.getDocPartLabelJson().getDetail();
                } else {
                    currentCommentDataList = new ArrayList<>();
                }


            }
        }

        // The part label shows a one-based number, so position 0 displays part 1.
        tvPart.setText(String.format("第%d部分：", partPosition + 1));
        tvCaseCompositionTitle.setText("《" + currentCaseTitle + "》");
        tvCaseContent.setText("" + currentCaseText);

        // Both adapters get the lists for the newly shown sample, replacing whatever the previous
        // sample showed.
        compositionCommentAdapter.setList(currentCommentDataList);
        guideAdapter.setList(currentWriteGuideList);


    }

    /**
     * Rebuilds the tabs from scratch, one per sample of the current part, labelled with one-based
     * numbers; with the position out of range no tab is added. It also sets currentPartData, which
     * setCaseContent reads.
     */
    private void createTabLayout() {
        tlTabLayout.removeAllTabs();
        int tabSize = 0;
        if (netCompositionData.getNcourselist() != null && netCompositionData.getNcourselist().getParts() != null
                && netCompositionData.getNcourselist().getParts().size() > currentPartPosition) {
            currentPartData = netCompositionData.getNcourselist().getParts().get(currentPartPosition);
            tabSize = currentPartData.getDocPartList().size();
        }

        for (int i = 1; i <= tabSize; i++) {
            TabLayout.Tab tab = tlTabLayout.newTab();
            tab.setText("范例" + i);
            tlTabLayout.addTab(tab);
        }
    }

    /**
     * Slides the bottom panel to expand or collapse the guide grid, choosing by the view's tag.
     * "collect" expands it; any other tag, including none, collapses it. The offset is the grid
     * height minus half the guide icon height, e.g. 300 and 40 give 280.
     */
    private void translation(final View view) {
        final int height = rvGRecyclerView.getHeight() - tvGuide.getHeight() / 2;
        ObjectAnimator traY;
        if ("collect".equals(view.getTag())) {

            view.setTag("expend");
            tvGuide.setImageResource(R.mipmap.case_write_guide);
            ivCollect.setImageResource(R.mipmap.write_collect_icon);
            rvGRecyclerView.setVisibility(View.VISIBLE);
            // On expand the grid is made visible first and the panel slides up from the offset to
            // its resting place.
            traY = ObjectAnimator.ofFloat(view, "translationY", height, 0);
            traY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {


                }
            });
        } else {
            view.setTag("collect");
            ivCollect.setImageResource(R.mipmap.write_collect_icon_expend);

            tvGuide.setImageResource(R.mipmap.case_write_guide_expend);
            traY = ObjectAnimator.ofFloat(view, "translationY", 0, height);
            traY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rvGRecyclerView.setVisibility(View.GONE);
                    // After collapsing, the grid is hidden and the translation reset to 0, so the
                    // panel rests in place with the grid gone and the next expand starts from the
                    // offset again.
                    view.setTranslationY(0);
                }
            });
        }
        traY.setDuration(300);
        traY.start();
    }


    /**
     * A single loading dialog is created on first use and reused, with only its message replaced.
     */
    private void showLoading(String tip) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage(tip);
        loadingDialog.show();
    }

    /**
     * The shared player is stopped first, so the earlier clip ends before the new URL starts
     * playing asynchronously.
     */
    private void playVoice(String voicePath) {
        SimpleMediaPlayer.getInstance().stop();
        SimpleMediaPlayer.getInstance().playUrlAsync(voicePath);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen is paused, so a guide clip never keeps playing behind
        // another screen.
        SimpleMediaPlayer.getInstance().stop();
    }

    /**
     * The guide dialog is built once and reused; closing it stops the voice clip that was started
     * with it.
     */
    private void showGuideDialog(String question, String answer) {
        if (dialog == null) {
            Object[] objects = DialogUtil.getGuideDialog(this);
            dialog = (YqCommonDialog) objects[0];
            dialogGuideView = (DialogGuideView) objects[1];
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SimpleMediaPlayer.getInstance().stop();
                }
            });

        }
        dialogGuideView.setContent(question, answer);
        dialog.show();
    }


    /**
     * The rename dialog is built once; confirm only sends an update when the input is non-empty
     * and differs from the current title, and the result comes back as message 48 or 49.
     */
    private void showModifyCompositionTitleDialog() {
        if (modifyDialog == null) {
            Object[] objects = DialogUtil.getInputCompsitionTitleDialog(this);
            modifyDialog = (YqCommonDialog) objects[0];
            titleView = ((DialogCompositionTitleView) objects[1]);
            titleView.setClickBtnContent("提交");
            titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {

                    if (!TextUtils.isEmpty(titleView.getCompositionTitle())) {
                        hideCompositionTitleDialog();
                        if (!titleView.getCompositionTitle().equals(compositionTitle)) {
                            showLoading("修改标题");
                            TcpUtil.updateCompositionTitle(titleView.getCompositionTitle(), taskId, mSuperHandler);
                        }

                    }
                }
            });

        }

        titleView.setTitle(compositionTitle);
        modifyDialog.show();

    }

    private void hideCompositionTitleDialog() {
        if (modifyDialog != null) {
            modifyDialog.dismiss();
        }
    }

    /**
     * The kept bundle is reused with the current title written in, a null title becoming an empty
     * string.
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
        // The bar opens the part popup, and the comment area, collapse icon and guide icon all
        // toggle the same bottom panel.
        switch (v.getId()) {
            case R.id.bar:
                showSelectPop();
                break;
            case R.id.imgQuit:
                finish();
                break;
            case R.id.rl_comment:
            case R.id.ivCollect:
            case R.id.tvGuide:
                translation(llBottomLayout);
                break;


            // With a non-empty part id list the screen finishes, and when it was opened from the
            // plan screen the write screen is started as well.
            case R.id.tv_start_write:
                if (!TextUtils.isEmpty(mAllPartId)) {
                    finish();
                    if (mIsFromPlan) {
                        gotoWriteActivity();
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * Sends the task id and one-based part number, e.g. position 0 sends 1; a failure shows the
     * timeout toast and a response is only logged.
     */
    private void updateCompositionTask() {
        String json = ParseUtil.getJson(taskId, currentPartPosition + 1, "", "");

        TcpServiceManager.instance().getData(2, 12, json, new PkxTcpService.Callback() {
            @Override
            public void onFailure(int errorType, String msg) {
                CToast.showCustomToast(getApplicationContext(), R.string.tcp_communicate_timeout);
            }

            @Override
            public void onResponse(String json) {
                DLog.d(json);
            }
        });


    }

    private void showSelectPop() {


        // The popup needs the composition data for its entries, so it does nothing until content
        // has arrived.
        if (netCompositionData == null) {
            return;
        }
        if (popupWindow == null) {
            Object[] objects = DialogUtil.getCaseSelectPop(this);
            popupWindow = ((PopupWindow) objects[0]);
            popView = (PopCaseSelectView) objects[1];
            popView.setAdapterClick(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Popup row positions are offset by one from part indexes, e.g. row 3 selects
                    // part 2; reselecting the current part only closes the popup.
                    int newPosition = position - 1;
                    if (newPosition != currentPartPosition) {
                        // Entries are recoloured before currentPartPosition changes, because
                        // updateSelectPopData needs the old index to reset its colour.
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
                    switch (v.getId()) {
                        case R.id.ivModify:
                        case R.id.tvCompositionTitle:
                            showModifyCompositionTitleDialog();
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
        // The highlighted tag's select flag is cleared, but currentTaggingData itself is kept.
        if (currentTaggingData != null) {
            currentTaggingData.setSelect(false);
        }
        // The popup drops from the bar, shifted up by 53 dp converted to pixels.
        popupWindow.showAsDropDown(rlBar, 0, -PxUtis.dipTopx(this, 53));
    }

    /**
     * Rebuilds one popup entry per part with a one-based index; the current part gets the
     * highlight colour and all others the dark colour, and every entry is clickable. The popup
     * list is re-sent after each entry is added, so it ends up holding the full list.
     */
    private void createSelectPopData() {

        if (netCompositionData.getNcourselist() != null && netCompositionData.getNcourselist().getParts() != null) {
            popCaseSelectDataList = new ArrayList<>();
            List<NetPartGuideData> partList = netCompositionData.getNcourselist().getParts();
            for (int i = 0; i < partList.size(); i++) {
                PopCaseSelectData popCaseSelectData = new PopCaseSelectData();
                popCaseSelectData.setIndex(i + 1);
                popCaseSelectData.setPartName(partList.get(i).getPartName());
                if (i < currentPartPosition) {
                    popCaseSelectData.setClick(true);
                    popCaseSelectData.setIndexColor(Color.parseColor("#333333"));
                    popCaseSelectData.setPartNameColor(Color.parseColor("#333333"));
                } else if (i == currentPartPosition) {
                    popCaseSelectData.setClick(true);
                    popCaseSelectData.setIndexColor(Color.parseColor("#fb7c53"));
                    popCaseSelectData.setPartNameColor(Color.parseColor("#fb7c53"));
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
    }

    /**
     * Moves the highlight between two entries only when both indexes are in range, e.g. with 4
     * entries, moving from 1 to 3 darkens entry 1 and highlights entry 3; the popup list is
     * refreshed either way.
     */
    private void updateSelectPopData(int currentPosition, int newPosition) {
        if (popCaseSelectDataList != null) {
            if (currentPosition < popCaseSelectDataList.size() && newPosition < popCaseSelectDataList.size()) {
                PopCaseSelectData currentData = popCaseSelectDataList.get(currentPosition);
                currentData.setIndexColor(Color.parseColor("#333333"));
                currentData.setPartNameColor(Color.parseColor("#333333"));
                PopCaseSelectData newData = popCaseSelectDataList.get(newPosition);
                newData.setIndexColor(Color.parseColor("#fb7c53"));
                newData.setPartNameColor(Color.parseColor("#fb7c53"));
            }
            if (popView != null) {
                popView.setList(popCaseSelectDataList);
            }


        }
    }


}
