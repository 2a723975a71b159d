/*
 * Runs the screen where a student writes one part of a multi-part composition, entering text
 * through a symbol grid, the soft keyboard or online speech recognition. Fields read from the
 * launching bundle (task id, part position, and part names and ids separated by '|') decide which
 * part's text is loaded from CacheDataManager and saved back on pause or on a part switch. Network
 * requests go through TcpUtil with mSuperHandler, and their replies come back as message codes to
 * handleMessage, which closes loading dialogs and updates the title, advice or navigation.
 * Recognizer callbacks move mAsrState between idle, recording and stopping, and the wave
 * animations and tip text follow those changes.
 */
package com.mitenia.sesame.composition.writingPage.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnedex.api.LsAsrEngine;
import com.solnedex.api.LsAsrListener;
import com.solnedex.api.LsError;
import com.ax.yqview.ThumbnailView;
import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.CompositionBaseActivity;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.interfaces.OnItemLongClickListener;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.KeyboardUtils;
import com.mitenia.sesame.composition.common.util.ParseUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.TempDataUtils;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogGuideView;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.common.view.PopCaseSelectView;
import com.mitenia.sesame.composition.writingPage.adapter.DrawerAdapter;
import com.mitenia.sesame.composition.writingPage.adapter.ModifyIdeaAdapter;
import com.mitenia.sesame.composition.writingPage.adapter.WriteSymbolAdapter;
import com.mitenia.sesame.composition.writingPage.data.NetCommentData;
import com.mitenia.sesame.composition.writingPage.data.NetCommentMainPoint;
import com.mitenia.sesame.composition.writingPage.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingPage.data.NetPartTaskData;
import com.mitenia.sesame.composition.writingPage.data.NetncourseList;
import com.mitenia.sesame.composition.writingPage.data.PlanData;
import com.mitenia.sesame.composition.writingPage.data.PopCaseSelectData;
import com.mitenia.sesame.composition.writingPage.data.SymbolData;
import com.mitenia.sesame.composition.writingPage.data.WritePlanData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as click listener for its own views and as the recognizer's listener, so onClick and the
 * onResult and onRecord callbacks below are entry points called from outside rather than helpers.
 */
public class WriteActivity extends CompositionBaseActivity implements View.OnClickListener, LsAsrListener {
    /**
     * Values stored as the tag of ivKey. INPUT_ASR means the symbol and voice panel is showing and
     * the button offers the keyboard. INPUT_KEYBOARD means the soft keyboard is in use. The tag
     * starts as INPUT_ASR in initView.
     */
    private static final int INPUT_KEYBOARD = 1;
    private static final int INPUT_ASR = 2;
    /**
     * What code of the repeating delete that is queued while the delete item is held down;
     * handleMessage handles it.
     */
    private static final int MSG_DELETE_WORD = 10;
    private static final int KEYBOARD_SHOW = 3;
    /**
     * Message code that slides the panel back into view and restores ASR mode, like the
     * keyboard-to-ASR branch of changeKeyboard but without hiding the keyboard.
     */
    private static final int KEYBORAD_HIDE = 4;

    /**
     * Value with '_'-separated pieces that is passed on to other screens and into submissions;
     * getLevelId reads a level id out of its third piece.
     */
    private String sendValue = "";
    private int mTaskId;
    /**
     * Zero-based index of the part being edited. It is shown to the user and sent to the server as
     * this value plus one.
     */
    private int currentPartPosition;
    private String mPartName;
    /**
     * Part names separated by '|', matched by index with the ids in mAllPartId.
     */
    private String allPartsStr;
    private String mAllPartId;
    private String compositionTitle;

    private RelativeLayout rlBar;
    private ImageView imgQuit;
    private ImageView ivEye;
    private TextView tvWatchCase;
    private DrawerLayout drawerLayout;
    private ImageView ivDrawerControl;
    private ImageView ivDismiss;
    private RecyclerView rvDrawerRecyclerView;
    private TextView tvDrawerTitle;
    private ImageView viModify;
    private TextView tvWordCount;
    private LinearLayout llPreview;
    private TextView tvPreview;
    private View vLine;

    private TextView tvPart;
    private TextView tvTitle;
    private EditText etWriteContent;
    private ThumbnailView ivCommit;

    private RecyclerView rvKeyRecyclerView;
    private LinearLayout llFoot;

    private ImageView ivKey;
    private WriteSymbolAdapter symbolAdapter;
    private DrawerAdapter drawerAdapter;

    private List<SymbolData> list;

    /**
     * Set by a long click on a symbol item. It is cleared by the click that follows, or when
     * deletion reaches the start of the text. While it is true, MSG_DELETE_WORD keeps queuing
     * itself again.
     */
    private boolean longPress;//是否为长按
    /**
     * Height of llFoot, measured on the first changeKeyboard call and used as the slide distance
     * for hiding and showing the panel.
     */
    private int asrHeight;
    private int keyBoardHeight;
    private int rootViewVisibleHeight;
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    private LoadingDialog loadingDialog;

    private ImageView mIvVoice;
    private TextView mTvVoiceTip;
    private final LsAsrEngine mAsrEngine = LsAsrEngine.getInstance();
    /**
     * -1 is also used, in the time between tapping start and onRecordStart. It matches no branch
     * of the voice button, so taps in that window are ignored.
     */
    private int mAsrState;//0:结束,1,启动,2,取消中

    private ImageView ivModify;
    private RecyclerView rvModify;
    private ModifyIdeaAdapter modifyIdeaAdapter;
    private TextView tvModifyBg;
    private FrameLayout flModify;

    private YqCommonDialog dialog;
    private DialogGuideView dialogGuideView;
    /**
     * Guide lessons already fetched, keyed by the advice item's zid, so tapping the same item
     * again shows it without a network request.
     */
    private Map<String, NetncourseList> writeGuideMap = new HashMap<>();
    private NetCommentData netCommentData;

    private List<PopCaseSelectData> partList;
    private PopupWindow popupWindow;
    private PopCaseSelectView popView;
    /**
     * Furthest part reached so far. Parts at or below it are selectable in the part popup, and
     * onNewIntent raises it when a later part arrives.
     */
    private int mLastPartPosition;

    private YqCommonDialog modifyDialog;
    private DialogView titleView;
    /**
     * Whether the advice panel is shown for the current part. It comes from the launching bundle
     * and is replaced by onNewIntent.
     */
    private boolean mIsShowModifyTip;
    private ImageView ivLeftWav;
    private ImageView ivRightWav;
    private WritePlanData writePlanData;

    @Override
    public void initView() {
        // The window resizes rather than pans, so the layout shrinks above the soft keyboard.
        // parseIntent runs here so the parsed fields are ready before initData reads them.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        parseIntent();

        tvWordCount = findViewById(R.id.tvWordCount);
        rlBar = findViewById(R.id.bar);
        ivDrawerControl = findViewById(R.id.iv_drawer_control);
        tvPart = findViewById(R.id.tvPart);
        tvTitle = findViewById(R.id.tvTitle);
        ivEye = findViewById(R.id.ivEye);
        tvWatchCase = findViewById(R.id.tvWatchCase);
        imgQuit = findViewById(R.id.imgQuit);
        tvWatchCase.setOnClickListener(this);
        ivEye.setOnClickListener(this);
        imgQuit.setOnClickListener(this);
        tvDrawerTitle = findViewById(R.id.tvDrawerTitle);
        tvDrawerTitle.setOnClickListener(this);
        viModify = findViewById(R.id.viModify);
        viModify.setOnClickListener(this);
        ivDismiss = findViewById(R.id.ivDismiss);
        llPreview = findViewById(R.id.llPreview);
        tvPreview = findViewById(R.id.tv_preview);
        vLine = findViewById(R.id.vLine);
        rvDrawerRecyclerView = findViewById(R.id.rvDrawerRecyclerView);
        drawerAdapter = new DrawerAdapter(this);
        rvDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvDrawerRecyclerView.setAdapter(drawerAdapter);
        ivCommit = findViewById(R.id.iv_commit);
        etWriteContent = findViewById(R.id.et_write_content);

        llFoot = findViewById(R.id.llFoot);
        ivKey = findViewById(R.id.ivKey);
        rvKeyRecyclerView = findViewById(R.id.rvKeyRecyclerView);
        symbolAdapter = new WriteSymbolAdapter(this);
        rvKeyRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        rvKeyRecyclerView.setAdapter(symbolAdapter);
        list = TempDataUtils.getSymbol(getApplicationContext());
        symbolAdapter.setList(list);

        // Starts in symbol and voice mode, and keeps the soft keyboard from opening when the
        // editor takes focus; changeKeyboard switches both.
        ivKey.setTag(INPUT_ASR);
        KeyboardUtils.disableShowInput(etWriteContent);

        drawerLayout = findViewById(R.id.drawerLayout);
        mIvVoice = findViewById(R.id.iv_voice);
        mTvVoiceTip = findViewById(R.id.tv_voice_tip);

        rvModify = findViewById(R.id.rvModify);
        ivModify = findViewById(R.id.ivModify);
        flModify = findViewById(R.id.flModify);
        ivModify.setOnClickListener(this);
        tvModifyBg = findViewById(R.id.tvModifyBg);
        tvModifyBg.setOnClickListener(this);
        ivLeftWav = findViewById(R.id.ivLeftWav);
        ivRightWav = findViewById(R.id.ivRightWav);
    }

    @Override
    public void initData() {
        tvDrawerTitle.setText(compositionTitle);
        // The part number on screen is one-based.
        tvPart.setText(String.format("第%d部分：", currentPartPosition + 1));
        tvTitle.setText(mPartName);
        // The drawer list arrives asynchronously, and the editor text is filled only once it has
        // arrived.
        RxJavaUtil.loadDrawerDataList(allPartsStr, mTaskId, new ObserverAdapter<List<PlanData>>() {
            @Override
            public void onNext(List<PlanData> list) {
                drawerAdapter.setList(list);
                updateWriteContent();
            }
        });

        // Sets the recognizer server before initialisation. Init runs only if the shared engine
        // instance is not already initialised, so the parameters below are set once per engine.
        mAsrEngine.setAsrServerAddress(App.getAsrIp(), (short) 8003);
        mAsrEngine.setDebug(false);
        if (!mAsrEngine.isInitialized()) {
            mAsrEngine.InitAsync(getApplication(), LsAsrEngine.InitMode.ONLINE, "appname=SDO_Customer_Service,appkey=YOUR_APP_KEY,configpath=/sdcard/.mitenia/embedded_asr/recog_dnn_fixed.ini", new LsAsrEngine.OnInitListener() {
                @Override
                public void onInitEnd(LsError error) {

                    // Parameters are set only after a successful init; on failure only a toast is
                    // shown.
                    if (null == error) {
                        try {
                            mAsrEngine.setParams("Speech_saving = false,Speech_detection = true,Speech_detection_timeout = 5000,Speech_segmentation = false,Play_sound_effect = true,Asr_Enable_Partial_Result = true,Asr_Result_Format = 0,Asr_Engine_Name = zuowen,Extra_info = toyid=" + Pref.getUserName());
                        } catch (LsError e) {
                            e.printStackTrace();
                        }
                    } else {
                        CToast.showCustomToast(getApplicationContext(), "load resource failed!");
                    }
                }
            });
        }
        getPlanData();

        modifyIdeaAdapter = new ModifyIdeaAdapter(this);
        rvModify.setLayoutManager(new LinearLayoutManager(this));
        rvModify.setAdapter(modifyIdeaAdapter);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {


            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Moves focus into the drawer and makes it clickable, so touches on its blank area
                // are consumed by the drawer rather than reaching the views underneath.
                drawerLayout.requestFocus();
                drawerView.setClickable(true);

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Builds or hides the advice panel for the starting part.
        showModifyTip(mIsShowModifyTip);
    }

    /**
     * Handles a new bundle while this activity is already running. Only the part position, part
     * name and tip flag are replaced; the task and the part lists stay as they were parsed at
     * creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            currentPartPosition = bundle.getInt("part_position");
            mPartName = bundle.getString("part_name");
            mIsShowModifyTip = bundle.getBoolean("show_modify_tip");
            tvPart.setText(String.format("第%d部分：", currentPartPosition + 1));
            tvTitle.setText(mPartName);
            showModifyTip(mIsShowModifyTip);
            updateWriteContent();

            // Moving past the furthest part reached marks that part as learned in the drawer. The
            // loop counts only title rows: if title rows sit at list positions 0, 3 and 6, part
            // index 2 is the row at position 6. Its star comes from the cached comment, and its
            // commit count resets to zero.
            if (currentPartPosition > mLastPartPosition) {
                int index = 0;
                for (PlanData data : drawerAdapter.getList()) {
                    if (data.isTitle()) {//部分数据
                        if (index == currentPartPosition) {
                            data.setStar(CacheDataManager.getNetCommentStar(getApplicationContext(), currentPartPosition, mTaskId));
                            data.setCommitCount(0);
                            data.setLearn(true);
                            break;
                        }
                        index++;
                    }
                }
                mLastPartPosition = currentPartPosition;
            }
        }
    }

    /**
     * Shows the advice toggle and panel, then loads comment data when the flag is set, or hides
     * them again. Clearing netCommentData first makes getCommentData load data for the current
     * part instead of keeping the previous part's.
     */
    private void showModifyTip(boolean isShowModifyTip) {
        flModify.setVisibility(View.VISIBLE);
        ivModify.setVisibility(View.VISIBLE);

        if (isShowModifyTip) {
            netCommentData = null;
            getCommentData();
        } else {
            flModify.setVisibility(View.GONE);
            ivModify.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the launching bundle, and missing keys fall back to empty strings, zero or false. With
     * no bundle every field keeps its default, so sendValue stays empty. The starting part is also
     * recorded as the furthest part reached.
     */
    private void parseIntent() {
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (null != bundle) {
            compositionTitle = bundle.getString("extra_composition_title", "");
            sendValue = bundle.getString("intent_extra_sendvalue", "");
            mTaskId = bundle.getInt("intent_extra_task_id", 0);
            currentPartPosition = bundle.getInt("part_position", 0);
            mPartName = bundle.getString("part_name", "");
            allPartsStr = bundle.getString("part_name_array", "");
            mAllPartId = bundle.getString("part_id_array", "");
            mIsShowModifyTip = bundle.getBoolean("show_modify_tip");
            mLastPartPosition = currentPartPosition;
        }
    }

    @Override
    public void addClick() {
        // Symbol clicks edit at the cursor. The delete item removes the one character before the
        // selection start, and does nothing at position 0. The clear-all item asks for
        // confirmation before emptying the editor. Any other item inserts its symbol at the
        // cursor, appending when the cursor is at the end.
        symbolAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DLog.e("onItemClick");
                // A click that follows a long press ends it. The flag resets and any queued
                // repeat-delete messages are removed, so that click does nothing else.
                if (longPress) {//长摁触发了,就不走点击事件了
                    longPress = false;//重置
                    mSuperHandler.removeMessages(MSG_DELETE_WORD);
                } else {//处理点击事件
                    SymbolData data = symbolAdapter.getData(position);
                    Editable editable = etWriteContent.getText();
                    if ("删除".equals(data.getName())) {
                        int start = etWriteContent.getSelectionStart();
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    } else if ("一键删除".endsWith(data.getName())) {
                        AlertDialog.Builder normalDialog = new AlertDialog.Builder(WriteActivity.this);
                        normalDialog.setMessage("清除所有文字");
                        normalDialog.setCancelable(true);
                        normalDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                etWriteContent.setText("");
                                dialog.dismiss();
                            }
                        });
                        normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        normalDialog.create().show();
                    } else {
                        int start = etWriteContent.getSelectionStart();
                        if (start == etWriteContent.length()) {
                            editable.append(data.getSymbol());
                        } else {
                            editable.insert(start, data.getSymbol());
                        }
                    }
                }
            }
        });

        // Only the delete item repeats on a long press. The first repeat is queued after 100 ms,
        // and handleMessage queues the next one every 50 ms. Returning false leaves the event
        // unconsumed.
        symbolAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                DLog.e("OnItemLongClickListener");
                longPress = true;
                if ("删除".endsWith(symbolAdapter.getData(position).getName())) {
                    mSuperHandler.sendEmptyMessageDelayed(MSG_DELETE_WORD, 100);//长按的时候,及时删除
                }
                return false;
            }
        });

        // Keeps the word counter and the line spacing in step with every edit.
        EditWatcher ew = new EditWatcher();
        etWriteContent.addTextChangedListener(ew);
        etWriteContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        // Tapping the editor cancels any running recognition and resets the voice UI.
        etWriteContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAsr(true);
            }
        });

        // Finds a pronoun span under the finger and cycles it when the finger lifts. The touch
        // point becomes a text offset by removing padding and adding scroll. For example, a touch
        // at x=120 with 20 px left padding and no scroll is looked up at x=100 on the line under
        // y. Returning false lets the editor still place the cursor.
        etWriteContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView textView = (TextView) v;
                CharSequence text = textView.getText();
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);

                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    x -= textView.getTotalPaddingLeft();
                    y -= textView.getTotalPaddingTop();

                    x += textView.getScrollX();
                    y += textView.getScrollY();

                    Layout layout = textView.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);

                    // Only ACTION_UP acts; ACTION_DOWN finds the span but does nothing, so one tap
                    // cycles the word once.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            MyClickableSpan clickedSpan = (MyClickableSpan) link[0];
                            clickedSpan.onClick(textView, off);
                        }
                    }
                }

                return false;
            }
        });

        // Tapping a part in the drawer has three outcomes. A part with submissions leaves this
        // screen for its comment screen. A learned part without submissions opens here after the
        // current text is saved. Any other part only shows a toast. PlanData indices are
        // one-based, hence the minus one.
        drawerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlanData data = drawerAdapter.getData(position);
                if (data.getCommitCount() > 0) {
                    finish();
                    gotoCommentActivity(data.getIndex() - 1, data.getContent());
                } else if (data.isLearn()) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    if (data.getIndex() - 1 != currentPartPosition) {
                        CacheDataManager.saveWriteContentData(WriteActivity.this, currentPartPosition, mTaskId, etWriteContent.getText().toString());
                        currentPartPosition = data.getIndex() - 1;
                        mPartName = data.getContent();
                        tvPart.setText(String.format("第%d部分：", currentPartPosition + 1));
                        tvTitle.setText(data.getContent());
                        showModifyTip(mIsShowModifyTip);
                        updateWriteContent();
                    }
                } else {
                    CToast.showCustomToast(getApplicationContext(), "该部分还没有提交记录！");
                }
            }
        });

        // Advice items load a guide lesson by zid. A cached lesson is shown and its audio played
        // at once. Otherwise a loading dialog appears and the reply arrives as message 10014.
        // Items with an empty zid do nothing.
        modifyIdeaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NetCommentMainPoint data = modifyIdeaAdapter.getData(position);
                if (writeGuideMap.containsKey(data.getZid())) {
                    NetncourseList list = writeGuideMap.get(data.getZid());
                    showGuideDialog(list.getNcourselist().getLabelQuest(), list.getNcourselist().getLabelAnswer());
                    playVoice("http://tts.voice.example/ogg/boy/" + list.getNcourselist().getWav());
                } else if (!TextUtils.isEmpty(data.getZid())) {
                    showLoadingDialog("loading...");
                    TcpUtil.getAdviceVoice(data.getZid(), mSuperHandler);
                }
            }
        });

        ivKey.setOnClickListener(this);
        ivCommit.setOnClickListener(this);
        ivDrawerControl.setOnClickListener(this);
        tvPreview.setOnClickListener(this);
        mIvVoice.setOnClickListener(this);
        ivDismiss.setOnClickListener(this);

    }

    /**
     * Stores the current part and task as the quit state, together with the marker "write" and the
     * modify-time flag from Pref.
     */
    @Override
    protected void saveDataBeforeQuit() {
        CacheDataManager.saveQuitCompositionData(this, currentPartPosition, mTaskId,
                "write", Pref.isPlusOneModifyTime());

    }

    /**
     * Tracks the total text length for the word counter. In onTextChanged the parameter count
     * shadows the field, so the field is set through this.count while the comparison uses the
     * parameter.
     */
    class EditWatcher implements TextWatcher {
        int count = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.count = etWriteContent.length();
            // When an edit changes the number of characters (before differs from the inserted
            // count), line spacing is cleared and then restored to its own values, so the editor
            // applies it again to the new text.
            if (before != count) {
                float extra = etWriteContent.getLineSpacingExtra();
                float mult = etWriteContent.getLineSpacingMultiplier();
                etWriteContent.setLineSpacing(0, 1);
                etWriteContent.setLineSpacing(extra, mult);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the length captured in onTextChanged, which already includes this edit.
            tvWordCount.setText(count + "字");
        }
    }

    // 字符的点击事件
    class MyClickableSpan extends ClickableSpan {

        /**
         * The pronoun this span currently stands for. Each successful cycle replaces it, so the
         * next tap is compared against the new character.
         */
        public String word;

        MyClickableSpan(String word) {
            this.word = word;
        }

        /**
         * The framework's one-argument onClick does nothing. The touch listener calls the
         * two-argument form with the offset instead.
         */
        @Override
        public void onClick(View widget) {

        }

        /**
         * Replaces the character just before position when it still matches this span's word. For
         * example, with 他 before the offset, 他 becomes 她. Position 0, or a character that no
         * longer matches, leaves the text as it is.
         */
        public void onClick(View v, int position) {
            EditText editText = (EditText) v;
            String word = editText.getText().toString();
            if (position > 0) {
                String sub = word.substring(position - 1, position);
                if (sub.equals(this.word)) {
                    this.word = changeWord();
                    editText.getEditableText().replace(position - 1, position, this.word);
                }
            }
        }

        /**
         * Cycles 它 to 他, 他 to 她 and 她 back to 它; any other word is returned unchanged.
         */
        String changeWord() {
            if ("它".equals(word)) {
                word = "他";
            } else if ("他".equals(word)) {
                word = "她";
            } else if ("她".equals(word)) {
                word = "它";
            }
            return word;
        }
    }

    /**
     * Cancels recognition without touching the wave views, clears the measured visible height, and
     * saves the current part's text under this part and task.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finishAsr(false);
        rootViewVisibleHeight = 0;
        CacheDataManager.saveWriteContentData(this, currentPartPosition, mTaskId, etWriteContent.getText().toString());
    }

    /**
     * In voice and symbol mode, focus moves to the case link and soft input on the editor is
     * disabled again, so the editor does not bring up the soft keyboard when the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ivKey.getTag() != null && (int) ivKey.getTag() == INPUT_ASR) {
            tvWatchCase.setFocusable(true);
            tvWatchCase.setFocusableInTouchMode(true);
            tvWatchCase.requestFocus(); //请求焦点
            tvWatchCase.requestFocusFromTouch(); //请求焦点
            KeyboardUtils.disableShowInput(etWriteContent);
        }
    }

    /**
     * Fills the editor for the current part. The first choice is text saved locally for this part
     * and task. Next is the part content from the cached task info, used only when that info is
     * for this task and has an entry at this position. Last is the default text for the part and
     * the level from getLevelId. setText also fires EditWatcher, which updates the counter.
     */
    private void updateWriteContent() {
        String contentData = CacheDataManager.getWriteContentData(WriteActivity.this, currentPartPosition, mTaskId);
        if (!TextUtils.isEmpty(contentData)) {
            etWriteContent.setText(contentData);
            tvWordCount.setText(etWriteContent.getText().length() + "字");
        } else {
            String parts = "";
            NetCompositionTaskData data = new Gson().fromJson(CacheDataManager.getTaskInfoData(), NetCompositionTaskData.class);
            if (data != null && data.getTid() == mTaskId && data.getParts() != null && currentPartPosition < data.getParts().size()) {
                NetPartTaskData dtaskData = data.getParts().get(currentPartPosition);
                parts = dtaskData.getContent();
            }
            if (TextUtils.isEmpty(parts)) {
                parts = CacheDataManager.getDefaultContentData(getApplicationContext(), currentPartPosition, getLevelId(sendValue));
            }
            etWriteContent.setText(parts);
        }
    }

    /**
     * Dispatches repeat-delete, panel and reply messages on the main handler. The other codes
     * arrive from network calls that were given mSuperHandler.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DELETE_WORD://长摁删除按钮
                // Deletes one character per tick while the press lasts. At the start of the text
                // the flag clears, but one more message is still queued; that tick sees the flag
                // false and the chain stops.
                if (longPress) {
                    Editable editable = etWriteContent.getText();
                    int start = etWriteContent.getSelectionStart();
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    } else {
                        longPress = false;
                    }
                    mSuperHandler.sendEmptyMessageDelayed(MSG_DELETE_WORD, 50);
                }
                break;
            case KEYBORAD_HIDE:
                ObjectAnimator animator = ObjectAnimator.ofFloat(llFoot, "translationY", asrHeight, 0);
                llFoot.setVisibility(View.VISIBLE);
                animator.setDuration(300);
                animator.start();
                ivKey.setImageResource(R.mipmap.write_key_icon);
                ivKey.setTag(INPUT_ASR);
                break;
            // Requests the task info for this task again.
            case 10015:
                TcpUtil.getCompositionTaskInfo(mTaskId, false, true, mSuperHandler);
                break;
            // Closes the loading dialog with success, then leaves for the comment screen of the
            // current part.
            case 10016:
                loadingDialog.dismissWithSuccess();
                finish();
                gotoCommentActivity(currentPartPosition, mPartName);
                break;
            // Shows the error, and closes the loading dialog if one exists.
            case -10000:
                showError(msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            // Guide lesson reply: when the lesson body is present, it is cached by zid for later
            // taps, then shown and its audio played.
            case 10014:
                loadingDialog.dismiss();
                NetncourseList netncourseList = (NetncourseList) msg.obj;
                if (netncourseList.getNcourselist() != null) {
                    writeGuideMap.put(netncourseList.getZid(), netncourseList);
                    showGuideDialog(netncourseList.getNcourselist().getLabelQuest(), netncourseList.getNcourselist().getLabelAnswer());
                    playVoice("http://tts.voice.example/ogg/boy/" + netncourseList.getNcourselist().getWav());
                }
                break;
            // Title reply: the new title in msg.obj replaces compositionTitle and the drawer
            // heading.
            case 10013:
                if (null != loadingDialog) {
                    loadingDialog.dismissWithSuccess("更新成功");
                }
                compositionTitle = (String) msg.obj;
                tvDrawerTitle.setText(compositionTitle);
                break;
            // Comment data for the current part; a null payload leaves the panel as it is.
            case 10017:
                loadingDialog.dismissWithSuccess();
                if (null != msg.obj) {
                    netCommentData = (NetCommentData) msg.obj;
                    assignCommentData();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_write;
    }

    /**
     * Back closes the drawer first, then the advice panel, and only after that leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (tvModifyBg.getVisibility() == View.VISIBLE) {
            hideModifyIdeaView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgQuit:
                showQuitTaskDialog();
                break;
            case R.id.ivEye:
            case R.id.tvWatchCase:
                gotoCaseActivity();
                break;
            //抽屉相关
            case R.id.tvDrawerTitle:
            case R.id.viModify:
                showModifyCompositionTitleDialog();
                drawerLayout.closeDrawers();
                break;
            case R.id.iv_drawer_control:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.ivDismiss:
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.iv_commit:
                // Carriage returns are removed before the empty check. The part number sent is
                // one-based, and getSendvalue adds the current part's id and name. The reply is
                // handled in handleMessage.
                String contentStr = etWriteContent.getText().toString().replace("\r", "");
                if (TextUtils.isEmpty(contentStr)) {
                    CToast.showCustomToast(this, "内容为空，无法提交！");
                } else {
                    showLoadingDialog("提交中...");
                    String jsonString = ParseUtil.getJson(mTaskId, currentPartPosition + 1, contentStr, getSendvalue());
                    TcpUtil.commitCompositionContent(jsonString, currentPartPosition, mSuperHandler);
                }
                break;
            case R.id.tv_preview:
                // Preview is allowed only when drawer row 0 reports at least one submission.
                if (drawerAdapter.getData(0).getCommitCount() == 0) {
                    CToast.showCustomToast(getApplicationContext(), "此作文还没有提交记录！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_composition_title", compositionTitle);
                    bundle.putInt("intent_extra_task_id", mTaskId);

                    SkipUtil.gotoPreviewActivity(this, bundle);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
            case R.id.iv_voice:
                // When idle, a tap starts an online session with 5000 ms passed to the engine.
                // While recording, a tap stops capture so the results can finish. While stopping,
                // a tap cancels outright and resets the UI.
                if (mAsrState == 0) {
                    mAsrState = -1;
                    mAsrEngine.start(LsAsrEngine.LaunchMode.ONLINE, this, 5 * 1000);
                } else if (mAsrState == 1) {
                    mAsrEngine.stop();
                } else if (mAsrState == 2) {
                    finishAsr(true);
                }
                break;
            // Cancels recognition, gives the editor focus, and switches between the voice panel
            // and the soft keyboard.
            case R.id.ivKey:
                finishAsr(true);
                if (!etWriteContent.hasFocus()) {
                    etWriteContent.requestFocus();
                }
                changeKeyboard();
                break;
            case R.id.ivModify:
                // The backdrop's visibility serves as the open or closed state of the advice
                // panel.
                if (tvModifyBg.getVisibility() == View.GONE) {
                    drawModifyIdeaView();
                } else {
                    hideModifyIdeaView();
                }
                break;
            case R.id.tvModifyBg:
                hideModifyIdeaView();
                break;
            case R.id.tvTitle:
            case R.id.tvPart:
                showSelectPop();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the value sent with a submission from the current part's id and name. For example,
     * parts "A|B|C" with ids "7|8|9" at position 1 give "8|B". That piece is combined with
     * sendValue and the title by ParseUtil.appendToStr using '_'. If either string is empty or too
     * short, an empty piece is passed instead.
     */
    @NonNull
    private String getSendvalue() {
        String partIdAndName = "";
        if (!TextUtils.isEmpty(allPartsStr) && !TextUtils.isEmpty(mAllPartId)) {
            String[] split = allPartsStr.split("\\|");
            String[] splitId = mAllPartId.split("\\|");
            if (currentPartPosition < split.length && currentPartPosition < splitId.length) {
                partIdAndName = splitId[currentPartPosition] + "|" + split[currentPartPosition];
            }
        }
        return ParseUtil.appendToStr("_", sendValue, partIdAndName, compositionTitle);
    }

    /**
     * Slides the toggle and panel back by the panel's width while the backdrop fades from 0.5 to 0
     * over 200 ms. The backdrop becomes GONE only when the animation ends, so the panel counts as
     * open until then.
     */
    private void hideModifyIdeaView() {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        ObjectAnimator ivAnim = ObjectAnimator.ofFloat(ivModify, "translationX", -flModify.getWidth(), 0);
        ObjectAnimator rlAnim = ObjectAnimator.ofFloat(flModify, "translationX", -flModify.getWidth(), 0);

        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(tvModifyBg, "alpha", 0.5f, 0);

        set.play(ivAnim).with(rlAnim).with(bgAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tvModifyBg.setVisibility(View.GONE);
            }
        });
        set.start();
    }

    /**
     * Shows the backdrop at alpha 0 first so it can fade in to 0.5. The toggle and panel then move
     * left by the panel's width over 200 ms.
     */
    private void drawModifyIdeaView() {

        AnimatorSet imgSet = new AnimatorSet();
        imgSet.setDuration(200);

        tvModifyBg.setAlpha(0);
        tvModifyBg.setVisibility(View.VISIBLE);
        ObjectAnimator ivAnim = ObjectAnimator.ofFloat(ivModify, "translationX", 0, -flModify.getWidth());
        ObjectAnimator rlAnim = ObjectAnimator.ofFloat(flModify, "translationX", 0, -flModify.getWidth());
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(tvModifyBg, "alpha", 0.0f, 0.5f);
        imgSet.play(ivAnim).with(rlAnim).with(bgAnim);
        imgSet.start();
    }

    /**
     * Switches between the voice and symbol panel and the soft keyboard by sliding llFoot down or
     * up by its own height over 300 ms. Going to the keyboard, the panel is hidden and the
     * keyboard toggled only after the slide ends, and only if the tag is still INPUT_KEYBOARD. A
     * quick tap back to ASR therefore does not open the keyboard.
     */
    private void changeKeyboard() {
        // Measured once. If llFoot has not been laid out yet, the height is 0 and is measured
        // again on the next call.
        if (asrHeight == 0) {
            asrHeight = llFoot.getHeight();
        }

        if (ivKey.getTag() != null) {
            int tag = (int) ivKey.getTag();
            if (tag == INPUT_ASR) {
                ivKey.setImageResource(R.mipmap.write_asr_voice);
                ivKey.setTag(INPUT_KEYBOARD);
                ObjectAnimator animator = ObjectAnimator.ofFloat(llFoot, "translationY", 0, asrHeight);
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if ((int) ivKey.getTag() == INPUT_KEYBOARD) {
                            llFoot.setVisibility(View.GONE);
                            KeyboardUtils.toggleSoftInput(etWriteContent);
                        }
                    }
                });
                animator.start();
            } else if (tag == INPUT_KEYBOARD) {
                ivKey.setImageResource(R.mipmap.write_key_icon);
                ivKey.setTag(INPUT_ASR);
                KeyboardUtils.hideKeyboard(etWriteContent);
                ObjectAnimator animator = ObjectAnimator.ofFloat(llFoot, "translationY", asrHeight, 0);
                llFoot.setVisibility(View.VISIBLE);
                animator.setDuration(300);
                animator.start();
            }
        }
    }

    /**
     * Reuses one loading dialog, created on first use; only its message changes between calls.
     */
    private void showLoadingDialog(String content) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setSpinnerType(2);
        }
        loadingDialog.setMessage(content);
        loadingDialog.show();
    }

    /**
     * Passes the same keys that parseIntent reads, carrying the current part and the full part
     * lists.
     */
    private void gotoCaseActivity() {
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

    /**
     * Same keys as gotoCaseActivity, but for the given zero-based part and its title.
     */
    private void gotoCommentActivity(int part_position, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_composition_title", compositionTitle);
        bundle.putString("intent_extra_sendvalue", sendValue);
        bundle.putInt("intent_extra_task_id", mTaskId);
        bundle.putInt("part_position", part_position);
        bundle.putString("part_name", title);
        bundle.putString("part_name_array", allPartsStr);
        bundle.putString("part_id_array", mAllPartId);
        SkipUtil.gotoCommentActivity(this, bundle);
    }

    @Override
    public void onMicLevelChange(float v) {

    }

    /**
     * Called for each partial and final result, so editor work runs through runOnUiThread. The
     * result is split on Chinese commas and full stops. A segment that Util.parsePunctuation maps
     * to a mark p becomes the separator before the next text, and other gaps get a comma. For
     * example, segments A and B give "A，B，"; A, a segment mapping to p, then B give "ApB，"; A and
     * then that segment alone give "Ap".
     */
    @Override
    public void onResult(final String result, final boolean isLast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Editable editable = etWriteContent.getEditableText();
                int start = etWriteContent.getSelectionStart();
                SpannableStringBuilder contentBuffer = new SpannableStringBuilder();
                StringBuilder noMatchString = new StringBuilder();
                String prePunctuation = "";
                String[] subString = result.split("[，。]");
                for (int i = 0; i < subString.length; i++) {
                    String punc = Util.parsePunctuation(subString[i]);
                    if (TextUtils.isEmpty(punc)) {
                        if (noMatchString.length() > 0) {
                            if (TextUtils.isEmpty(prePunctuation)) {
                                noMatchString.append("，");
                            } else {
                                noMatchString.append(prePunctuation);
                                prePunctuation = "";
                            }
                        }
                        noMatchString.append(subString[i]);
                    } else {
                        prePunctuation = punc;
                    }
                }
                if (TextUtils.isEmpty(prePunctuation) && !TextUtils.isEmpty(result)) {
                    noMatchString.append("，");
                } else {
                    noMatchString.append(prePunctuation);
                }

                contentBuffer.append(noMatchString);
                if (!TextUtils.isEmpty(contentBuffer)) {
                    // Prevents doubled punctuation. A comma just before the cursor is removed when
                    // the new text starts with a punctuation mark, and the insert position is read
                    // again after the deletion.
                    if (start > 0) {
                        if (editable.charAt(start - 1) == '，') {
                            if (Util.isPunctuation(contentBuffer.subSequence(0, 1).toString())) {
                                editable.delete(start - 1, start);
                                start = etWriteContent.getSelectionStart();
                            }
                        }
                    }

                    // Each 他, 她 or 它 in the new text gets its own MyClickableSpan. Flag 33 is
                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not taken
                    // into the span.
                    SpannableStringBuilder builder = new SpannableStringBuilder(contentBuffer);
                    Pattern pattern = Pattern.compile("[他她它]");
                    Matcher matcher = pattern.matcher(contentBuffer);
                    while (matcher.find()) {
                        int ss = matcher.start();
                        int se = matcher.end();
                        String content = noMatchString.substring(ss, se);
                        ClickableSpan span = new MyClickableSpan(content);
                        builder.setSpan(span, ss, se, 33);
                    }
                    editable.insert(start, builder);
                }
                // Only the final result returns the state to idle; partial results leave the state
                // as it is.
                if (isLast) {//最后一次结束
                    mAsrState = 0;
                    resetAsrUI();
                }

            }
        });
    }

    /**
     * Any engine error returns the state to idle and plays the closing wave animation.
     */
    @Override
    public void onError(LsError lsError) {
        mAsrState = 0;
        resetAsrUI();
    }

    /**
     * Marks recording (state 1), then posts the tip text and the opening wave animation to the
     * main thread.
     */
    @Override
    public void onRecordStart() {
        mAsrState = 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvVoiceTip.setText("点击结束");
                playWavAnim("start_enter_wav");
            }
        });
    }

    /**
     * Only a stop during recording moves the state to 2. A stop that arrives after a cancel, with
     * the state already 0, changes nothing.
     */
    @Override
    public void onRecordStop() {
        if (mAsrState == 1) {
            mAsrState = 2;//取消中
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvVoiceTip.setText("点击取消");
                    playWavAnim("start_quit_wav");
                }
            });
        }
    }

    /**
     * Cancels the engine and forces the idle state whatever the current state is; the caller
     * decides whether the UI resets too.
     */
    private void finishAsr(boolean resetAsrUi) {
        mAsrEngine.cancel();
        mAsrState = 0;
        if (resetAsrUi) {
            resetAsrUI();
        }
    }

    private void resetAsrUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playWavAnim("start_quit_wav");
                mTvVoiceTip.setText("点击开始");
            }
        });
    }

    /**
     * Returns the text before '|' in the third '_' piece; for example, "x_y_z|w" gives "z". With
     * fewer than three pieces, the whole value is returned.
     */
    private String getLevelId(String value) {
        String levelId = value;
        String[] values = value.split("_");
        if (values.length >= 3) {
            levelId = values[2].substring(0, values[2].indexOf("|"));
        }
        return levelId;
    }

    /**
     * Does nothing while data is already held. Otherwise it tries the cached comment for this part
     * and task after RxJavaUtil.filerData. Only when that yields null does it ask the server,
     * whose reply comes back as 10017.
     */
    private void getCommentData() {
        if (null == netCommentData) {
            netCommentData = CacheDataManager.getNetCommentData(getApplicationContext(), currentPartPosition, mTaskId);
            RxJavaUtil.filerData(netCommentData);
            if (null == netCommentData) {
                showLoadingDialog("loading...");
                TcpUtil.getPartCompositionInfo(mTaskId, currentPartPosition, mSuperHandler);
            } else {
                assignCommentData();
            }
        }
    }

    /**
     * Sizes the advice panel to fit its rows, then shows the rows in reverse order. The list is
     * reversed in place before it is handed to the adapter.
     */
    private void assignCommentData() {
        if (null != netCommentData && null != netCommentData.getNcourselist()) {
            // Each row takes 40 dp, plus 18 dp at top and bottom. Fewer than 3 rows get the
            // two-row height of 116 dp. Five rows give 236 dp, which is under the 300 dp limit and
            // is used. Eight rows give 356 dp, so the height from the layout is kept.
            int modifyHeight = PxUtis.dipTopx(this, 40) * netCommentData.getNcourselist().getDetail().size() + PxUtis.dipTopx(this, 18) * 2;
            if (netCommentData.getNcourselist().getDetail().size() < 3) {
                ((RelativeLayout.LayoutParams) flModify.getLayoutParams()).height = PxUtis.dipTopx(this, 40) * 2 + PxUtis.dipTopx(this, 18) * 2;
            } else if (modifyHeight < PxUtis.dipTopx(this, 300)) {
                ((RelativeLayout.LayoutParams) flModify.getLayoutParams()).height = modifyHeight;
            }
            List<NetCommentMainPoint> list = netCommentData.getNcourselist().getDetail();
            Collections.reverse(list);
            modifyIdeaAdapter.setList(list);
        }

    }

    /**
     * Parses the cached writing plan on an io thread and stores it in writePlanData on the main
     * thread.
     */
    private void getPlanData() {
        Observable.create(new ObservableOnSubscribe<WritePlanData>() {
            @Override
            public void subscribe(ObservableEmitter<WritePlanData> e) throws Exception {
                String planData = CacheDataManager.getPlanData();
                WritePlanData data = new Gson().fromJson(planData, WritePlanData.class);
                e.onNext(data);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverAdapter<WritePlanData>() {
            @Override
            public void onNext(WritePlanData plandata) {
                writePlanData = plandata;
            }
        });
    }

    /**
     * Plays the wave images beside the voice button. "start_enter_wav" shows them, plays the entry
     * frames, and after the sum of those frame durations switches both to the small animation; for
     * example, 6 frames of 50 ms give 300 ms. "start_quit_wav" plays the exit frames and hides
     * both images after their total duration.
     */
    private void playWavAnim(String wavName) {
        switch (wavName) {
            case "start_enter_wav":
                // Drops a switch still pending from an earlier start, so only the latest one
                // fires.
                mSuperHandler.removeCallbacks(animEnterRunnable);
                ivLeftWav.setVisibility(View.VISIBLE);
                ivRightWav.setVisibility(View.VISIBLE);

                ivLeftWav.setBackgroundResource(R.drawable.enter_anim);
                ivRightWav.setBackgroundResource(R.drawable.enter_anim_right);
                AnimationDrawable leftEnterAnim = (AnimationDrawable) ivLeftWav.getBackground();
                AnimationDrawable rightEnterAnim = (AnimationDrawable) ivRightWav.getBackground();
                int delayEnterMillis = 0;
                for (int fi = 0; fi < leftEnterAnim.getNumberOfFrames(); fi++) {
                    delayEnterMillis += leftEnterAnim.getDuration(fi);
                }

                leftEnterAnim.start();
                rightEnterAnim.start();
                // The runnables are created once and reused, so removeCallbacks finds the one
                // posted before.
                if (null == animEnterRunnable) {
                    animEnterRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ivLeftWav.setBackgroundResource(R.drawable.smale_anim);
                            ivRightWav.setBackgroundResource(R.drawable.smale_anim_right);
                            AnimationDrawable leftAnim = (AnimationDrawable) ivLeftWav.getBackground();
                            AnimationDrawable rightAnim = (AnimationDrawable) ivRightWav.getBackground();
                            leftAnim.start();
                            rightAnim.start();
                        }
                    };
                }
                mSuperHandler.postDelayed(animEnterRunnable, delayEnterMillis);
                break;

            case "start_quit_wav":
                mSuperHandler.removeCallbacks(animQuitRunnable);
                ivLeftWav.setBackgroundResource(R.drawable.quit_anim);
                ivRightWav.setBackgroundResource(R.drawable.quit_anim_right);
                AnimationDrawable quitLeftAnim = (AnimationDrawable) ivLeftWav.getBackground();
                AnimationDrawable quitRightAnim = (AnimationDrawable) ivRightWav.getBackground();
                quitLeftAnim.start();
                quitRightAnim.start();
                int delayQuitMillis = 0;
                for (int fi = 0; fi < quitLeftAnim.getNumberOfFrames(); fi++) {
                    delayQuitMillis += quitLeftAnim.getDuration(fi);
                }

                if (null == animQuitRunnable) {
                    animQuitRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ivLeftWav.setVisibility(View.INVISIBLE);
                            ivRightWav.setVisibility(View.INVISIBLE);
                        }
                    };
                }
                mSuperHandler.postDelayed(animQuitRunnable, delayQuitMillis);
                break;
        }
    }

    /**
     * Builds the part popup on first use and reuses it afterwards. Its rows therefore reflect
     * mLastPartPosition as it was on that first call, and later changes arrive only through
     * updateSelectPopData. The popup drops down over the bar, raised by 53 dp.
     */
    private void showSelectPop() {
        if (popupWindow == null) {
            Object[] objects = DialogUtil.getCaseSelectPop(this);
            popupWindow = (PopupWindow) objects[0];
            popView = (PopCaseSelectView) objects[1];
            popView.setAdapterClick(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Popup positions are one above part indices. Choosing another part recolours
                    // the rows, saves the current text under the old part, and then loads the
                    // chosen one.
                    if (position - 1 != currentPartPosition) {
                        updateSelectPopData(currentPartPosition, position - 1);
                        CacheDataManager.saveWriteContentData(WriteActivity.this, currentPartPosition, mTaskId, etWriteContent.getText().toString());
                        currentPartPosition = position - 1;
                        mPartName = partList.get(currentPartPosition).getPartName();
                        tvPart.setText(String.format("第%d部分：", currentPartPosition + 1));
                        tvTitle.setText(partList.get(currentPartPosition).getPartName());
                        showModifyTip(mIsShowModifyTip);
                        updateWriteContent();
                    }
                    popupWindow.dismiss();
                }
            });
            popView.setOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the title and modify controls keep the popup open; any other view
                    // routed here closes it.
                    switch (v.getId()) {
                        case R.id.ivModify:
                        case R.id.tvCompositionTitle:
                            break;
                        default:
                            popupWindow.dismiss();
                            break;
                    }
                }
            });
            createSelectPopData();
            popView.setTitle(compositionTitle);
        }
        popupWindow.showAsDropDown(rlBar, 0, -PxUtis.dipTopx(this, 53));
    }

    /**
     * Builds one row per part name, with a one-based index. Parts up to the furthest one reached
     * are clickable, the current part in the highlight colour and the rest in the normal colour.
     * Later parts are not clickable and are greyed. If either part string is empty, no list is
     * built and partList stays null.
     */
    private void createSelectPopData() {
        if (TextUtils.isEmpty(allPartsStr) || TextUtils.isEmpty(mAllPartId)) {
            return;
        }
        partList = new ArrayList<>();
        String[] split = allPartsStr.split("\\|");
        if (split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                PopCaseSelectData data = new PopCaseSelectData();
                data.setIndex(i + 1);
                data.setPartName(split[i]);
                if (i <= mLastPartPosition) {
                    data.setClick(true);
                    if (i == currentPartPosition) {
                        data.setIndexColor(Color.parseColor("#FB7C53"));
                        data.setPartNameColor(Color.parseColor("#FB7C53"));
                    } else {
                        data.setIndexColor(Color.parseColor("#333333"));
                        data.setPartNameColor(Color.parseColor("#333333"));
                    }
                } else {
                    data.setClick(false);
                    data.setIndexColor(Color.parseColor("#ABABAB"));
                    data.setPartNameColor(Color.parseColor("#ABABAB"));
                }
                partList.add(data);
                if (popView != null) {
                    popView.setList(partList);
                }
            }
        }
    }

    /**
     * Moves the highlight from the old part to the new one when both indices are inside the list,
     * then refreshes the popup.
     */
    private void updateSelectPopData(int oldPosition, int currentPosition) {
        if (null != partList) {
            if (oldPosition < partList.size() && currentPosition < partList.size()) {
                PopCaseSelectData oldSelectData = partList.get(oldPosition);
                oldSelectData.setIndexColor(Color.parseColor("#333333"));
                oldSelectData.setPartNameColor(Color.parseColor("#333333"));

                PopCaseSelectData newSelectData = partList.get(currentPosition);
                newSelectData.setIndexColor(Color.parseColor("#FB7C53"));
                newSelectData.setPartNameColor(Color.parseColor("#FB7C53"));
            }
            if (popView != null) {
                popView.setList(partList);
            }
        }
    }

    /**
     * Builds the title dialog once and refills it with the current title each time it opens.
     * Confirm closes it only for non-empty input, and sends a request only when the text differs
     * from the current title. The reply arrives as 10013.
     */
    private void showModifyCompositionTitleDialog() {
        if (null == modifyDialog) {
            Object[] objects = DialogUtil.getDialog(this);
            modifyDialog = (YqCommonDialog) objects[0];
            titleView = (DialogView) objects[1];
            titleView.setDialogType(5);
            titleView.setConfirmContent("提交");
            titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    if (!TextUtils.isEmpty(titleView.getEditConetnt())) {
                        modifyDialog.dismiss();
                        if (!titleView.getEditConetnt().equals(compositionTitle)) {
                            showLoadingDialog("loading...");
                            TcpUtil.updateCompositionTitle(titleView.getEditConetnt(), mTaskId, mSuperHandler);
                        }
                    }
                }
            });
        }
        titleView.setEditContent(compositionTitle);
        modifyDialog.show();
    }

    /**
     * Creates the guide dialog once; dismissing it stops any audio started by playVoice.
     */
    private void showGuideDialog(String title, String content) {
        if (null == dialog) {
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
        dialogGuideView.setContent(title, content);
        dialog.show();
    }

    /**
     * Stops the previous audio before starting the new URL, so only one guide plays at a time.
     */
    private void playVoice(String voiceUrl) {
        SimpleMediaPlayer.getInstance().stop();
        SimpleMediaPlayer.getInstance().playUrlAsync(voiceUrl);
    }

    /**
     * Posted on mSuperHandler by playWavAnim; null until the first entry or exit animation runs.
     */
    Runnable animEnterRunnable, animQuitRunnable;
}
