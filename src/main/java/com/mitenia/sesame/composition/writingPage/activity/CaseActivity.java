/*
 * Shows a model composition one part at a time and lets the user switch between its example texts,
 * comments and writing guides. The intent bundle supplies the request value, task id and starting
 * part; initData sends a TCP request, and replies come back to handleMessage on mSuperHandler,
 * sorted by message code. When composition content arrives, createTabLayout builds one tab per
 * example of the current part, setCaseContent fills the title, text, tip, comment chips and guide
 * grid, and updateCompositionTask reports the part reached. Tapping a comment chip highlights its
 * tagged sentences, and tapping a guide cell shows a dialog and plays audio, with replies cached
 * in writeGuideMap. The top bar opens a popup that switches currentPartPosition and rebuilds tabs
 * and content.
 */
package com.mitenia.sesame.composition.writingPage.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.YqCommonDialog;
import com.google.android.material.tabs.TabLayout;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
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
import com.mitenia.sesame.composition.facePage.adapter.GuideAdapter;
import com.mitenia.sesame.composition.myPage.data.NetCompositionData;
import com.mitenia.sesame.composition.writingPage.adapter.CompositionCommentAdapter;
import com.mitenia.sesame.composition.writingPage.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingPage.data.NetDetailData;
import com.mitenia.sesame.composition.writingPage.data.NetDocPartListData;
import com.mitenia.sesame.composition.writingPage.data.NetPartGuideData;
import com.mitenia.sesame.composition.writingPage.data.NetncourseList;
import com.mitenia.sesame.composition.writingPage.data.PopCaseSelectData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the base class hooks getLayoutId, initView, initData, addClick and handleMessage.
 * initData uses sendValue, which parasIntent reads inside initView, so initView must run before
 * initData.
 */
public class CaseActivity extends WeakReferenceHandlerActivity implements View.OnClickListener{

    private String compositionTitle;//作文标题
    /**
     * Request payload for getCompositionContent; it is an empty string when the bundle lacks the
     * key, and onNewIntent reuses it unchanged.
     */
    private String sendValue;
    /**
     * Defaults to 0; sent with title updates and with the task position report.
     */
    private int taskId;
    /**
     * Zero-based index into the course parts. It is clamped when content arrives, and shown and
     * reported as one-based.
     */
    private int currentPartPosition;//记录当前位置

    /**
     * Kept and reused as the extras for the write and comment pages, with the title key
     * overwritten before each jump.
     */
    private Bundle mBundle;
    /**
     * True only when "intent_from" holds exactly the Class.toString form of PlanWriteActivity,
     * that is "class " followed by its full name.
     */
    private boolean mIsFromPlan;

    private TextView tvTitle;
    private RelativeLayout rlBar;
    private ImageView imgQuit;
    private ImageView ivDownIcon;
    private TextView tvPart;
    private ImageView ivEye;
    private ImageView ivDrawerControl;//航海页面样式抽屉控制图标

    private TabLayout tlTabLayout;
    private EditText tvCaseContent;
    private TextView tvCaseCompositionTitle;
    private RecyclerView rvRecyclerView;
    private TextView tvTip;
    private RelativeLayout rlContent;//高度用的

    private RelativeLayout rlComment;
    private LinearLayout llBottomLayout;
    private TextView tvStartWrite;
    private ImageView ivVoiceAnim;
    private ImageView tvGuide;

    private ImageView ivCollect;
    private RecyclerView rvGRecyclerView;
    private CompositionCommentAdapter compositionCommentAdapter;//右边评语列表适配器
    private GuideAdapter guideAdapter;//下方作文指导gridview

    /**
     * The popup and its view are built lazily on the first bar tap and then reused.
     */
    private PopCaseSelectView popView;
    private PopupWindow popupWindow;
    private List<PopCaseSelectData> popCaseSelectDataList;

    /**
     * Stays null until the content reply arrives; onNewIntent uses that null check to decide
     * whether to request the content again.
     */
    private NetCompositionData netCompositionData;//全局数据
    private NetPartGuideData currentPartData;
    private NetDocPartListData currentPartContentData;
    /**
     * The unhighlighted text, kept so the plain version can be restored when a comment highlight
     * is cleared.
     */
    private String currentCaseText="";//范文正文内容
    private String currentCaseTitle="";//范文标题内容
    private List<NetDetailData> currentCommentDataList;
    private List<List<String>> currentWriteGuideList;

    /**
     * Set by setCaseContent to the number of parts whenever the requested part index is in range.
     */
    private int partNum=0;//把拆分成几个tab部分；
    private String currentPartName;//指导老师说部分
    /**
     * Part names joined by "|"; for parts A, B, C the loop yields "A|B|C", with no trailing
     * separator.
     */
    private String toallPartStr;//所有部分名称拼接字符串
    /**
     * First element of the last tapped guide row; when the voice reply arrives, the reply is
     * cached under whatever value this holds at that moment.
     */
    private String voiceId;//记录当前播放语音ID
    /**
     * The comment item whose highlight is on screen; null means the plain text is shown.
     */
    private NetDetailData currentTaggingData;//记录之前点击的打标数据

    private LoadingDialog loadingDialog;
    private YqCommonDialog modifyDialog;
    private DialogView titleView;
    /**
     * Only checked for emptiness, in the start-write click.
     */
    private String mAllPartId;

    //指导弹窗
    private YqCommonDialog dialog;
    private DialogGuideView dialogGuideView;
    /**
     * Caches guide replies by voice id, so a second tap on the same guide cell opens the dialog
     * without a request.
     */
    private Map<String ,NetncourseList> writeGuideMap=new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_case;
    }

    @Override
    public void initView() {
        // The intent is parsed first so that sendValue, taskId and the part position are ready
        // before any request or layout work.
        parasIntent(getIntent());

        ivDownIcon=(ImageView)findViewById(R.id.ivDownIcon);
        ivDrawerControl=(ImageView)findViewById(R.id.iv_drawer_control);
        ivDrawerControl.setVisibility(View.GONE);
        tvPart=(TextView)findViewById(R.id.tvPart);

        tvTitle=(TextView)findViewById(R.id.tvTitle);
        ivEye=(ImageView) findViewById(R.id.ivEye);
        ivEye.setVisibility(View.GONE);
        rlBar=(RelativeLayout)findViewById(R.id.bar);
        imgQuit=(ImageView)findViewById(R.id.imgQuit);
        imgQuit.setImageResource(R.mipmap.dimiss_drawer);
        findViewById(R.id.tvWatchCase).setVisibility(View.GONE);
        ivDownIcon.setVisibility(View.VISIBLE);
        rlBar.setOnClickListener(this);
        imgQuit.setOnClickListener(this);

        llBottomLayout=(LinearLayout)findViewById(R.id.llBottomLayout);
        rlComment=(RelativeLayout)findViewById(R.id.rl_comment);
        tvStartWrite=(TextView)findViewById(R.id.tv_start_write);
        ivVoiceAnim=(ImageView)findViewById(R.id.iv_voice_anim);
        tvGuide=(ImageView)findViewById(R.id.tvGuide);
        ivCollect=(ImageView)findViewById(R.id.ivCollect);
        tlTabLayout=(TabLayout)findViewById(R.id.tl_tabLayout);
        tvCaseContent=(EditText)findViewById(R.id.tvCaseContent);
        tvCaseCompositionTitle=(TextView)findViewById(R.id.tvCaseCompositionTitle);
        rvRecyclerView=(RecyclerView)findViewById(R.id.rvRecyclerView);
        tvTip=(TextView)findViewById(R.id.tvTip);
        rlContent=(RelativeLayout)findViewById(R.id.rlContent);

        compositionCommentAdapter=new CompositionCommentAdapter(this);
        // Comment chips form one horizontal row.
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        rvRecyclerView.setAdapter(compositionCommentAdapter);

        rvGRecyclerView=(RecyclerView)findViewById(R.id.rvGRecyclerView);
        guideAdapter=new GuideAdapter(this);
        // Guide cells are laid out three per row.
        rvGRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        rvGRecyclerView.setAdapter(guideAdapter);
    }

    @Override
    public void initData() {
        // The reply arrives as code 10009 or as the error code, and both paths dismiss this
        // dialog.
        showLoading("loading...");
        TcpUtil.getCompositionContent(sendValue,mSuperHandler);
    }

    @Override
    protected void onNewIntent(Intent intent){
        // Only the part position is taken from the new intent; the title, sendValue and task id
        // keep the values from the first intent.
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        if (bundle != null){
            currentPartPosition = bundle.getInt("part_position", 0);
        }

        // If the content never arrived, it is requested again and the 10009 handler does the
        // rebuild. Otherwise tabs, content and popup rows are rebuilt from the cached data for the
        // new part.
        if (netCompositionData==null){
            showLoading("loading...");
            TcpUtil.getCompositionContent(sendValue, mSuperHandler);
        }else {
            createTabLayout();
            setCaseContent(currentPartPosition,0);
            // Rebuilds the popup rows so the new current part gets the accent color.
            createSelectPopData();
            updateCompositionTask();
        }
    }
    /**
     * 解析意图
     *
     * @param intent
     */
    private void parasIntent(Intent intent){
        mBundle = intent.getBundleExtra("intent_extra_bundle");
        if (mBundle != null) {
            compositionTitle = mBundle.getString("extra_composition_title", "");
            sendValue= mBundle.getString("intent_extra_sendvalue", "");
            taskId=mBundle.getInt("intent_extra_task_id", 0);
            currentPartPosition=mBundle.getInt("part_position", 0);

            mAllPartId = mBundle.getString("part_id_array");
            mIsFromPlan = PlanWriteActivity.class.toString().equals(mBundle.getString("intent_from"));
        }
    }


    @Override
    public void addClick() {
        tlTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs keeps the part and changes only the example index; setCaseContent
                // also clears any comment highlight.
                setCaseContent(currentPartPosition, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //评语列表
        compositionCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Toggle logic: the previous chip is always unselected. Tapping the same chip
                // again restores the plain text and clears the selection. For example, tapping
                // chip 2 highlights it, tapping chip 2 again shows plain text, and then tapping
                // chip 3 highlights only chip 3.
                if (currentTaggingData!=null){
                    currentTaggingData.setSelect(false);
                    compositionCommentAdapter.notifyItemChanged(compositionCommentAdapter.getPosition(currentTaggingData));
                    if (currentTaggingData==compositionCommentAdapter.getData(position)){
                        tvCaseContent.setText(""+currentCaseText);
                        currentTaggingData=null;
                        return;
                    }
                }
                // getData may yield null here, which leads to the plain text and a toast instead
                // of a highlight.
                currentTaggingData =compositionCommentAdapter.getData(position);

                if (currentTaggingData!=null){
                    tvCaseContent.setText("");
                    // The field is emptied, then TaggingUtil's spanned text is appended, which
                    // colors the ranges tagged by the chosen comment.
                    tvCaseContent.append(TaggingUtil.spanText(currentCaseText, Color.parseColor("#FF5D0C"), currentTaggingData));
                    currentTaggingData.setSelect(true);
                    compositionCommentAdapter.notifyItemChanged(position);
                }else {
                    tvCaseContent.setText(""+currentCaseText);
                    CToast.showCustomToast(App.getAppContext(),"没有此类重点语句");
                }
            }
        });

        //指导
        guideAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Each guide row is a list of strings. Element 0 is the cache key and voice id,
                // and elements 0 and 1 joined with "_" form the request value.
                List<String> list=(List<String>)guideAdapter.getData(position);
                voiceId=list.get(0);
                if (writeGuideMap.containsKey(voiceId)){
                    NetncourseList netncourseList= writeGuideMap.get(voiceId);
                    showGuideDialog(netncourseList.getNcourselist().getLabelQuest(),netncourseList.getNcourselist().getLabelAnswer());
                    // The audio address is a fixed base path followed by the reply's wav name;
                    // playback is asynchronous.
                    playVoice("http://tts.voice-host.example/ogg/boy/"+netncourseList.getNcourselist().getWav());
                }else {
                    //请求
                    String valueStr= ParseUtil.appendStrToJson("_",list.get(0),list.get(1));
                    showLoading("loading...");
                    TcpUtil.getGuideVoice(valueStr,mSuperHandler);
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
        // msg.what picks the reply type; any other code is ignored.
        switch (msg.what){
            case -10000://错误
                // The loading dialog may not exist yet on this path, hence the null check.
                showError(msg);
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                break;

            case 10013://更新作文标题
                if (loadingDialog!=null){
                    loadingDialog.dismissWithSuccess("更新成功");
                }
                // The message object carries the new title, and the popup header is refreshed only
                // if the popup was already built.
                compositionTitle=(String)msg.obj;
                if (popView!=null){
                    popView.setTitle(compositionTitle);
                }
                break;
            case 10010://请求失败
                if (msg.obj!=null){
                    CToast.showCustomToast(this,(String)msg.obj);
                }
                loadingDialog.dismissWithFailure();
                break;
            case 10016://作文任务进度
                if (msg.obj!=null){
                    loadingDialog.dismiss();
                    NetCompositionTaskData netCompositionTaskData=(NetCompositionTaskData)msg.obj;
                    boolean isWrite=false;
                    // Decides the next page from the progress of the current part. For example,
                    // uptimes 4 opens the comment page, while 3, a missing parts list or a list
                    // too short for the current index opens the write page.
                    if (netCompositionTaskData.getParts()!=null&&netCompositionTaskData.getParts().size()>currentPartPosition){
                        if (netCompositionTaskData.getParts().get(currentPartPosition).getUptimes()>3){
                            isWrite=true;
                        }
                    }
                    if (isWrite){
                        gotoCommentActivity();
                    }else {
                        gotoWriteActivity();
                    }
                }else {
                    loadingDialog.dismissWithFailure();
                }
                break;
            case 10009://作文内容
                netCompositionData=(NetCompositionData) msg.obj;
                // Clamps a stale position to the last part; for example, with 3 parts and position
                // 5 it becomes 2, and with 0 parts it becomes 0.
                if (netCompositionData!=null&&netCompositionData.getNcourselist()!=null&&netCompositionData.getNcourselist().getParts()!=null&&netCompositionData.getNcourselist().getParts().size()<=currentPartPosition){
                    currentPartPosition=Math.max(0,netCompositionData.getNcourselist().getParts().size()-1);
                }
                // Tabs are built first because createTabLayout also sets currentPartData;
                // setCaseContent then fills example 0, and the task position is reported.
                createTabLayout();
                setCaseContent(currentPartPosition,0);
                updateCompositionTask();
                loadingDialog.dismissWithSuccess();
                break;
            case 10014://指导老师语音

                loadingDialog.dismiss();

                NetncourseList netncourseList=(NetncourseList) msg.obj;
                // The reply is cached before the dialog is shown, so later taps on the same guide
                // skip the request.
                writeGuideMap.put(voiceId,netncourseList);
                showGuideDialog(netncourseList.getNcourselist().getLabelQuest(),netncourseList.getNcourselist().getLabelAnswer());
                playVoice("http://tts.voice-host.example/ogg/boy/"+netncourseList.getNcourselist().getWav());

                break;
        }
    }

    /**
     * 作文内容
     */
    private void setCaseContent(int partPosition,int casePosition){;
        // A highlight from the previous example must not stay selected once the content changes.
        if (currentTaggingData!=null){
            currentTaggingData.setSelect(false);
            currentTaggingData =null;
        }

        // Needs netCompositionData to be non-null. If the parts list is missing or partPosition is
        // out of range, currentPartData and the joined names keep their earlier values.
        if (netCompositionData.getNcourselist()!=null){
            if (netCompositionData.getNcourselist().getParts()!=null){
                if (netCompositionData.getNcourselist().getParts().size()>partPosition){
                    partNum=netCompositionData.getNcourselist().getParts().size();
                    currentPartData =netCompositionData.getNcourselist().getParts().get(partPosition);
                    int i=0;
                    int size=netCompositionData.getNcourselist().getParts().size();
                    // The joined name string is rebuilt from scratch on every call.
                    toallPartStr="";
                    for (NetPartGuideData netPartGuideData:netCompositionData.getNcourselist().getParts()){
                        i++;
                        if (i==size){
                            toallPartStr=toallPartStr+netPartGuideData.getPartName();
                        }else {
                            toallPartStr=toallPartStr+netPartGuideData.getPartName()+"|";
                        }
                    }
                }
            }
        }


        // If casePosition is beyond the part's examples, the text, title and comments keep their
        // previous values and only the labels below are refreshed.
        if (currentPartData !=null){
            if (currentPartData.getDocPartList().size()>casePosition){
                currentPartName= currentPartData.getPartName();

                tvTitle.setText(currentPartName);
                currentWriteGuideList= currentPartData.getLabelBasicList();

                currentPartContentData= currentPartData.getDocPartList().get(casePosition);
                tvTip.setText(currentPartContentData.getTip());
                if (currentPartContentData !=null){
                    currentCaseText= currentPartContentData.getDocPartText();
                    // A null or empty text becomes "" so that the replace below can run.
                    if (TextUtils.isEmpty(currentCaseText)){
                        currentCaseText="";
                    }
                    // Turns literal backslash-n pairs in the server text into real line breaks.
                    currentCaseText=currentCaseText.replace("\\n","\n");
                    currentCaseTitle= currentPartContentData.getDocPartTitle();
                    // Without label data the comment list becomes empty, so the chips from the
                    // previous example are cleared.
                    if (currentPartContentData.getDocPartLabelJson()!=null){
                        currentCommentDataList= currentPartContentData.getDocPartLabelJson().getDetail();
                    }else {
                        currentCommentDataList=new ArrayList<NetDetailData>();
                    }
                }
            }
        }

        // Shows the part number one-based; position 0 gives "第1部分：".
        tvPart.setText(String.format("第%d部分：",partPosition+1));
        // Adds book-title marks unless the title already contains 《; for example, a title of 春天 is
        // shown as 《春天》.
        if (currentCaseTitle!=null&&currentCaseTitle.contains("《")){
            tvCaseCompositionTitle.setText(currentCaseTitle);
        }else {
            tvCaseCompositionTitle.setText("《"+ currentCaseTitle+"》");
        }
        tvCaseContent.setText(""+currentCaseText);
        compositionCommentAdapter.setList(currentCommentDataList);
        guideAdapter.setList(currentWriteGuideList);
    }

    private void createTabLayout(){
        // Old tabs are removed first, so each call yields exactly one tab per example of the
        // current part, labelled 范例1 to 范例n. An out-of-range part index gives no tabs.
        tlTabLayout.removeAllTabs();
        int partSize=0;
        if (netCompositionData.getNcourselist()!=null){
            if (netCompositionData.getNcourselist().getParts()!=null){
                if (netCompositionData.getNcourselist().getParts().size()>currentPartPosition){
                    currentPartData =netCompositionData.getNcourselist().getParts().get(currentPartPosition);
                    partSize = currentPartData.getDocPartList().size();
                }
            }
        }
        for (int i = 1; i <=partSize; i++) {
            TabLayout.Tab tab=tlTabLayout.newTab();
            tab.setText("范例"+i);
            tlTabLayout.addTab(tab);
        }
    }



    //写作指导工具的展开与收缩动画
    private void translation(final View view) {
        // The slide distance is the grid height minus half the guide icon height. The view's tag
        // tracks its state: "collect" means collapsed, and any other tag, null included, is
        // treated as expanded.
        int height = rvGRecyclerView.getHeight()-tvGuide.getHeight()/2;  //目标高度的绝对值
        if (("collect").equals((String)view.getTag())){
            view.setTag("expend");//写作指导工具展开
            tvGuide.setImageResource(R.mipmap.case_write_guide);
            ivCollect.setImageResource(R.mipmap.write_collect_icon);
            // The grid is made visible before the slide up so that it appears while moving into
            // place.
            rvGRecyclerView.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", height, 0);
            animator.setDuration(300);
            animator.start();

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
        }else {//网格视图点击收缩
            view.setTag("collect");
            ivCollect.setImageResource(R.mipmap.write_collect_icon_expend);
            tvGuide.setImageResource(R.mipmap.case_write_guide_expend);

            // Collapsing slides the layout down by the same distance. When the animation ends, the
            // grid is hidden and the translation reset to 0, so the next expand starts from the
            // layout's normal position.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, height);
            animator.setDuration(300);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rvGRecyclerView.setVisibility(View.GONE);
                    view.setTranslationY(0); //动画结束后复位
                }
            });
        }

    }


    /**
     * Creates one dialog lazily and reuses it, updating only the message on each call.
     */
    private void showLoading(String message){
        if (loadingDialog ==null){
            loadingDialog =DialogUtil.getLoadingDialog(this);
        }

        loadingDialog.setMessage(message);
        loadingDialog.show();
    }


    private void playVoice(String voiceUrl){
        // The current clip is stopped first so that only one guide clip plays at a time.
        SimpleMediaPlayer.getInstance().stop();
        SimpleMediaPlayer.getInstance().playUrlAsync(voiceUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio stops whenever the page leaves the foreground.
        SimpleMediaPlayer.getInstance().stop();
    }


    /**
     * The dialog is built once; the first argument goes to setContent first, exactly as passed.
     * Closing the dialog in any way stops the audio.
     */
    private void showGuideDialog(String contentStr,String questStr){
        if (dialog==null){
            Object[] objects=DialogUtil.getGuideDialog(this);
            dialog=(YqCommonDialog) objects[0];
            dialogGuideView=(DialogGuideView)objects[1];
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SimpleMediaPlayer.getInstance().stop();
                }
            });
        }

        dialogGuideView.setContent(contentStr,questStr);
        dialog.show();
    }




    //修改作文标题
    private void showModifyCompositionTitleDialog(){
        if (modifyDialog==null){
            Object[] objects=DialogUtil.getDialog(this);
            modifyDialog=(YqCommonDialog) objects[0];
            titleView=(DialogView)objects[1];
            // Dialog type 5 configures the shared dialog view for editing the title.
            titleView.setDialogType(5);

            titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter(){
                @Override
                public void confirm() {
                    // Empty input is ignored and the dialog stays open. An unchanged title just
                    // closes it, while a new title is sent and confirmed by the 10013 reply.
                    if (!TextUtils.isEmpty(titleView.getEditConetnt())){
                        hideCompositionTitleDialog();
                        if (!titleView.getEditConetnt().equals(compositionTitle)){
                            showLoading("修改标题");
                            TcpUtil.updateCompositionTitle(titleView.getEditConetnt(),taskId,mSuperHandler);
                        }
                    }
                }
            });
        }

        titleView.setEditContent(compositionTitle);
        modifyDialog.show();
    }

    private void hideCompositionTitleDialog(){
        if (modifyDialog!=null){
            modifyDialog.dismiss();
        }
    }

    /**
     * 跳转到写作页面
     */
    private void gotoWriteActivity(){
        // Nothing happens when the activity was started without a bundle; a null title is passed
        // on as "".
        if (mBundle!=null){
            mBundle.putString("extra_composition_title", compositionTitle==null?"":compositionTitle);
            SkipUtil.gotoWriteActivity(this,mBundle);
        }
    }
    //跳转到评语页面
    private void gotoCommentActivity(){
        if (mBundle!=null){
            mBundle.putString("extra_composition_title", compositionTitle==null?"":compositionTitle);
            SkipUtil.gotoCommentActivity(this,mBundle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bar:
                showSelectPop();
                break;
            case R.id.ivCollect://收缩展开
            // These three views share one expand and collapse toggle for the bottom layout.
            case R.id.rl_comment://收缩展开
            case R.id.tvGuide://收缩展开
                translation(llBottomLayout);
                break;
            case R.id.tv_start_write://开始写作
                // Acts only when part ids were passed in. The page closes in every such case, and
                // when it was opened from the plan page the write page is opened as well.
                if (!TextUtils.isEmpty(mAllPartId)) {//添加任务
                    finish();
                    if (mIsFromPlan) {
                        gotoWriteActivity();
                    }
                }

                break;
            case R.id.imgQuit:
                finish();
                break;
        }
    }

    //更新任务停留的位置
    private void updateCompositionTask(){
       // The task id and the one-based part position are sent; the response is only logged, and a
       // failure shows a timeout toast.
       String task= ParseUtil.getJson(taskId,currentPartPosition+1,"","");
       TcpServiceManager.instance().getData(2, 12, task, new PkxTcpService.Callback() {
           @Override
           public void onFailure(int command, String msg) {
               CToast.showCustomToast(getApplicationContext(), R.string.tcp_communicate_timeout);
           }

           @Override
           public void onResponse(String response) {
               DLog.d(response);
           }
       });
    }

    /**
     * pop select show
     */
    private void showSelectPop(){
        // Without loaded content there is nothing to list, so the tap does nothing.
        if (netCompositionData==null){
            return;
        }
        if (popupWindow==null){
            Object[] objects=DialogUtil.getCaseSelectPop(this);
            popupWindow=(PopupWindow) objects[0];
            popView=(PopCaseSelectView) objects[1];
            popView.setAdapterClick(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Adapter positions run one ahead of part indexes; for example, position 3
                    // selects part 2. Choosing the current part only closes the popup, while
                    // another part recolors the rows, rebuilds the tabs and shows example 0.
                    int partIndex=position-1;
                    if ( partIndex!= currentPartPosition){//切换部分
                        updateSelectPopData(currentPartPosition,partIndex);
                        currentPartPosition=partIndex;
                        createTabLayout();//创建操作，tab 位置默认在 0
                        setCaseContent(currentPartPosition,0);
                    }
                    popupWindow.dismiss();
                }
            });

            popView.setOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        // Every click on the popup view, including the title and modify controls,
                        // only closes the popup.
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

        //去除打标显示
        if (currentTaggingData!=null){
            currentTaggingData.setSelect(false);
        }

        // Drops down from the bar, shifted up by 53dp converted to pixels.
        popupWindow.showAsDropDown(rlBar, 0, -PxUtis.dipTopx(this,53f));
    }
    private void createSelectPopData(){
        // Needs netCompositionData to be non-null. Without a parts list, the old rows are kept.
        if (netCompositionData.getNcourselist()==null){
            return;
        }
        if (netCompositionData.getNcourselist().getParts()==null){
            return;
        }
        popCaseSelectDataList=new ArrayList<PopCaseSelectData>();
        List<NetPartGuideData> parts=netCompositionData.getNcourselist().getParts();
        // Rows are numbered from 1. Every row is clickable; the current part gets the accent color
        // and the others the default color.
        for (int i=0;i<parts.size();i++){
            PopCaseSelectData data=new PopCaseSelectData();
            data.setIndex(i+1);
            data.setPartName(parts.get(i).getPartName());

            if (i<currentPartPosition){
                data.setClick(true);
                data.setIndexColor(Color.parseColor("#333333"));
                data.setPartNameColor(Color.parseColor("#333333"));
            }else if ( i== currentPartPosition){
                data.setClick(true);
                data.setIndexColor(Color.parseColor("#FB7C53"));
                data.setPartNameColor(Color.parseColor("#FB7C53"));
            }else {
                data.setClick(true);
                data.setIndexColor(Color.parseColor("#333333"));
                data.setPartNameColor(Color.parseColor("#333333"));
            }

            popCaseSelectDataList.add(data);
            if (popView!=null){
                popView.setList(popCaseSelectDataList);
            }

        }

    }
    private void updateSelectPopData(int lastPosition,int currentPositon){
        if (popCaseSelectDataList!=null){
            // Recolors only when both indexes fit the row list. For example, with 3 rows, a move
            // from 0 to 2 resets row 0 and marks row 2 in the accent color.
            if (lastPosition<popCaseSelectDataList.size()){
                if (currentPositon<popCaseSelectDataList.size()){
                    PopCaseSelectData data=popCaseSelectDataList.get(lastPosition);
                    data.setIndexColor(Color.parseColor("#333333"));
                    data.setPartNameColor(Color.parseColor("#333333"));

                    PopCaseSelectData data2=popCaseSelectDataList.get(currentPositon);
                    data2.setIndexColor(Color.parseColor("#FB7C53"));
                    data2.setPartNameColor(Color.parseColor("#FB7C53"));
                }
            }

            if (popView!=null){
                popView.setList(popCaseSelectDataList);
            }
        }
    }
}
