/*
 * Hosts the screen where a student types one part of a multi-part composition, restores and saves
 * that part's text, and submits it. parseIntent, run from init, reads the task, current part and
 * part lists from the intent. The drawer, part label, editor text and revision-comment panel are
 * then filled from caches or from TcpUtil requests, whose replies arrive as numbered messages in
 * handleMessage. Switching parts through selectPart saves the editor text under the old position
 * before the new part loads, and onPause saves it again. The side panels for hot words, search and
 * paged results share state through view visibility and view tags. A smart pen can open a
 * handwriting screen whose result is inserted at the cursor.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.CompositionBindingActivity;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.KeyboardUtils;
import com.mitenia.sesame.composition.common.util.ParseUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.TempDataUtils;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.databinding.ActivityWriteBinding;
import com.mitenia.sesame.composition.penBusiness.Bluetooth;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.activity.BlueToothActivity;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.writingBusiness.adapter.DrawerAdapter;
import com.mitenia.sesame.composition.writingBusiness.adapter.HelpAdapter;
import com.mitenia.sesame.composition.writingBusiness.adapter.ModifyIdeaAdapter;
import com.mitenia.sesame.composition.writingBusiness.adapter.SearchResultAdapter;
import com.mitenia.sesame.composition.writingBusiness.adapter.WriteSymbolAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentData;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentMainPoint;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetncourseList;
import com.mitenia.sesame.composition.writingBusiness.data.PlanData;
import com.mitenia.sesame.composition.writingBusiness.data.SearchData;
import com.mitenia.sesame.composition.writingBusiness.data.SymbolData;
import com.mitenia.sesame.composition.writingBusiness.data.WritePlanData;
import com.mitenia.sesame.composition.writingBusiness.writeActivityUtil.AsrEngine;
import com.mitenia.sesame.composition.writingBusiness.writeActivityUtil.DialogU;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * mDataBindingView and mSuperHandler are inherited from CompositionBindingActivity. Network
 * replies, speech events and the timed delete loop all pass through that handler into
 * handleMessage.
 */
public class WriteActivity extends CompositionBindingActivity<ActivityWriteBinding> implements View.OnClickListener {
    /**
     * Handler message code for the repeating delete started by a long press on the delete symbol.
     * handleMessage reposts it every 50 ms while longPress stays true.
     */
    private static final int MSG_DELETE_WORD = 10;
    /**
     * Both keyboard codes appear in handleMessage only as cases with no action, alongside the
     * AsrEngine codes.
     */
    private static final int KEYBOARD_SHOW = 3;
    private static final int KEYBORAD_HIDE = 4;
    /**
     * Request code for PenCompositionActivity. onActivityResult inserts the handwriting result
     * only for this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE = 20;
    /**
     * Bundle kept from the launching intent. It is reused, with intent_filename added, as the
     * extras for PenCompositionActivity.
     */
    private Bundle mBundle;
    private String compositionTitle;
    private String mPartName;
    /**
     * Zero-based index of the part being edited. It is shown to the user as currentPartPosition +
     * 1 and sent to the server in that 1-based form in the commit JSON.
     */
    private int currentPartPosition;
    /**
     * Starts equal to the intent's part and is raised only in onNewIntent when a later part
     * arrives, so it holds the furthest part reached through new intents.
     */
    private int mLastPartPosition;
    /**
     * Composite string made of "_"-separated segments. getLevelId takes its third segment up to
     * "|" as the level id, and it also prefixes the keys sent for hot words and search.
     */
    private String sendValue = "";
    /**
     * Part names joined with "|". getSendvalue splits it in step with mAllPartId, so both strings
     * must list the parts in the same order.
     */
    private String allPartsStr;
    private String mAllPartId;
    private int mTaskId;

    private DrawerAdapter drawerAdapter;
    private WriteSymbolAdapter symbolAdapter;
    private ModifyIdeaAdapter modifyIdeaAdapter;
    private AsrEngine asrEngine;
    private LoadingDialog mLoadingDialog;
    private WritePlanData writePlanData;
    /**
     * Set by a long press on any symbol. It is cleared by the next symbol click or when the cursor
     * reaches position 0, and it drives the MSG_DELETE_WORD loop.
     */
    private boolean longPress;
    /**
     * Whether the revision-comment panel is shown for the current part. It is read from the intent
     * and again from each onNewIntent bundle.
     */
    private boolean mIsShowModifyTip;
    private List<SymbolData> list;
    private Bluetooth mBluetooth;
    private NetCommentData netCommentData;
    /**
     * Time of the last pen dot that was acted on. Dots arriving within 2 seconds of it are
     * ignored.
     */
    private long mLastEmitTime;
    private DialogU dialogU;
    /**
     * Guide data already fetched for a comment point, keyed by its zid. A second tap on the same
     * point shows the dialog without a new request.
     */
    private Map<String, NetncourseList> writeGuideMap = new HashMap<>();
    /**
     * Per-task handwriting file name; for example, task 42 gives "42handwriting.json". onResume
     * checks whether this file exists to pick the pen icon, and the name is passed to
     * PenCompositionActivity.
     */
    private String mHandwritingFilename;
//OnGlobalLayoutListener键盘监听
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    //PenClientCtrl.OnReceiverDotListener新建笔监听
    private PenClientCtrl.OnReceiverDotListener onReceiverDotListener = new PenClientCtrl.OnReceiverDotListener() {
        @Override
        public void onReceiverDot(DotData dotData) {
            // A dot acts only if more than 2000 ms have passed since the last dot that acted.
            // mLastEmitTime starts at 0, so the first dot passes. With dots at 10000, 10500 and
            // 12500 ms, the second is dropped (500 ms gap) and the third passes (2500 ms gap). Any
            // dot that passes resets the timer, including one from the wrong book.
            if (System.currentTimeMillis() - mLastEmitTime > 2 * 1000) {
                mLastEmitTime = System.currentTimeMillis();
                // Only dots from the composition book open the handwriting screen. A dot from any
                // other book shows a toast instead.
                if (dotData.book_no == PenClientCtrl.BOOK_COMPOSITION_ID) {
                    mBundle.putString("intent_filename", mHandwritingFilename);
                    SkipUtil.gotoCommonActivityForResult(WriteActivity.this, PenCompositionActivity.class, mBundle, REQUEST_CODE);
                } else {
                    CToast.showCustomToast(getApplicationContext(), "请使用专用作文簿书写！");
                }
            }
        }
    };


    @Override
    public void initData() {
        mBluetooth = new Bluetooth();
        init();
        dialogU = new DialogU();
        mDataBindingView.layoutWriteDrawer.tvDrawerTitle.setText(compositionTitle);
        setPart(currentPartPosition + 1, mPartName, mDataBindingView);

        RxJavaUtil.loadDrawerDataList(allPartsStr, mTaskId, new ObserverAdapter<List<PlanData>>() {
            @Override
            public void onNext(List<PlanData> list) {
                drawerAdapter.setList(list);
                // The current part's text is loaded only after the drawer adapter holds the list.
                // onNewIntent later walks this same list.
                updateWriteContent(mDataBindingView, currentPartPosition, mTaskId, sendValue);
            }
        });
        // The speech engine posts its events to mSuperHandler. handleMessage lists those codes
        // without acting on them.
        asrEngine = new AsrEngine(mSuperHandler);
        asrEngine.initEnging();


        // Parses the cached plan JSON on an io thread and stores the result in writePlanData on
        // the main thread.
        getPlanData();
        modifyIdeaAdapter = new ModifyIdeaAdapter(this);
        mDataBindingView.layoutWriteContainer.rvModify.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.layoutWriteContainer.rvModify.setAdapter(modifyIdeaAdapter);
        mDataBindingView.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                // The keyboard is hidden as soon as the user starts dragging the drawer.
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(mDataBindingView.layoutWriteContainer.etWriteContent);
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // On open, focus moves to the drawer. The drawer view is made clickable, so it
                // consumes taps instead of passing them to the content underneath.
                mDataBindingView.drawerLayout.requestFocus();
                drawerView.setClickable(true);
            }
        });
        // Shows or hides the revision panel for the starting part and fetches its comments when it
        // is shown.
        showModifyTip();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_write;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            currentPartPosition = bundle.getInt("part_position");
            mPartName = bundle.getString("part_name");
            mIsShowModifyTip = bundle.getBoolean("show_modify_tip");
            setPart(currentPartPosition + 1, mPartName, mDataBindingView);
            showModifyTip();
            updateWriteContent(mDataBindingView, currentPartPosition, mTaskId, sendValue);
            // When the new part lies past any part reached before, its drawer row is marked
            // learned, given its cached star and reset to zero commits. The loop counts only title
            // rows: for rows [title, item, title, item] and position 1, the second title is
            // updated.
            if (currentPartPosition > mLastPartPosition) {
                int index = 0;
                for (PlanData planData : drawerAdapter.getList()) {
                    if (planData.isTitle()) {
                        if (index == currentPartPosition) {
                            planData.setStar(CacheDataManager.getNetCommentStar(getApplicationContext(), currentPartPosition, mTaskId));
                            planData.setCommitCount(0);
                            planData.setLearn(true);
                            break;
                        }
                        index++;
                    }
                }
                // Raising mLastPartPosition here means that returning to an earlier part never
                // repeats this update.
                mLastPartPosition = currentPartPosition;
            }
        }
    }

    /**
     * Both views are made visible first, then hidden again when no tip is wanted. When a tip is
     * wanted, netCommentData is cleared so getCommentData reloads for the current part instead of
     * keeping the previous part's comments.
     */
    public void showModifyTip() {
        mDataBindingView.layoutWriteContainer.flModify.setVisibility(View.VISIBLE);
        mDataBindingView.layoutWriteContainer.ivModify.setVisibility(View.VISIBLE);
        if (mIsShowModifyTip) {
            netCommentData = null;
            getCommentData();
        } else {
            mDataBindingView.layoutWriteContainer.flModify.setVisibility(View.GONE);
            mDataBindingView.layoutWriteContainer.ivModify.setVisibility(View.GONE);
        }
    }


    public void init() {
        // Adjust-resize lets the window shrink for the soft keyboard. parseIntent runs next
        // because the handwriting file name built at the end needs mTaskId.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        parseIntent();
        mDataBindingView.layoutWriteContainer.tvWatchCase.setOnClickListener(this);
        mDataBindingView.layoutWriteContainer.imgQuit.setOnClickListener(this);
        mDataBindingView.layoutWriteDrawer.tvDrawerTitle.setOnClickListener(this);
        mDataBindingView.layoutWriteDrawer.viModify.setOnClickListener(this);

        drawerAdapter = new DrawerAdapter(this);
        mDataBindingView.layoutWriteDrawer.rvDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.layoutWriteDrawer.rvDrawerRecyclerView.setAdapter(drawerAdapter);


        symbolAdapter = new WriteSymbolAdapter(this);
        list = TempDataUtils.getSymbol(getApplicationContext());
        symbolAdapter.setList(list);
        mDataBindingView.layoutWriteContainer.ivModify.setOnClickListener(this);
        mDataBindingView.layoutWriteContainer.tvModifyBg.setOnClickListener(this);

        mDataBindingView.layoutWriteContainer.etWriteContent.setFocusable(true);
        mDataBindingView.layoutWriteContainer.etWriteContent.setFocusableInTouchMode(true);
        // The editor is made focusable and given focus, so typing can start without a tap.
        mDataBindingView.layoutWriteContainer.etWriteContent.requestFocus();
        mDataBindingView.layoutWriteContainer.etWriteContent.requestFocusFromTouch();
        //获取AssetManager对象;
        AssetManager mgr = getAssets();
        //指定要读取的字体路径
        String path = "yangrendong_shiti.ttf";
        // The font is loaded from the app assets and applied only to the editor.
        Typeface typeface = Typeface.createFromAsset(mgr, path);
        mDataBindingView.layoutWriteContainer.etWriteContent.setTypeface(typeface);

        // Built after parseIntent, so the task id is already known.
        mHandwritingFilename = mTaskId + "handwriting.json";
    }

    private void parseIntent() {
        // Each value read here has a default (empty string or 0). With no bundle, every field
        // keeps its Java default and mBundle stays null. mLastPartPosition starts equal to the
        // starting part.
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (mBundle != null) {
            compositionTitle = mBundle.getString("extra_composition_title", "");
            sendValue = mBundle.getString("intent_extra_sendvalue", "");
            mTaskId = mBundle.getInt("intent_extra_task_id", 0);
            currentPartPosition = mBundle.getInt("part_position", 0);
            mPartName = mBundle.getString("part_name", "");
            allPartsStr = mBundle.getString("part_name_array", "");
            mAllPartId = mBundle.getString("part_id_array", "");
            mIsShowModifyTip = mBundle.getBoolean("show_modify_tip");
            mLastPartPosition = currentPartPosition;
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void addClick() {
        // Uses symbolAdapter, drawerAdapter and modifyIdeaAdapter, so it must run after they are
        // created. Both pen views share onPenClick.
        mDataBindingView.layoutWriteContainer.penBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPenClick();
            }
        });
        mDataBindingView.layoutWriteContainer.pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPenClick();
            }
        });

        symbolAdapter.setOnItemClickListener((view, position) -> {
            DLog.e("onItemClick");
            // A click that follows a long press ends the repeating delete instead of inserting or
            // deleting anything.
            if (longPress) {
                longPress = false;
                mSuperHandler.removeMessages(MSG_DELETE_WORD);
                return;
            }
            SymbolData symbolData = symbolAdapter.getData(position);
            Editable editable = mDataBindingView.layoutWriteContainer.etWriteContent.getText();
            // Deletes the single character before the selection start. At position 0 nothing
            // happens.
            if ("删除".equals(symbolData.getName())) {
                int length = mDataBindingView.layoutWriteContainer.etWriteContent.getSelectionStart();
                if (length > 0) {
                    editable.delete(length - 1, length);

                }
            } else if ("一键删除".endsWith(symbolData.getName())) {
                // The clear-all symbol asks for confirmation and only then sets the editor text to
                // empty.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("清除所有文字");
                builder.setCancelable(true);
                builder.setPositiveButton("确认", (dialog, which) -> {
                    mDataBindingView.layoutWriteContainer.etWriteContent.setText("");
                    dialog.dismiss();
                });
                builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                // Any other symbol inserts its text at the cursor, or appends it when the cursor
                // is at the end.
                int start = mDataBindingView.layoutWriteContainer.etWriteContent.getSelectionStart();
                if (start == mDataBindingView.layoutWriteContainer.etWriteContent.length()) {
                    editable.append(symbolData.getSymbol());
                } else {
                    editable.insert(start, symbolData.getSymbol());
                }

            }
        });
        symbolAdapter.setOnItemLongClickListener((view, position) -> {
            DLog.e("OnItemLongClickListener");
            // longPress is set for any symbol, but the delete loop starts (after 100 ms) only when
            // the name ends with "删除". Returning false reports the long press as not consumed.
            longPress = true;
            SymbolData symbolData = symbolAdapter.getData(position);
            if ("删除".endsWith(symbolData.getName())) {
                mSuperHandler.sendEmptyMessageDelayed(MSG_DELETE_WORD, 100);
            }
            return false;
        });


        drawerAdapter.setOnItemClickListener((view, position) -> {
            // PlanData indexes are 1-based, hence getIndex() - 1 for part positions. A part with
            // submissions leaves this screen for its comment page. A learned part without
            // submissions is switched to in place. Any other part shows a toast.
            PlanData planData = drawerAdapter.getData(position);
            if (planData.getCommitCount() > 0) {
                finish();
                gotoCommentActivity(planData.getIndex() - 1, planData.getContent());
            } else {
                if (planData.isLearn()) {
                    mDataBindingView.drawerLayout.closeDrawer(Gravity.LEFT);
                    if ((planData.getIndex() - 1) != currentPartPosition) {
                        // selectPart saves the old part's text before the position changes, so it
                        // must run before the label and text are refreshed for the new part.
                        selectPart(planData.getIndex() - 1, planData.getContent());
                        setPart(currentPartPosition + 1, mPartName, mDataBindingView);
                        showModifyTip();
                        updateWriteContent(mDataBindingView, currentPartPosition, mTaskId, sendValue);
                    }
                } else {
                    CToast.showCustomToast(getApplicationContext(), "该部分还没有提交记录！");
                }
            }
        });

        modifyIdeaAdapter.setOnItemClickListener((view, position) -> {
            // Uses cached guide data when this point's zid was fetched before. Otherwise it
            // requests the data, and handleMessage shows it on 10014. A point with an empty zid
            // does nothing.
            NetCommentMainPoint netCommentMainPoint = modifyIdeaAdapter.getData(position);
            if (writeGuideMap.containsKey(netCommentMainPoint.getZid())) {
                NetncourseList writeGuideTipData = writeGuideMap.get(netCommentMainPoint.getZid());
                dialogU.showGuideDialog(this, writeGuideTipData.getNcourselist().getLabelQuest(), writeGuideTipData.getNcourselist().getLabelAnswer(), null);
                playVoice("http://tts.voicehost.example/ogg/boy/" + writeGuideTipData.getNcourselist().getWav());
            } else {
                if (!TextUtils.isEmpty(netCommentMainPoint.getZid())) {
                    showLoadingDialog("loading...");
                    TcpUtil.getAdviceVoice(netCommentMainPoint.getZid(), mSuperHandler);
                }
            }
        });
        mDataBindingView.layoutWriteDrawer.tvPreview.setOnClickListener(this);
        mDataBindingView.layoutWriteDrawer.ivDismiss.setOnClickListener(this);


        mDataBindingView.layoutWriteContainer.partLayout.setOnClickListener(this);
        mDataBindingView.layoutWriteContainer.helper1.ivCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carriage returns are stripped before the empty check, so text made only of "\r"
                // counts as empty. The part number in the JSON is 1-based, while the zero-based
                // position goes to TcpUtil along with the handler for the reply.
                String content = mDataBindingView.layoutWriteContainer.etWriteContent.getText().toString().replace("\r", "");
                if (TextUtils.isEmpty(content)) {
                    CToast.showCustomToast(WriteActivity.this, "内容为空，无法提交！");
                } else {
                    showLoadingDialog("提交中...");
                    String json = ParseUtil.getJson(mTaskId, currentPartPosition + 1, content, getSendvalue());
                    TcpUtil.commitCompositionContent(json, currentPartPosition, mSuperHandler);
                }

            }
        });
        // 热词按钮
        mDataBindingView.layoutWriteContainer.helper1.leftLayout.setOnClickListener(v -> {
            // The label reads "写作助手" unless the user left the results panel by tapping the editor,
            // which copies the search title onto it. In that case this tap reopens the results at
            // the page stored in helper4's root tag.
            if (!(mDataBindingView.layoutWriteContainer.helper1.leftLayout.getText().equals("写作助手"))) {
                showHelper4("", null, (int) mDataBindingView.layoutWriteContainer.helper4.getRoot().getTag());
            } else {
                // Hot words are requested only while their list is empty. If the list already has
                // items, it is shown again without a new request.
                if ((mDataBindingView.layoutWriteContainer.helper2.recyclerView.getAdapter() != null) && (mDataBindingView.layoutWriteContainer.helper2.recyclerView.getAdapter().getItemCount() > 0)) {
                    showHotData(null);
                } else {
                    // The query key joins sendValue, the 1-based part number with its name, and
                    // the title. For sendValue "g_s", position 0, part "Intro" and title "T", the
                    // key is "g_s_1|Intro_T". The reply arrives as 10055.
                    showLoading();
                    //获取热词
                    TcpUtil.getWriteHelperKey(mSuperHandler,sendValue+"_" +  (currentPartPosition + 1) +"|" + mPartName +"_" + compositionTitle);
                }
            }
        });

        // 放大镜
        mDataBindingView.layoutWriteContainer.helper2.tvSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search box with an empty query.
                showHelper3("");
            }
        });

        mDataBindingView.layoutWriteContainer.helper3.searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. An empty query shows a toast and leaves
                // the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(v.getText())) {
                        CToast.showCustomToast(v.getContext(), "请输入搜索内容");
                        return false;
                    } else {
                        String vname = v.getText().toString();
                        // The results panel opens at page 0 before the reply arrives.
                        // handleMessage refills it on 10053, or shows the no-data view on 10054.
                        showHelper4(vname, null, 0);
                        // 根据搜索内容查询
                        TcpUtil.getSearchResult(vname,sendValue+"_" +  (currentPartPosition + 1) +"|" + mPartName +"_" + compositionTitle,mSuperHandler);
                        return true;
                    }
                }
                return false;
            }
        });

        mDataBindingView.layoutWriteContainer.etWriteContent.setOnTouchListener((v, event) -> {
            // On finger up in the editor, any open helper panel closes and the helper bar and
            // keyboard return. Returning false lets the editor still handle the touch itself, such
            // as placing the cursor.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if ((mDataBindingView.layoutWriteContainer.helper2.getRoot().getVisibility() == View.VISIBLE) || (mDataBindingView.layoutWriteContainer.helper3.getRoot().getVisibility() == View.VISIBLE) ) {
                    mDataBindingView.layoutWriteContainer.helper2.getRoot().setVisibility(View.GONE);
                    mDataBindingView.layoutWriteContainer.helper3.getRoot().setVisibility(View.GONE);
                    mDataBindingView.layoutWriteContainer.helper1.getRoot().setVisibility(View.VISIBLE);
                    KeyboardUtils.showKeyboard(mDataBindingView.layoutWriteContainer.etWriteContent);

                } else if (mDataBindingView.layoutWriteContainer.helper4.getRoot().getVisibility() == View.VISIBLE) {
                    mDataBindingView.layoutWriteContainer.helper4.getRoot().setVisibility(View.GONE);
                    mDataBindingView.layoutWriteContainer.helper1.getRoot().setVisibility(View.VISIBLE);
                    // Leaving the results panel copies its title onto the hot-word button, which
                    // then reopens those results on its next tap.
                    String vname=mDataBindingView.layoutWriteContainer.helper4.title.getText().toString();
                    mDataBindingView.layoutWriteContainer.helper1.leftLayout.setText(vname);
                    KeyboardUtils.showKeyboard(mDataBindingView.layoutWriteContainer.etWriteContent);
                }
            }
            return false;
        });

        mDataBindingView.layoutWriteContainer.etWriteContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the full editor length, so spaces and line breaks count as
                // characters.
                mDataBindingView.layoutWriteContainer.helper1.tvWordCount.setText(mDataBindingView.layoutWriteContainer.etWriteContent.getText().length() + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onPenClick() {
        // Three outcomes. If Bluetooth is off, the user is asked to enable it. If it is on but the
        // pen is not connected, a one-item dialog leads to BlueToothActivity. If the pen is
        // connected, PenCompositionActivity opens for a result under REQUEST_CODE.
        if (mBluetooth.bluetoothIsEnable()) {
            if (!PenClientCtrl.getInstance(this).isBlueboothIsConnected()) {
                String[] items = {"请连接智能笔"};
                AlertDialog alertDialog2 = new AlertDialog.Builder(this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SkipUtil.gotoCommonActivity(WriteActivity.this, BlueToothActivity.class);
                            }
                        })
                        .create();
                alertDialog2.show();

            } else {
                mBundle.putString("intent_filename", mHandwritingFilename);
                SkipUtil.gotoCommonActivityForResult(this, PenCompositionActivity.class, mBundle, REQUEST_CODE);

            }
        } else {
            mBluetooth.openBluetooth(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // The handwriting text is passed through MemCache under "hw_result" and removed
                // when read. It is inserted at the current cursor rather than appended.
                mDataBindingView.layoutWriteContainer.etWriteContent.getText().insert(mDataBindingView.layoutWriteContainer.etWriteContent.getSelectionStart(), (CharSequence) MemCache.getAndRemoveCache("hw_result"));
            }
        }
    }

    private void showHelper3(String vname) {
        // Swaps the hot-word list for the search box, prefilled with vname. The cancel listener is
        // set again on each call, replacing the earlier one. Cancel returns to the helper bar and
        // resets the label to "写作助手".
        mDataBindingView.layoutWriteContainer.helper2.getRoot().setVisibility(View.GONE);
        mDataBindingView.layoutWriteContainer.helper3.getRoot().setVisibility(View.VISIBLE);
        mDataBindingView.layoutWriteContainer.helper3.searchInputEditText.setText(vname);
        mDataBindingView.layoutWriteContainer.helper3.searchInputEditText.requestFocus();
        mDataBindingView.layoutWriteContainer.helper3.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataBindingView.layoutWriteContainer.helper1.leftLayout.setText("写作助手");
                mDataBindingView.layoutWriteContainer.helper3.getRoot().setVisibility(View.GONE);
                mDataBindingView.layoutWriteContainer.helper1.getRoot().setVisibility(View.VISIBLE);
                KeyboardUtils.showKeyboard(mDataBindingView.layoutWriteContainer.etWriteContent);
            }
        });
        KeyboardUtils.showKeyboard(mDataBindingView.layoutWriteContainer.helper3.searchInputEditText);
    }

    private void showHelper4(String vname, final List<SearchData> datas, final int position) {
        // Non-null datas are fresh results to be grouped into pages. Null datas mean: show page
        // position from the grouping already stored on the recycler's tag. Position -2 means: show
        // the no-data view and stop. The helper4 root tag holds the current page index.
        KeyboardUtils.hideKeyboard(mDataBindingView.layoutWriteContainer.helper3.searchInputEditText);

        mDataBindingView.layoutWriteContainer.helper1.getRoot().setVisibility(View.GONE);
        mDataBindingView.layoutWriteContainer.helper3.getRoot().setVisibility(View.GONE);


        // The panel changes run 200 ms later on mSuperHandler, after the keyboard has already been
        // asked to hide.
        mSuperHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchResultAdapter adapter;
                if (!TextUtils.isEmpty(vname)) {
                    mDataBindingView.layoutWriteContainer.helper4.title.setText(vname);
                }
                // Only the first call builds the adapter and the loading and empty views, sets the
                // page tag to 0, and attaches the title and paging listeners. Later calls reuse
                // that adapter.
                if (mDataBindingView.layoutWriteContainer.helper4.recyclerView.getAdapter() == null) {
                    adapter = new SearchResultAdapter();
                    initRecycleViewLoading(mDataBindingView.layoutWriteContainer.helper4.recyclerView);
                    initRecycleViewNoData(mDataBindingView.layoutWriteContainer.helper4.recyclerView);
                    setNoDataIcon(R.mipmap.not_data_icon);
                    setNoDataTip("没有数据");
                    mDataBindingView.layoutWriteContainer.helper4.getRoot().setTag(0);
                    mDataBindingView.layoutWriteContainer.helper4.recyclerView.setLayoutManager(new LinearLayoutManager(WriteActivity.this));
                    mDataBindingView.layoutWriteContainer.helper4.recyclerView.setAdapter(adapter);
                    // Tapping the title goes back to the search box and shows the keyboard.
                    mDataBindingView.layoutWriteContainer.helper4.title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDataBindingView.layoutWriteContainer.helper4.getRoot().setVisibility(View.GONE);
                            mDataBindingView.layoutWriteContainer.helper3.getRoot().setVisibility(View.VISIBLE);
                            KeyboardUtils.showKeyboard(mDataBindingView.layoutWriteContainer.helper3.searchInputEditText);
                        }
                    });

                    mDataBindingView.layoutWriteContainer.helper4.nextPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The previous-page control is restored to its active colour first. If
                            // no later page exists, the next-page control is greyed instead of
                            // moving.
                            int postion = (int) mDataBindingView.layoutWriteContainer.helper4.getRoot().getTag();
                            SparseArray<List<SearchData>> mSearchDataLists = (SparseArray<List<SearchData>>) mDataBindingView.layoutWriteContainer.helper4.recyclerView.getTag();
                            mDataBindingView.layoutWriteContainer.helper4.prePageWord.setTextColor(Color.parseColor("#ff4c4c4c"));
                            mDataBindingView.layoutWriteContainer.helper4.prePageWord.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.mipmap.pre_page_icon), null, null, null);
                            if ((mSearchDataLists != null) && ((postion + 1) < mSearchDataLists.size())) {
                                showHelper4("", null, postion + 1);
                            } else {
                                mDataBindingView.layoutWriteContainer.helper4.nextPageWord.setTextColor(Color.parseColor("#999999"));
                                mDataBindingView.layoutWriteContainer.helper4.nextPageWord.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getDrawable(R.mipmap.next_page_gray_icon), null);
                            }
                        }
                    });
                    mDataBindingView.layoutWriteContainer.helper4.prePage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int postion = (int) mDataBindingView.layoutWriteContainer.helper4.getRoot().getTag();
                            SparseArray<List<SearchData>> mSearchDataLists = (SparseArray<List<SearchData>>) mDataBindingView.layoutWriteContainer.helper4.recyclerView.getTag();
                            if (mSearchDataLists == null) {
                                return;
                            }
                            mDataBindingView.layoutWriteContainer.helper4.nextPageWord.setTextColor(Color.parseColor("#ff4c4c4c"));
                            mDataBindingView.layoutWriteContainer.helper4.nextPageWord.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getDrawable(R.mipmap.next_page_icon), null);
                            // Page 0 has no previous page, so the control is greyed instead of
                            // moving.
                            if ((postion - 1) >= 0) {
                                showHelper4("", null, postion - 1);
                            } else {
                                mDataBindingView.layoutWriteContainer.helper4.prePageWord.setTextColor(Color.parseColor("#999999"));
                                mDataBindingView.layoutWriteContainer.helper4.prePageWord.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.mipmap.pre_page_gray_icon), null, null, null);
                            }
                        }
                    });

                } else {
                    adapter = (SearchResultAdapter) mDataBindingView.layoutWriteContainer.helper4.recyclerView.getAdapter();
                }
                // -2 comes from the empty-result message. The no-data view replaces the list, and
                // the page label and tag keep their earlier values.
                if (position == -2) {
                    adapter.setEmptyView(mRecyclerViewNoDataView);
                    return;
                } else {
                    // An empty list shows the loading view until data arrives.
                    if (adapter.getItemCount() == 0) {
                        adapter.setEmptyView(mRecycleLoading);
                        startRecyclerViewLoading();
                    }
                }
                // 每页3条结果，按页分组
                SparseArray<List<SearchData>> mSearchDataLists = null;
                if (datas!=null){
                    mSearchDataLists = new SparseArray<>();
                    List<SearchData> datas1 = null;
                    int counts = -1;
                    for (int i = 0; i < datas.size(); i++) {
                        // A new page starts at every third item: 7 results give pages 0:[0,1,2],
                        // 1:[3,4,5] and 2:[6].
                        if (i % 3 == 0) {
                            counts++;
                            datas1 = new ArrayList<>();
                            mSearchDataLists.put(counts, datas1);
                        }
                        datas1.add(datas.get(i));
                    }
                    // The grouping is stored on the recycler's tag so that later paging calls with
                    // null data can read it.
                    mDataBindingView.layoutWriteContainer.helper4.recyclerView.setTag(mSearchDataLists);
                    adapter.replaceData(mSearchDataLists.get(position));
                }else{
                    mSearchDataLists = (SparseArray<List<SearchData>>) mDataBindingView.layoutWriteContainer.helper4.recyclerView.getTag();
                    // A page index outside the stored grouping leaves the list unchanged.
                    if ((mSearchDataLists!=null) &&(position < mSearchDataLists.size())){
                        adapter.replaceData(mSearchDataLists.get(position));
                    }
                }

                // The label is 1-based: page index 0 of three pages reads "1/3页". With no grouping
                // stored, both numbers are 0.
                mDataBindingView.layoutWriteContainer.helper4.guideLine.setText(String.format(Locale.CHINA, "%d/%d页", mSearchDataLists == null ? 0 : position + 1, mSearchDataLists == null ? 0 : mSearchDataLists.size()));
                // Stores the shown page, so the paging controls and the hot-word button know where
                // they are.
                mDataBindingView.layoutWriteContainer.helper4.getRoot().setTag(position);
                mDataBindingView.layoutWriteContainer.helper4.getRoot().setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    /**
     * 保存数据
     */
    @Override
    protected void saveDataBeforeQuit() {
        // Records quitting from the "write" step for this part and task, together with the flag
        // read from Pref.
        CacheDataManager.saveQuitCompositionData(this, currentPartPosition, mTaskId, "write", Pref.isPlusOneModifyTime());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the editor text for the current part every time the screen leaves the front, and
        // stops reacting to pen dots.
        CacheDataManager.saveWriteContentData(this, currentPartPosition, mTaskId, mDataBindingView.layoutWriteContainer.etWriteContent.getText().toString());

        PenClientCtrl.getInstance(this).unRegisterOnReceiverDotListener(onReceiverDotListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pen icon has three states: disconnected, connected with a saved handwriting file,
        // and connected without one.
        PenClientCtrl.getInstance(this).registerOnReceiverDotListener(onReceiverDotListener);
        //更新笔状态
        if (PenClientCtrl.getInstance(this).isBlueboothIsConnected()) {
            if (FileUtil.isDataDataFileExist(this, mHandwritingFilename)) {
                mDataBindingView.layoutWriteContainer.penBtn.setImageResource(R.mipmap.icon_pen_has_track);
            } else {
                mDataBindingView.layoutWriteContainer.penBtn.setImageResource(R.mipmap.icon_bt_connected);
            }
        } else {
            mDataBindingView.layoutWriteContainer.penBtn.setImageResource(R.mipmap.icon_bt_disconnected);
        }
    }
    /**
     * 处理消息
     */
    @Override
    public void handleMessage(Message msg) {
        // Handles TcpUtil replies, AsrEngine events and the delete loop, all delivered through
        // mSuperHandler.
        switch (msg.what) {
            // Error path: hides both the inline loading view and the loading dialog.
            case -10000:
                hideLoading();
                showError(msg);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                break;
            case MSG_DELETE_WORD:
                // Each tick deletes the character before the cursor and reposts itself after 50
                // ms. At position 0 it clears longPress, so the following tick does nothing and
                // the loop ends. A symbol click also stops it by removing the pending message.
                if (longPress) {
                    Editable editable = mDataBindingView.layoutWriteContainer.etWriteContent.getText();
                    int length = mDataBindingView.layoutWriteContainer.etWriteContent.getSelectionStart();
                    if (length > 0) {
                        editable.delete(length - 1, length);
                    } else {
                        longPress = false;
                    }
                    mSuperHandler.sendEmptyMessageDelayed(MSG_DELETE_WORD, 50);
                }
                break;
            // 10055 carries the hot-word list and closes the inline loading view.
            case 10055:
                hideLoading();
                showHotData((List<SearchData.SearchKey>) msg.obj);
                break;
            // 10053 carries the search results, shown from page 0. 10054 shows the no-data view
            // instead.
            case 10053:
                showHelper4("",(List<SearchData>)msg.obj,0);
                break;
            case 10054:
                showHelper4("",null,-2);
                break;
            // 10013 carries a new title string, which replaces compositionTitle and the drawer
            // header.
            case 10013:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismissWithSuccess("更新成功");
                }
                compositionTitle = (String) msg.obj;
                mDataBindingView.layoutWriteDrawer.tvDrawerTitle.setText(compositionTitle);
                break;
            // 10016 closes this screen and opens the comment page for the current part.
            case 10016:
                mLoadingDialog.dismissWithSuccess();
                finish();
                gotoCommentActivity(currentPartPosition, mPartName);
                break;
            // 10015 starts a task-info request that replies to the same handler.
            case 10015:
                TcpUtil.getCompositionTaskInfo(mTaskId, false, true, mSuperHandler);
                break;
            // 10017 delivers comment data for the revision panel. A null object leaves the panel
            // as it was.
            case 10017:
                mLoadingDialog.dismissWithSuccess();
                if (msg.obj != null) {
                    netCommentData = (NetCommentData) msg.obj;
                    assignCommentData();
                }
                break;
            // 10014 delivers guide data for one comment point. It is cached by zid before the
            // dialog opens and the voice plays.
            case 10014:
                mLoadingDialog.dismiss();
                NetncourseList netncourseData = (NetncourseList) msg.obj;
                if (netncourseData.getNcourselist() != null) {
                    writeGuideMap.put(netncourseData.getZid(), netncourseData);
                    dialogU.showGuideDialog(this, netncourseData.getNcourselist().getLabelQuest(), netncourseData.getNcourselist().getLabelAnswer(), null);
                    playVoice("http://tts.voicehost.example/ogg/boy/" + netncourseData.getNcourselist().getWav());
                }
                break;
            // These codes are listed only so that they fall into a case with no action.
            case KEYBOARD_SHOW:
            case KEYBORAD_HIDE:
            case AsrEngine.ASR_RESULT_RESULT:
            case AsrEngine.ASR_RESULT_ERROR:
            case AsrEngine.ASR_RESULT_START:
            case AsrEngine.ASR_RESULT_STOP:
                break;
        }
    }

    //展示热词
    private void showHotData(List<SearchData.SearchKey> datas) {
        // With non-null datas, the adapter is created once and filled, and the list shows at once;
        // tapping an item opens the search box prefilled with that word. With null datas, the
        // existing list reappears 200 ms later with its contents untouched.
        KeyboardUtils.hideKeyboard(mDataBindingView.layoutWriteContainer.etWriteContent);
        mDataBindingView.layoutWriteContainer.helper1.getRoot().setVisibility(View.GONE);
        HelpAdapter mAdapter = null;
        if (datas != null) {
            if (mDataBindingView.layoutWriteContainer.helper2.recyclerView.getAdapter() == null) {
                mAdapter = new HelpAdapter();
                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        SearchData.SearchKey data = (SearchData.SearchKey) adapter.getItem(position);
                        showHelper3(data.content);
                    }
                });
                mDataBindingView.layoutWriteContainer.helper2.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                mDataBindingView.layoutWriteContainer.helper2.recyclerView.setAdapter(mAdapter);


            } else {
                mAdapter = (HelpAdapter) mDataBindingView.layoutWriteContainer.helper2.recyclerView.getAdapter();
            }
        }
        final HelpAdapter finalAdapter = mAdapter;
        if (datas != null) {
            showHelper2();
            finalAdapter.replaceData(datas);
        } else {
            mSuperHandler.postDelayed(() -> showHelper2(), 200);
        }

    }

    private void showHelper2() {
        // Makes the hot-word panel visible and moves focus to it.
        mDataBindingView.layoutWriteContainer.helper2.getRoot().setVisibility(View.VISIBLE);
        mDataBindingView.layoutWriteContainer.helper2.getRoot().setFocusable(true);
        mDataBindingView.layoutWriteContainer.helper2.getRoot().requestFocusFromTouch();
        mDataBindingView.layoutWriteContainer.helper2.getRoot().requestFocus();

    }

    /**
     * 点击功能
     */
    @Override
    public void onClick(View view) {
        // Shared handler for the views registered with setOnClickListener(this). Ids not listed
        // reach default and do nothing.
        switch (view.getId()) {
            case R.id.ivEye:
            case R.id.tvWatchCase:
                // 查看佳作案例
                gotoCaseActivity();
                break;
            case R.id.imgQuit:
                showQuitTaskDialog();
                break;

            case R.id.tvTitle:
            case R.id.tvPart:
                // 切换作文部分
                dialogU.showSelectPop(this, currentPartPosition, allPartsStr, mAllPartId, mLastPartPosition, compositionTitle, mTaskId, sendValue, mDataBindingView);
                break;
            case R.id.tvDrawerTitle:
            case R.id.viModify:
                // 修改作文标题
                dialogU.showModifyCompositionTitleDialog(this, compositionTitle, mTaskId, mSuperHandler);
                mDataBindingView.drawerLayout.closeDrawers();
                break;
            case R.id.tv_preview:
                // 预览作文
                int count = drawerAdapter.getData(0).getCommitCount();
                if (count == 0) {
                    CToast.showCustomToast(getApplicationContext(), "此作文还没有提交记录！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_composition_title", compositionTitle);
                    bundle.putInt("intent_extra_task_id", mTaskId);
                    SkipUtil.gotoPreviewActivity(this, bundle);
                    mDataBindingView.drawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
            case R.id.partLayout:
                //1.打开抽屉
                KeyboardUtils.hideKeyboard(mDataBindingView.layoutWriteContainer.etWriteContent);
                mDataBindingView.drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.ivDismiss:
                //1.关闭抽屉
                mDataBindingView.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            // Same submit path as the commit button's own listener in addClick.
            case R.id.iv_commit:
                String text = mDataBindingView.layoutWriteContainer.etWriteContent.getText().toString().replace("\r", "");
                if (TextUtils.isEmpty(text)) {
                    CToast.showCustomToast(this, "内容为空，无法提交！");
                } else {
                    showLoadingDialog("提交中...");
                    String json = ParseUtil.getJson(mTaskId, currentPartPosition + 1, text, getSendvalue());
                    TcpUtil.commitCompositionContent(json, currentPartPosition, mSuperHandler);
                }
                break;
            case R.id.ivModify:
                //打开关闭修改点评建议
                if (mDataBindingView.layoutWriteContainer.tvModifyBg.getVisibility() == View.GONE) {
                    drawModifyIdeaView(mDataBindingView);
                } else {
                    hideModifyIdeaView(mDataBindingView);
                }
                break;
            case R.id.tvModifyBg:
                hideModifyIdeaView(mDataBindingView);
                break;
            default:
                break;
        }
    }

    /**
     * 物理返回
     */
    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the revision panel, and only leaves the screen when
        // neither is open.
        if (mDataBindingView.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDataBindingView.drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (mDataBindingView.layoutWriteContainer.tvModifyBg.getVisibility() == View.VISIBLE) {
            hideModifyIdeaView(mDataBindingView);
        } else {
            super.onBackPressed();
        }
    }


    @NonNull
    private String getSendvalue() {
        // Picks the current part's id and name from the "|" lists and passes them, with sendValue
        // and the title, to ParseUtil.appendToStr with separator "_". With ids "11|12|13", names
        // "A|B|C" and position 1, part becomes "12|B". If either list is empty or too short, part
        // stays empty.
        String part = "";
        if (!TextUtils.isEmpty(allPartsStr) && !TextUtils.isEmpty(mAllPartId)) {
            String[] partNames = allPartsStr.split("\\|");
            String[] partId = mAllPartId.split("\\|");
            if (currentPartPosition < partNames.length && currentPartPosition < partId.length) {
                part = partId[currentPartPosition] + "|" + partNames[currentPartPosition];
            }
        }
        return ParseUtil.appendToStr("_", sendValue, part, compositionTitle);
    }

    public void showLoadingDialog(String message) {
        // One dialog is created lazily and then reused; each call only changes its message and
        // shows it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setSpinnerType(2);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    /**
     * 跳转查看佳作案例
     */
    private void gotoCaseActivity() {
        // Uses the same bundle keys that parseIntent reads, carrying the current task and part.
        Bundle bundle = new Bundle();
        bundle.putString("extra_composition_title", compositionTitle);
        bundle.putString("intent_extra_sendvalue", sendValue);
        bundle.putInt("intent_extra_task_id", mTaskId);
        bundle.putInt("part_position", currentPartPosition);
        bundle.putString("part_name", mPartName);
        bundle.putString("part_name_array", allPartsStr);
        bundle.putString("part_id_array", mAllPartId);
        SkipUtil.gotoCaseActivity(this, bundle);
    }


    private void gotoCommentActivity(int currentPartPosition, String mPartName) {
        // The parameters shadow the fields, so the bundle carries the part passed in; the drawer
        // passes getIndex() - 1.
        Bundle bundle = new Bundle();
        bundle.putString("extra_composition_title", compositionTitle);
        bundle.putString("intent_extra_sendvalue", sendValue);
        bundle.putInt("intent_extra_task_id", mTaskId);
        bundle.putInt("part_position", currentPartPosition);
        bundle.putString("part_name", mPartName);
        bundle.putString("part_name_array", allPartsStr);
        bundle.putString("part_id_array", mAllPartId);
        SkipUtil.gotoCommentActivity(this, bundle);
    }

    private void getCommentData() {
        // Loads only while netCommentData is null. The cache is tried first and passed through
        // RxJavaUtil.filerData. If it is still null, a network request with a loading dialog
        // follows, and the reply arrives as 10017.
        if (netCommentData == null) {
            netCommentData = CacheDataManager.getNetCommentData(getApplicationContext(), currentPartPosition, mTaskId);
            RxJavaUtil.filerData(netCommentData);

            if (netCommentData == null) {
                showLoadingDialog("loading...");
                TcpUtil.getPartCompositionInfo(mTaskId, currentPartPosition, mSuperHandler);
            } else {
                assignCommentData();
            }
        }

    }

    private void assignCommentData() {
        // Panel height is 40 dp per detail row plus 18 dp top and bottom. Fewer than 3 rows use a
        // fixed 2-row height (116 dp). With 5 rows the height is 236 dp, which is under 300 dp and
        // is used. With 7 rows it is 316 dp, so the height is left unchanged.
        if ((netCommentData != null) && (netCommentData.getNcourselist() != null) && netCommentData.getNcourselist().getDetail() != null) {
            int height = PxUtis.dipTopx(this, 40) * netCommentData.getNcourselist().getDetail().size() + PxUtis.dipTopx(this, 18) * 2;
            if (netCommentData.getNcourselist().getDetail().size() < 3) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDataBindingView.layoutWriteContainer.flModify.getLayoutParams();
                height = PxUtis.dipTopx(this, 40) * 2 + PxUtis.dipTopx(this, 18) * 2;
                params.height = height;
            } else if (height < PxUtis.dipTopx(this, 300)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDataBindingView.layoutWriteContainer.flModify.getLayoutParams();
                params.height = height;
            }
            List<NetCommentMainPoint> detailList = netCommentData.getNcourselist().getDetail();
            // Reverses the stored detail list in place before handing it to the adapter.
            Collections.reverse(detailList);
            modifyIdeaAdapter.setList(detailList);
        }

    }

    private void getPlanData() {
        Observable.create((ObservableOnSubscribe<WritePlanData>) emitter -> {
            // Runs on an io thread. The parsed object is assigned to writePlanData on the main
            // thread.
            String jsonString = CacheDataManager.getPlanData();
            WritePlanData planData = new Gson().fromJson(jsonString, WritePlanData.class);
            emitter.onNext(planData);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverAdapter<WritePlanData>() {
            @Override
            public void onNext(WritePlanData value) {
                writePlanData = value;
            }
        });
    }


    /**
     * Called when another part is picked in the drawer or the part popup (DialogU): the current
     * part's text is saved, then the picked part becomes the current one.
     */
    public void selectPart(int position, String partName) {
        // Must run before currentPartPosition changes, so that the text is stored under the old
        // part.
        CacheDataManager.saveWriteContentData(this, currentPartPosition, mTaskId, mDataBindingView.layoutWriteContainer.etWriteContent.getText().toString());
        currentPartPosition = position;
        mPartName = partName;
    }

    private void playVoice(String url) {
        // Stops any current playback, so only one voice plays at a time.
        SimpleMediaPlayer.getInstance().stop();
        SimpleMediaPlayer.getInstance().playUrlAsync(url);
    }


    public static void setPart(int partIndex, String partName, ActivityWriteBinding mDataBinding) {
        // partIndex is the 1-based part number. The first four characters are bold, which for a
        // one-digit number is "第N部分".
        String partText = String.format("第%d部分：" + partName, partIndex);
        Spannable spanText = new SpannableString(partText);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDataBinding.layoutWriteContainer.partLayout.setText(spanText);
    }


    /**
     * Static and given the binding explicitly. Text comes from the saved draft for this part if
     * present, else from cached server task info, else from default content chosen by the level id
     * in sendValue.
     */
    public static void updateWriteContent(ActivityWriteBinding mDataBinding, int currentPartPosition, int mTaskId, String sendValue) {
        //有缓存则使用缓存中的数据，没有则使用默认数据
        String cacheData = CacheDataManager.getWriteContentData(App.getAppContext(), currentPartPosition, mTaskId);
        if (!TextUtils.isEmpty(cacheData)) {
            mDataBinding.layoutWriteContainer.etWriteContent.setText(cacheData);
            mDataBinding.layoutWriteContainer.helper1.tvWordCount.setText(mDataBinding.layoutWriteContainer.etWriteContent.getText().length() + "字");
        } else {
            NetCompositionTaskData taskInfoData = new Gson().fromJson(CacheDataManager.getTaskInfoData(), NetCompositionTaskData.class);
            String content = "";
            // Server text is used only when the cached task info belongs to this same task and has
            // an entry for this part.
            if (taskInfoData != null && taskInfoData.getTid() == mTaskId && taskInfoData.getParts() != null) {
                if (currentPartPosition < taskInfoData.getParts().size()) {
                    NetPartTaskData partTaskData = taskInfoData.getParts().get(currentPartPosition);
                    content = partTaskData.getContent();
                }
            }
            if (TextUtils.isEmpty(content)) {
                content = CacheDataManager.getDefaultContentData(App.getAppContext(), currentPartPosition, getLevelId(sendValue));
            }
            mDataBinding.layoutWriteContainer.etWriteContent.setText(content);

        }
        // Places the cursor at the end of any loaded text.
        Editable etext = mDataBinding.layoutWriteContainer.etWriteContent.getText();
        if (etext != null && etext.length() > 0) {
            mDataBinding.layoutWriteContainer.etWriteContent.setSelection(etext.length());
        }
    }

    /**
     * Splits on "_" and returns the third segment up to "|": "a_b_c3|x" gives "c3". A string with
     * fewer than three segments is returned whole.
     */
    private static String getLevelId(String string) {
        String[] strings = string.split("_");
        if (strings.length < 3) {
            return string;
        }
        return strings[2].substring(0, strings[2].indexOf("|"));
    }

    public static void drawModifyIdeaView(ActivityWriteBinding mDataBinding) {
        // Slides the icon and the panel left by the panel's width while the backdrop fades from 0
        // to 0.5 alpha, all together over 200 ms. The backdrop becomes visible first, which marks
        // the panel as open.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);

        // 创建背景动画
        mDataBinding.layoutWriteContainer.tvModifyBg.setAlpha(0);
        mDataBinding.layoutWriteContainer.tvModifyBg.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mDataBinding.layoutWriteContainer.ivModify, "translationX", 0, -mDataBinding.layoutWriteContainer.flModify.getWidth());
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mDataBinding.layoutWriteContainer.flModify, "translationX", 0, -mDataBinding.layoutWriteContainer.flModify.getWidth());
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mDataBinding.layoutWriteContainer.tvModifyBg, "alpha", 0, 0.5f);
        animatorSet.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3);
        animatorSet.start();
    }

    public static void hideModifyIdeaView(ActivityWriteBinding mDataBinding) {
        // Reverses the open animation: the panel slides back by its width and the backdrop fades
        // from 0.5 to 0 over 200 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mDataBinding.layoutWriteContainer.ivModify, "translationX", -mDataBinding.layoutWriteContainer.flModify.getWidth(), 0);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mDataBinding.layoutWriteContainer.flModify, "translationX", -mDataBinding.layoutWriteContainer.flModify.getWidth(), 0);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mDataBinding.layoutWriteContainer.tvModifyBg, "alpha", 0.5f, 0);
        animatorSet.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The backdrop is hidden only at the end, so it stays visible while it fades;
                // until then, the toggle and back still treat the panel as open.
                mDataBinding.layoutWriteContainer.tvModifyBg.setVisibility(View.GONE);
            }
        });

        animatorSet.start();

    }

}
