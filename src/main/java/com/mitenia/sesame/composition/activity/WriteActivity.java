/*
 * Lets a student write one part of a multi-part composition by dictation or by a symbol grid and
 * keyboard, with a drawer listing the parts, a popup for picking a part, and a slide-out panel of
 * revision points. The text of each part is cached through CacheDataManager under the part
 * position and mTaskId: it is saved before the drawer or popup switches parts and when the
 * activity pauses, and updateWriteContent restores it. Network calls go through TcpUtil with
 * mSuperHandler, and their replies come back into handleMessage as numbered messages. Speech
 * arrives through the LsAsrListener callbacks, which move mAsrState between idle, recording and
 * stopping and insert recognised text at the cursor. Any part switch must save under the old
 * currentPartPosition before that field changes.
 */
package com.mitenia.sesame.composition.activity;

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
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.solnedex.api.LsAsrEngine;
import com.solnedex.api.LsAsrListener;
import com.solnedex.api.LsError;
import com.ax.yqview.ThumbnailView;
import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.adapter.DrawerAdapter;
import com.mitenia.sesame.composition.adapter.ModifyIdeaAdapter;
import com.mitenia.sesame.composition.adapter.WriteSymbolAdapter;
import com.mitenia.sesame.composition.data.data.PlanData;
import com.mitenia.sesame.composition.data.data.PopCaseSelectData;
import com.mitenia.sesame.composition.data.data.SymbolData;
import com.mitenia.sesame.composition.data.data.WritePlanData;
import com.mitenia.sesame.composition.data.net.NetCommentData;
import com.mitenia.sesame.composition.data.net.NetCommentMainPoint;
import com.mitenia.sesame.composition.data.net.NetCompositionTaskData;
import com.mitenia.sesame.composition.data.net.NetPartTaskData;
import com.mitenia.sesame.composition.data.net.NetncourseList;
import com.mitenia.sesame.composition.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.interfaces.OnItemLongClickListener;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.KeyboardUtils;
import com.mitenia.sesame.composition.util.ParseUtil;
import com.mitenia.sesame.composition.util.Pref;
import com.mitenia.sesame.composition.util.PxUtis;
import com.mitenia.sesame.composition.util.RxJavaUtil;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.TempDataUtils;
import com.mitenia.sesame.composition.util.Util;
import com.mitenia.sesame.composition.util.log.DLog;
import com.mitenia.sesame.composition.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.DialogCompositionTitleView;
import com.mitenia.sesame.composition.view.DialogGuideView;
import com.mitenia.sesame.composition.view.LoadingDialog;
import com.mitenia.sesame.composition.view.PopCaseSelectView;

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

public class WriteActivity extends CompositionBaseActivity implements View.OnClickListener, LsAsrListener {

    /**
     * KEYBOARD_SHOW and KEYBORAD_HIDE are message codes read in handleMessage. The hide code
     * slides the symbol bar back in and puts ivKey into voice mode; the show code is accepted and
     * ignored.
     */
    private static final int KEYBOARD_SHOW = 3;
    private static final int KEYBORAD_HIDE = 4;
    /**
     * INPUT_KEYBOARD and INPUT_ASR are the two values stored as ivKey's tag. The input mode is
     * recorded in that tag rather than in a field, and changeKeyboard, onResume, handleMessage and
     * the keyboard animation listener all read it back from the view.
     */
    private static final int INPUT_KEYBOARD = 1;

    private static final int INPUT_ASR = 2;
    // 删除单个文字
    private static final int MSG_DELETE_WORD = 10;

    // asr state : 0 idle; 1 recording; 2 stopping
    private int mAsrState;

    /**
     * Set by a long press on the symbol grid. While it is true, MSG_DELETE_WORD keeps rescheduling
     * itself and deletes one character per message. The next short item click clears it and
     * inserts nothing.
     */
    private boolean longPress;
    private int keyBoardHeight;
    private int rootViewVisibleHeight;
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private String compositionTitle;
    /**
     * Zero-based index of the part being edited. Together with mTaskId it is the cache key for
     * drafts, comment data and stars, and the part label shows it plus one, so index 0 reads as
     * part 1.
     */
    private int currentPartPosition;
    /**
     * allPartsStr holds the part names separated by "|". It is split in getSendvalue and
     * createSelectPopData alongside mAllPartId, which holds the matching "|"-separated ids in the
     * same order.
     */
    private String mPartName,allPartsStr;
    private TextView tvPart, tvTitle, tvWordCount, tvDrawerTitle, tvWatchCase, tvModifyBg, tvPreview, mTvVoiceTip;
    /**
     * Height of llFoot, read on the first keyboard switch and reused as the slide distance for the
     * bar in both directions, including in the KEYBORAD_HIDE branch.
     */
    private int asrHeight;
    private WriteSymbolAdapter symbolAdapter;
    private List<SymbolData> list;
    private ImageView ivKey, ivDrawerControl, ivEye, ivDismiss, ivLeftWav, ivRightWav, viModify, imgQuit;
    private ImageView ivModify;
    private ImageView mIvVoice;
    private ThumbnailView ivCommit;
    private FrameLayout flModify;
    private DrawerAdapter drawerAdapter;
    private ModifyIdeaAdapter modifyIdeaAdapter;
    private EditText etWriteContent;
    private RecyclerView rvDrawerRecyclerView, rvKeyRecyclerView, rvModify;
    private LinearLayout llFoot;
    private RelativeLayout rlBar;
    private LinearLayout llPreview;
    /**
     * Taken from the intent and forwarded unchanged to the case and comment screens and to the
     * submission. getLevelId also parses it to pick default content.
     */
    private String sendValue = "";
    private int mTaskId;

    /**
     * The engine comes from a shared getInstance, so initData initialises it only when
     * isInitialized reports false. A later instance of this screen reuses the earlier setup.
     */
    private LsAsrEngine mAsrEngine = LsAsrEngine.getInstance();

    private WritePlanData writePlanData;
    private YqCommonDialog modifyDialog, dialog;
    private DialogCompositionTitleView titleView;
    private DialogGuideView dialogGuideView;
    private LoadingDialog loadingDialog;
    private NetCommentData netCommentData;
    /**
     * Guide courses already fetched, keyed by the revision point's zid. A second tap on the same
     * point opens the guide and audio without sending another request.
     */
    private Map<String, NetncourseList> writeGuideMap = new HashMap<>();

    private View vLine;

    private PopupWindow popupWindow;
    private PopCaseSelectView popView;
    private List<PopCaseSelectData> partList;
    /**
     * Furthest part index reached. It starts at the entry position, advances only in onNewIntent,
     * and decides which popup entries can be picked.
     */
    private int mLastPartPosition;
    private String mAllPartId;
    private DrawerLayout drawerLayout;
    /**
     * Whether the revision panel appears. It is set from the intent and reapplied through
     * showModifyTip on every part switch.
     */
    private boolean mIsShowModifyTip;


    @Override
    public void initView() {
        // ADJUST_RESIZE makes the window shrink while the soft keyboard is up, so the editor and
        // the bottom bar stay above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The intent fields are read before any view is bound. Everything that follows, including
        // the labels set in initData, relies on compositionTitle, the part position and the part
        // name.
        parseIntent();
        tvWordCount = (TextView) findViewById(R.id.tvWordCount);
        rlBar = (RelativeLayout) findViewById(R.id.bar);
        ivDrawerControl = (ImageView) findViewById(R.id.iv_drawer_control);
        tvPart = (TextView) findViewById(R.id.tvPart);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivEye = (ImageView) findViewById(R.id.ivEye);
        tvWatchCase = (TextView) findViewById(R.id.tvWatchCase);
        imgQuit = (ImageView) findViewById(R.id.imgQuit);
        tvWatchCase.setOnClickListener(this);
        ivEye.setOnClickListener(this);
        imgQuit.setOnClickListener(this);
        tvDrawerTitle = (TextView) findViewById(R.id.tvDrawerTitle);
        tvDrawerTitle.setOnClickListener(this);
        viModify = (ImageView) findViewById(R.id.viModify);
        viModify.setOnClickListener(this);
        ivDismiss = (ImageView) findViewById(R.id.ivDismiss);
        llPreview = (LinearLayout) findViewById(R.id.llPreview);
        tvPreview = (TextView) findViewById(R.id.tv_preview);
        vLine = findViewById(R.id.vLine);

        rvDrawerRecyclerView = (RecyclerView) findViewById(R.id.rvDrawerRecyclerView);
        drawerAdapter = new DrawerAdapter(this);
        rvDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvDrawerRecyclerView.setAdapter(drawerAdapter);
        ivCommit = (ThumbnailView) findViewById(R.id.iv_commit);
        etWriteContent = (EditText) findViewById(R.id.et_write_content);
        llFoot = (LinearLayout) findViewById(R.id.llFoot);
        ivKey = (ImageView) findViewById(R.id.ivKey);
        rvKeyRecyclerView = (RecyclerView) findViewById(R.id.rvKeyRecyclerView);

        symbolAdapter = new WriteSymbolAdapter(this);
        // Symbol keys are laid out six per row. Entries whose names match the delete names are
        // treated as actions in addClick; all other entries insert their symbol.
        rvKeyRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        rvKeyRecyclerView.setAdapter(symbolAdapter);
        list = TempDataUtils.getSymbol(getApplicationContext());
        symbolAdapter.setList(list);
        // The screen starts in voice-input mode: ivKey is tagged INPUT_ASR and the editor gets
        // KeyboardUtils.disableShowInput. changeKeyboard flips both states later.
        ivKey.setTag(INPUT_ASR);
        KeyboardUtils.disableShowInput(etWriteContent);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mIvVoice = (ImageView) findViewById(R.id.iv_voice);
        mTvVoiceTip = (TextView) findViewById(R.id.tv_voice_tip);
        rvModify = (RecyclerView) findViewById(R.id.rvModify);
        ivModify = (ImageView) findViewById(R.id.ivModify);
        flModify = (FrameLayout) findViewById(R.id.flModify);

        ivModify.setOnClickListener(this);
        tvModifyBg = (TextView) findViewById(R.id.tvModifyBg);
        tvModifyBg.setOnClickListener(this);
        ivLeftWav = (ImageView) findViewById(R.id.ivLeftWav);
        ivRightWav = (ImageView) findViewById(R.id.ivRightWav);
    }

    @Override
    public void initData() {
        tvDrawerTitle.setText(String.format("《%s》", compositionTitle));
        tvPart.setText(String.format("第%d部分：", currentPartPosition + 1));
        tvTitle.setText(mPartName);

        //加载左侧任务列表数据
        RxJavaUtil.loadDrawerDataList(allPartsStr, mTaskId, new ObserverAdapter<List<PlanData>>() {
            @Override
            public void onNext(List<PlanData> planDatas) {
                // updateWriteContent runs only after the drawer list has been set, so the first
                // draft shown is loaded once the part entries are in the adapter.
                drawerAdapter.setList(planDatas);
                updateWriteContent();
            }
        });

        // The port is cast to short to fit the engine's setter. Debug output is switched off
        // before any initialisation.
        mAsrEngine.setAsrServerAddress(App.getAsrIp(), (short) 8003);
        mAsrEngine.setDebug(false);
        // Initialisation is asynchronous. The recognition parameters can only be applied inside
        // onInitEnd once err is null. An init failure shows a toast, while a failure in setParams
        // is only printed.
        if (!mAsrEngine.isInitialized()) {
            mAsrEngine.InitAsync(getApplication(), LsAsrEngine.InitMode.ONLINE,
                    "appname=SDO_Customer_Service,appkey=YOUR_APP_KEY,configpath=/sdcard/.mitenia/embedded_asr/recog_dnn_fixed.ini",
                    new LsAsrEngine.OnInitListener() {
                        @Override
                        public void onInitEnd(LsError err) {
                            if (err == null) {
                                try {
                                    // These parameters turn on speech detection with a 5000 ms
                                    // timeout and partial results, and they append the user name
                                    // from Pref as extra info. Because of the partial results,
                                    // onResult can be called several times before isLast.
                                    final String params = "Speech_saving = false,Speech_detection = true,Speech_detection_timeout = 5000,Speech_segmentation = false,Play_sound_effect = true,Asr_Enable_Partial_Result = true,Asr_Result_Format = 0,Asr_Engine_Name = zuowen,Extra_info = toyid=" + Pref.getUserName();
                                    mAsrEngine.setParams(params);
                                } catch (LsError lsError) {
                                    lsError.printStackTrace();
                                }
                            } else {
                                CToast.showCustomToast(getApplicationContext(), "load resource failed!");
                            }
                        }
                    });
        }

        // 获取一句话作文修改部分数据
        getPlanData();
        // The revision adapter must exist before showModifyTip runs at the end of this method,
        // because getCommentData passes its list into modifyIdeaAdapter.
        modifyIdeaAdapter = new ModifyIdeaAdapter(this);
        rvModify.setLayoutManager(new LinearLayoutManager(this));
        rvModify.setAdapter(modifyIdeaAdapter);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Requesting focus for the drawer and making its view clickable lets the open
                // drawer consume touches instead of passing them to the editor underneath.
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

        // Called last, so the comment data for the starting part goes into the adapter created
        // above.
        showModifyTip(mIsShowModifyTip);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this screen for another part. Only the position, the name and the tip flag are
        // read from the new bundle; the task id, title, part lists and sendValue keep their
        // earlier values.
        super.onNewIntent(intent);
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        if (bundle != null){
            currentPartPosition = bundle.getInt("part_position");
            mPartName = bundle.getString("part_name");
            mIsShowModifyTip = bundle.getBoolean("show_modify_tip");
            tvPart.setText(String.format("第%d部分：", currentPartPosition + 1));
            tvTitle.setText(mPartName);
            showModifyTip(mIsShowModifyTip);
            updateWriteContent();

            // Moving past the furthest part reached unlocks that part in the drawer. The loop
            // counts only title entries. For example, with entries title, item, title, item, title
            // and currentPartPosition 2, the third title matches and gets the cached star, zero
            // commits and learn set. mLastPartPosition then advances, so this runs once per new
            // part.
            if (currentPartPosition > mLastPartPosition){
                int count = 0;
                for (PlanData planData : drawerAdapter.getList()){
                    if (!planData.isTitle()){
                        continue;
                    }
                    if (count == currentPartPosition){
                        planData.setStar(CacheDataManager.getNetCommentStar(getApplicationContext(), currentPartPosition, mTaskId));
                        planData.setCommitCount(0);
                        planData.setLearn(true);
                        break;
                    }
                    count ++;
                }
                mLastPartPosition = currentPartPosition;
            }
        }
    }

    /**
     * Both views are made visible first and hidden again when show is false. When show is true,
     * netCommentData is cleared so that getCommentData reloads the comments for the current part
     * instead of keeping the previous part's.
     */
    private void showModifyTip(boolean show) {
        flModify.setVisibility(View.VISIBLE);
        ivModify.setVisibility(View.VISIBLE);
        if (show) {
            netCommentData = null;
            getCommentData();
        } else {
            flModify.setVisibility(View.GONE);
            ivModify.setVisibility(View.GONE);
        }
    }

    /**
     * Missing keys fall back to empty strings or zero. With no bundle at all, every field keeps
     * its default. mLastPartPosition starts equal to the entry part, so no later part counts as
     * reached yet.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            compositionTitle = bundle.getString("extra_composition_title", "");
            sendValue = bundle.getString("intent_extra_sendvalue", "");
            mTaskId = bundle.getInt("intent_extra_task_id", 0);
            currentPartPosition = bundle.getInt("part_position", 0);
            mPartName = bundle.getString("part_name", "");
            allPartsStr = bundle.getString("part_name_array","");
            mAllPartId = bundle.getString("part_id_array", "");
            mIsShowModifyTip = bundle.getBoolean("show_modify_tip");
            mLastPartPosition = currentPartPosition;
        }
    }

    @Override
    public void addClick() {
        symbolAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DLog.e("onItemClick");
                // The first click after a long press only ends the repeated deletion: it clears
                // the flag, drops any queued MSG_DELETE_WORD, and returns before a symbol is
                // inserted.
                if (longPress) {
                    longPress = false;
                    mSuperHandler.removeMessages(MSG_DELETE_WORD);
                    return;
                }
                SymbolData symbolData = symbolAdapter.getData(position);
                Editable editable = etWriteContent.getText();// 先获取Editext当前的值
                // The delete key removes the one character before the cursor. With the cursor at
                // position 0 nothing changes.
                if ("删除".equals(symbolData.getName())) {
                    int selectionStart = etWriteContent.getSelectionStart();
                    if (selectionStart > 0)
                        editable.delete(selectionStart - 1, selectionStart);
                } else if ("一键删除".endsWith(symbolData.getName())) {
                    // Clearing all text asks for confirmation first. setText("") also goes through
                    // EditWatcher, so the counter drops to zero.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(WriteActivity.this);
                    dialog.setMessage("清除所有文字");
                    dialog.setCancelable(true);
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            etWriteContent.setText("");
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.create().show();
                } else {
                    // Any other key inserts its symbol at the cursor. For example, "abc" with the
                    // cursor at 1 and a comma key becomes "a，bc"; at the end of the text, append
                    // and insert give the same result.
                    int selectionStart = etWriteContent.getSelectionStart();
                    if (selectionStart == etWriteContent.length()) {
                        // 将点击的新的符号添加到原有的后面
                        editable.append(symbolData.getSymbol());
                    } else {
                        // 将光标前后分割 然后中间插入符号
                        editable.insert(selectionStart, symbolData.getSymbol());
                    }
                }
            }
        });

        symbolAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                DLog.e("OnItemLongClickListener");
                // The flag is set for every long-pressed key, so the next click on any key is
                // swallowed. Only the delete key starts repeating: the first deletion comes 100 ms
                // later, and handleMessage then repeats every 50 ms.
                longPress = true;
                if ("删除".endsWith(symbolAdapter.getData(position).getName())) {
                    // 如果是删除键
                    mSuperHandler.sendEmptyMessageDelayed(MSG_DELETE_WORD, 100);
                }
                return false;
            }
        });
        EditWatcher textWatcher = new EditWatcher();
        etWriteContent.addTextChangedListener(textWatcher);
        etWriteContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        etWriteContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the editor cancels any running recognition and resets the voice tip, so
                // dictation stops while the cursor is being moved.
                finishAsr(true);
            }
        });
        // 触摸事件(获取文本编辑框中触摸的文字)
        etWriteContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Maps the touch point to a character offset. Padding is subtracted and scroll is
                // added to get coordinates inside the text layout, then the line under y and the
                // offset nearest to x on that line are looked up. For example, a touch at x 120
                // with left padding 20 and no scroll gives layout x 100.
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= widget.getTotalPaddingLeft();

                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // ClickableSpans are looked up at that offset. Only on ACTION_UP is the first
                    // span given the offset, so it can check the character just before it. The
                    // listener returns false, so the editor still handles the touch itself.
                    ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            ((MyClickableSpan) link[0]).onClick(widget, off);
                        }
                    }

                }
                return false;
            }
        });
        drawerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlanData planData = drawerAdapter.getData(position);
                // A part that has submissions closes this screen and opens its comments. index is
                // one-based, so index 3 opens position 2.
                if (planData.getCommitCount() > 0) {
                    finish();
                    gotoCommentActivity(planData.getIndex() - 1, planData.getContent());
                } else if (planData.isLearn()) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    // Picking a different unlocked part saves the current text under the old
                    // position before currentPartPosition changes; in the other order the text
                    // would be stored under the new part. Parts with no commits and no learn flag
                    // only show a toast.
                    if (planData.getIndex() - 1 != currentPartPosition) {
                        CacheDataManager.saveWriteContentData(WriteActivity.this, currentPartPosition, mTaskId, etWriteContent.getText().toString());
                        currentPartPosition = planData.getIndex() - 1;
                        mPartName = planData.getContent();
                        tvPart.setText(String.format("第%d部分：", currentPartPosition + 1));
                        tvTitle.setText(planData.getContent());
                        showModifyTip(mIsShowModifyTip);
                        updateWriteContent();
                    }
                } else {
                    CToast.showCustomToast(getApplicationContext(), "该部分还没有提交记录！");
                }
            }
        });

        modifyIdeaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NetCommentMainPoint netCommentMainPoint = modifyIdeaAdapter.getData(position);
                // A course already in writeGuideMap opens the guide and its audio at once.
                // Otherwise a non-empty zid shows the loading dialog and asks TcpUtil for it, and
                // the reply comes back through mSuperHandler. An empty zid does nothing.
                if (writeGuideMap.containsKey(netCommentMainPoint.getZid())) {
                    NetncourseList literaryCourse = writeGuideMap.get(netCommentMainPoint.getZid());
                    showGuideDialog(literaryCourse.getNcourselist().getLabelQuest(), literaryCourse.getNcourselist().getLabelAnswer());
                    playVoice(String.format("http://tts.example/ogg/boy/%s", literaryCourse.getNcourselist().getWav()));
                } else {
                    if (!TextUtils.isEmpty(netCommentMainPoint.getZid())) {
                        showLoadingDialog("loading...");
                        TcpUtil.getAdviceVoice(netCommentMainPoint.getZid(), mSuperHandler);
                    }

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

    @Override
    protected void saveDataBeforeQuit() {
        // Records where the user left the task, passing the "write" tag, the current part and the
        // modify-time flag from Pref.
        CacheDataManager.saveQuitCompositionData(this, currentPartPosition, mTaskId, "write", Pref.isPlusOneModifyTime());
    }

    protected void onPause() {
        super.onPause();
        // Recognition is cancelled without posting a UI reset. The text is then saved for the
        // current part, and updateWriteContent finds that draft first the next time this part
        // loads.
        finishAsr(false);
        rootViewVisibleHeight = 0;

        CacheDataManager.saveWriteContentData(this, currentPartPosition, mTaskId, etWriteContent.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In voice mode, focus moves to tvWatchCase so the editor is not focused on return, and
        // disableShowInput is applied to the editor again.
        if (ivKey.getTag() != null && (int) ivKey.getTag() == INPUT_ASR) {
            tvWatchCase.setFocusable(true);
            tvWatchCase.setFocusableInTouchMode(true);
            tvWatchCase.requestFocus();
            tvWatchCase.requestFocusFromTouch();
            KeyboardUtils.disableShowInput(etWriteContent);
        }
    }

    private void updateWriteContent(){
        // Text is chosen in this order: the saved draft; otherwise the part content from the
        // cached task info, when its tid equals mTaskId and the part index is in range; otherwise
        // default content for the part and the level id from sendValue. For example, a cached task
        // with three parts and currentPartPosition 3 skips the task info.
        String savedContent = CacheDataManager.getWriteContentData(this, currentPartPosition, mTaskId);
        if (!TextUtils.isEmpty(savedContent)) {
            etWriteContent.setText(savedContent);
            // Only the draft path sets the counter here; the other path relies on EditWatcher
            // reacting to setText.
            tvWordCount.setText(etWriteContent.getText().length() + "字");
        } else {//加载网络或者本地数据
            String content = "";
            String netCompositionData = CacheDataManager.getTaskInfoData();
            NetCompositionTaskData taskData = new Gson().fromJson(netCompositionData, NetCompositionTaskData.class);
            if (taskData != null && taskData.getTid() == mTaskId){
                if (taskData.getParts() != null && currentPartPosition < taskData.getParts().size()){
                    NetPartTaskData partTaskData = taskData.getParts().get(currentPartPosition);
                    content = partTaskData.getContent();
                }
            }
            if (TextUtils.isEmpty(content)) {
                content = CacheDataManager.getDefaultContentData(getApplicationContext(), currentPartPosition, getLevelId(sendValue));
            }
            etWriteContent.setText(content);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Handles both the local timing messages and the replies sent to mSuperHandler by the
        // TcpUtil calls in this screen.
        switch (msg.what) {
            case KEYBORAD_HIDE:
                // Same as the keyboard-to-voice switch in changeKeyboard, minus hiding the
                // keyboard: the bar slides up from asrHeight to 0 over 300 ms, and the tag returns
                // to INPUT_ASR.
                ObjectAnimator animator = ObjectAnimator.ofFloat(llFoot, "translationY", asrHeight, 0)
                        .setDuration(300);
                llFoot.setVisibility(View.VISIBLE);
                animator.start();

                ivKey.setImageResource(R.mipmap.write_key_icon);
                ivKey.setTag(INPUT_ASR);
                break;
            case KEYBOARD_SHOW:
                break;
            case MSG_DELETE_WORD:
                // Repeats one deletion every 50 ms while longPress holds. When the cursor reaches
                // 0, longPress is cleared, and the message that is still queued then returns
                // without effect, which ends the loop.
                if (longPress) {
                    Editable editable = etWriteContent.getText();
                    int selectionStart = etWriteContent.getSelectionStart();
                    if (selectionStart > 0)
                        editable.delete(selectionStart - 1, selectionStart);
                    else
                        longPress = false;
                    mSuperHandler.sendEmptyMessageDelayed(MSG_DELETE_WORD, 50);
                }
                break;
            // Branch 48 closes the loading dialog as a success and takes the new composition title
            // from msg.obj, showing it in the drawer header.
            case 48:
                if (loadingDialog != null){
                    loadingDialog.dismissWithSuccess("更新成功");
                }
                compositionTitle = (String) msg.obj;
                tvDrawerTitle.setText(compositionTitle);
                break;
            // Branch 49 closes the loading dialog as a failure, showing the text in msg.obj or a
            // default message when msg.obj is null.
            case 49:
                if (loadingDialog != null){
                    if (msg.obj != null){
                        loadingDialog.dismissWithFailure((String) msg.obj);
                    }else {
                        loadingDialog.dismissWithFailure("更新失败");
                    }
                }
                break;
            // Branch 50 receives a course. Only a course with details is cached under its zid,
            // shown in the guide dialog and played.
            case 50:
                loadingDialog.dismiss();
                NetncourseList literaryCourse = (NetncourseList) msg.obj;
                if (literaryCourse.getNcourselist() != null) {
                    writeGuideMap.put(literaryCourse.getZid(), literaryCourse);
                    showGuideDialog(literaryCourse.getNcourselist().getLabelQuest(), literaryCourse.getNcourselist().getLabelAnswer());
                    playVoice(String.format("http://tts.example/ogg/boy/%s", literaryCourse.getNcourselist().getWav()));
                }
                break;
            // Branch 51 closes the loading dialog as a failure, with msg.obj's text or a default
            // message.
            case 51:
                if (msg.obj != null){
                    loadingDialog.dismissWithFailure((String) msg.obj);
                }else{
                    loadingDialog.dismissWithFailure("音频加载失败");
                }
                break;

            case 52:
                // Branch 52 asks TcpUtil for the task info of mTaskId again.
                TcpUtil.getCompositionTaskInfo(mTaskId, false, true, mSuperHandler);
                break;
            case 53:
                if (msg.obj != null){
                    loadingDialog.dismissWithFailure();
                    CToast.showCustomToast(this, (String) msg.obj);
                }
                break;
            // Branch 54 closes the loading dialog as a success, closes this screen and opens the
            // comments for the current part. Branch 53 shows msg.obj in a toast, and branch 55
            // only marks failure.
            case 54:
                loadingDialog.dismissWithSuccess();
                finish();
                gotoCommentActivity(currentPartPosition, mPartName);
                break;
            case 55:
                loadingDialog.dismissWithFailure();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivEye:
            case R.id.tvWatchCase:
                gotoCaseActivity();
                break;
            case R.id.ivKey:
                // Recognition is stopped and the editor is given focus before the switch, so the
                // keyboard that changeKeyboard opens is attached to the editor.
                finishAsr(true);
                if (!etWriteContent.hasFocus()) {
                    etWriteContent.requestFocus();
                }
                changeKeyboard();
                break;
            case R.id.iv_drawer_control:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.iv_voice:
                // A tap while idle sets mAsrState to -1 before starting. No branch here matches
                // -1, so further taps are ignored until onRecordStart sets 1 or onError resets it
                // to 0. A tap while recording stops the engine; a tap while stopping cancels it.
                if (mAsrState == 0) {
                    mAsrState = -1;
                    mAsrEngine.start(LsAsrEngine.LaunchMode.ONLINE, this, 5000);
                } else if (mAsrState == 1) {
                    mAsrEngine.stop();
                } else if (mAsrState == 2) {
                    finishAsr(true);
                }
                break;
            case R.id.iv_commit:
                // Carriage returns are stripped before the empty check, so text made only of "\r"
                // counts as empty. The JSON carries the one-based part number, so
                // currentPartPosition 0 is sent as 1.
                String content = etWriteContent.getText().toString().replace("\r", "");
                if (TextUtils.isEmpty(content)) {
                    CToast.showCustomToast(this, "内容为空，无法提交！");

                }else{
                    showLoadingDialog("提交中...");
                    String params = ParseUtil.getJson(mTaskId, currentPartPosition + 1, content, getSendvalue());
                    TcpUtil.commitCompositionContent(params, currentPartPosition, mSuperHandler);
                }
                break;
            case R.id.tv_preview:
                // Preview is allowed only when the first drawer entry has at least one commit, so
                // it reads the drawer list loaded in initData.
                PlanData planData = drawerAdapter.getData(0);
                if (planData.getCommitCount() == 0) {
                    CToast.showCustomToast(getApplicationContext(), "此作文还没有提交记录！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_composition_title", compositionTitle);
                    bundle.putInt("intent_extra_task_id", mTaskId);
                    SkipUtil.gotoPreviewActivity(this, bundle);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }

                break;
            case R.id.tvPart:
            case R.id.tvTitle:
                showSelectPop();
                break;
            case R.id.ivDismiss:
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.viModify:
            case R.id.tvDrawerTitle:
                showModifyCompositionTitleDialog();
                drawerLayout.closeDrawers();
                break;
            case R.id.ivModify:
                // The backdrop's visibility is the open flag of the revision panel: GONE means
                // closed, and a tap slides the panel open.
                if (tvModifyBg.getVisibility() == View.GONE) {
                    drawModifyIdeaView();
                } else {
                    hideModifyIdeaView();
                }
                break;
            case R.id.tvModifyBg:
                hideModifyIdeaView();
                break;
            case R.id.imgQuit:
                showQuitTaskDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the revision panel, and only after that leaves the
        // screen.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)){
            drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }
        if (tvModifyBg.getVisibility() == View.VISIBLE) {
            hideModifyIdeaView();
        } else {
            super.onBackPressed();
        }
    }

    @NonNull
    private String getSendvalue() {
        // Builds the part segment from the matching id and name. For example, names "A|B|C", ids
        // "11|12|13" and currentPartPosition 1 give "12|B". If either string is empty or the index
        // is past either array, the segment stays empty. It is then joined with sendValue and the
        // title by ParseUtil.appendToStr.
        String sPart = "";

        if(!TextUtils.isEmpty(allPartsStr) && !TextUtils.isEmpty(mAllPartId)){
            String[] parts = allPartsStr.split("\\|");
            String[] partIds = mAllPartId.split("\\|");
            if (currentPartPosition < parts.length && currentPartPosition < partIds.length){
                sPart = partIds[currentPartPosition] + "|" + parts[currentPartPosition];
            }
        }

        return ParseUtil.appendToStr("_", sendValue, sPart, compositionTitle);
    }

    /**
     * 收起一句话作文修改提示
     */
    private void hideModifyIdeaView() {
        // Reverses drawModifyIdeaView: the icon and panel slide from minus the panel width back to
        // 0 while the backdrop fades from 0.5 to 0. The backdrop becomes GONE only when the
        // animation ends, so the panel counts as open until then.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        ObjectAnimator ivModifyAnim = ObjectAnimator.ofFloat(ivModify, "translationX", -flModify.getWidth(), 0);
        ObjectAnimator flModifyAnim = ObjectAnimator.ofFloat(flModify, "translationX", -flModify.getWidth(), 0);
        ObjectAnimator modifyBgAnim = ObjectAnimator.ofFloat(tvModifyBg, "alpha", .5f, 0f);
        animatorSet.play(ivModifyAnim).with(flModifyAnim).with(modifyBgAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tvModifyBg.setVisibility(View.GONE);
            }
        });

        animatorSet.start();
    }

    /**
     * 弹出一句话作文修改提示框
     */
    private void drawModifyIdeaView() {
        // The backdrop is set fully transparent before it is made visible, so it fades in from 0
        // to 0.5 instead of appearing at full alpha. The icon and the panel both slide left by the
        // panel's width, which keeps them moving together.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        tvModifyBg.setAlpha(0);
        tvModifyBg.setVisibility(View.VISIBLE);
        ObjectAnimator ivModifyAnim = ObjectAnimator.ofFloat(ivModify, "translationX", 0, -flModify.getWidth());
        ObjectAnimator flModifyAnim = ObjectAnimator.ofFloat(flModify, "translationX", 0, -flModify.getWidth());
        ObjectAnimator modifyBgAnim = ObjectAnimator.ofFloat(tvModifyBg, "alpha", 0f, .5f);
        animatorSet.play(ivModifyAnim).with(flModifyAnim).with(modifyBgAnim);
        animatorSet.start();
    }

    /**
     * 键盘切换
     */
    private void changeKeyboard() {
        // asrHeight is read only once, while llFoot is still showing. Going to keyboard mode
        // slides the bar down by that height over 300 ms; going back hides the keyboard, shows the
        // bar and slides it up again.
        if (asrHeight == 0)
            asrHeight = llFoot.getHeight();
        if (ivKey.getTag() != null) {
            int tag = (int) ivKey.getTag();
            if (tag == INPUT_ASR) {
                ivKey.setImageResource(R.mipmap.write_asr_voice);
                ivKey.setTag(INPUT_KEYBOARD);
                final ObjectAnimator animator = ObjectAnimator
                        .ofFloat(llFoot, "translationY", 0, asrHeight).setDuration(300);

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The tag is checked again when the animation ends. If the user switched
                        // back to voice mode during the 300 ms, the bar stays visible and no
                        // keyboard is opened.
                        if ((int) ivKey.getTag() == INPUT_KEYBOARD) {
                            llFoot.setVisibility(View.GONE);
                            // 开启键盘
                            KeyboardUtils.toggleSoftInput(etWriteContent);
                        }
                    }
                });
                animator.start();
            } else if (tag == INPUT_KEYBOARD) {
                ivKey.setImageResource(R.mipmap.write_key_icon);
                ivKey.setTag(INPUT_ASR);
                KeyboardUtils.hideKeyboard(etWriteContent);
                ObjectAnimator animator = ObjectAnimator.ofFloat(llFoot, "translationY", asrHeight, 0).setDuration(300);
                llFoot.setVisibility(View.VISIBLE);
                animator.start();
            }
        }
    }

    /**
     * 显示加载框
     */
    private void showLoadingDialog(String msg){
        // One LoadingDialog is created lazily and reused, so later calls only change the message
        // and show it again. The handler branches close this same instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setSpinnerType(2);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * 查看范文
     */
    private void gotoCaseActivity() {
        // Uses the same bundle keys that parseIntent reads, so the case screen gets the full task
        // and part context.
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
     * 修改点评
     */
    private void gotoCommentActivity(int currentPartPosition, String mPartName) {
        // The parameters hide the fields of the same names, so the drawer can open the comments of
        // a part other than the one being edited.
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

    @Override
    public void onResult(final String result, final boolean isLast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Editable editable = etWriteContent.getEditableText();
                int curPos = etWriteContent.getSelectionStart();
                StringBuilder text = new StringBuilder();

                // The result is cut at Chinese commas and full stops. A piece for which
                // Util.parsePunctuation returns text is held as pending punctuation instead of
                // being written. Every other piece after the first is preceded by the pending
                // punctuation, which is then cleared, or by a comma when nothing is pending. For
                // example, "A，B" with no punctuation pieces builds "A，B".
                String[] strings = result.split("[，。]");

                String punctuation = "";
                for (int i = 0; i < strings.length; i++) {
                    String temp = Util.parsePunctuation(strings[i]);
                    if (!TextUtils.isEmpty(temp)) {
                        punctuation = temp;
                    } else {
                        if (text.length() > 0) {
                            if (TextUtils.isEmpty(punctuation)) {//如果语音里面没有标点符号，则默认加逗号，句号修改需要手动修改
                                text.append("，");
                            }else{
                                text.append(punctuation);
                                punctuation = "";
                            }
                        }
                        text.append(strings[i]);
                    }
                }

                // The end of the text gets the pending punctuation, or a comma when nothing is
                // pending and the result was not empty. So the example "A，B" becomes "A，B，", ready
                // for the next phrase.
                if (TextUtils.isEmpty(punctuation) && !TextUtils.isEmpty(result)) {//如果语音里面没有标点符号，则默认加逗号，句号修改需要手动修改
                    text.append("，");
                }else{
                    text.append(punctuation);
                }

                if (!TextUtils.isEmpty(text)) {
                    if (curPos > 0) {
                        // If the character before the cursor is a comma and the new text starts
                        // with punctuation, that comma is deleted so the two marks do not stack.
                        // The cursor is read again because the deletion moved it back by one.
                        if (editable.charAt(curPos - 1) == '，' && Util.isPunctuation(String.valueOf(text.subSequence(0, 1)))) {
                            editable.delete(curPos - 1, curPos);
                            curPos = etWriteContent.getSelectionStart();
                        }
                    }

                    // Each third-person pronoun in the new text gets its own MyClickableSpan, so
                    // tapping it later in the editor cycles it to the next pronoun.
                    String regex = "[他她它]";//正则表达式
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(text);
                    while (m.find()) {
                        String group = text.substring(m.start(), m.end());
                        spannableString.setSpan(new MyClickableSpan(group), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    editable.insert(curPos, spannableString);
                }

                // Only the final result returns the state to idle and resets the tip. Partial
                // results leave recording running.
                if (isLast) {
                    mAsrState = 0;
                    resetAsrUI();
                }
            }
        });
    }



    /**
     * A span over one pronoun character. Clicks reach it through the editor's touch listener with
     * the touch offset, not through the one-argument onClick.
     */
    class MyClickableSpan extends ClickableSpan {

        /**
         * The span's current pronoun. changeWord overwrites it, so each tap moves it one step
         * along the cycle.
         */
        public String word;

        MyClickableSpan(String word) {
            this.word = word;
        }

        @Override
        public void onClick(View widget) {

        }

        /**
         * Acts only when the character before the offset is still this span's pronoun. For
         * example, in "他走了" a tap just after the first character gives offset 1; "他" matches, the
         * word becomes "她", and character 0 is replaced with it.
         */
        public void onClick(View widget, int off) {
            EditText edit = (EditText) widget;
            String text = edit.getText().toString();
            if (off > 0 && text.substring(off - 1, off).equals(word)) {
                changeWord();
                edit.getEditableText().replace(off - 1, off, word);
            }
        }

        String changeWord() {
            // Cycles 它 to 他, 他 to 她, and 她 back to 它. Any other word is returned unchanged.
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

    @Override
    public void onError(LsError error) {
        // Any recognition error returns the state to idle. resetAsrUI posts its change through
        // runOnUiThread, so it can be called from whichever thread delivers this callback.
        mAsrState = 0;
        resetAsrUI();
    }

    @Override
    public void onRecordStart() {
        // The state is set to recording straight away, while the tip and the wave animation are
        // changed on the UI thread.
        mAsrState = 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvVoiceTip.setText("点击结束");
                playWavAnim("start_enter_wav");
            }
        });
    }

    @Override
    public void onRecordStop() {
        // Only a stop that follows recording moves the state to stopping and plays the closing
        // animation; a stop in any other state leaves the UI as it is.
        if (mAsrState == 1) {
            mAsrState = 2;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvVoiceTip.setText("点击取消");
                    playWavAnim("start_quit_wav");
                }
            });
        }
    }

    @Override
    public void onMicLevelChange(float level) {

    }

    /**
     * 设置asr的初始状态
     */
    private void finishAsr(boolean updateUI) {
        // The engine is cancelled and the state set to idle whatever the current state is. onPause
        // passes false and skips the UI update.
        mAsrEngine.cancel();
        mAsrState = 0;
        if (updateUI) {
            resetAsrUI();
        }
    }

    /**
     * 设置asr UI初始状态
     */
    private void resetAsrUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvVoiceTip.setText("点击开始");
            }
        });
    }

    private String getLevelId(String extContent) {
        // Takes the third "_" piece up to its first "|". For example, "a_b_c|d" gives "c". With
        // fewer than three pieces, the whole input is returned.
        String[] strings = extContent.split("_");
        String levelid = strings.length >= 3 ? strings[2].substring(0, strings[2].indexOf("|")) : extContent;
        return levelid;
    }

    /**
     * 获取点评信息
     */
    private void getCommentData(){
        // Loads only when netCommentData is null, so repeated calls for the same part reuse the
        // data. showModifyTip clears it to force a reload after a part change.
        if (netCommentData == null){
            netCommentData =  CacheDataManager.getNetCommentData(getApplicationContext(), currentPartPosition, mTaskId);
            RxJavaUtil.filerData(netCommentData);
            if (netCommentData != null && netCommentData.getNcourselist() != null){
                // The panel height is 40 dp per revision point plus 18 dp at top and bottom. Fewer
                // than 3 points get the two-row height of 116 dp; 5 points give 236 dp, which is
                // below 300 dp and is used; at 7 points (316 dp) the earlier height is kept.
                int height = PxUtis.dipTopx(this, 40) * netCommentData.getNcourselist().getDetail().size() + 2 * PxUtis.dipTopx(this, 18);
                if (netCommentData.getNcourselist().getDetail().size() < 3){
                    ((RelativeLayout.LayoutParams)flModify.getLayoutParams()).height = 2 * PxUtis.dipTopx(this, 40) + 2 * PxUtis.dipTopx(this, 18);
                }else if (height < PxUtis.dipTopx(this, 300)){
                    ((RelativeLayout.LayoutParams)flModify.getLayoutParams()).height = height;
                }

                List<NetCommentMainPoint> commentMainPoints = netCommentData.getNcourselist().getDetail();
                // The detail list is reversed in place, which changes the object held inside
                // netCommentData, before it is handed to the adapter.
                Collections.reverse(commentMainPoints);
                modifyIdeaAdapter.setList(commentMainPoints);
            }
        }
    }

    /**
     * 获取一句话作文修改部分数据
     */
    private void getPlanData() {
        // The cached plan JSON is read and parsed on an io thread, and the result is delivered on
        // the main thread, where it is assigned to writePlanData.
        Observable.create(new ObservableOnSubscribe<WritePlanData>() {
            @Override
            public void subscribe(ObservableEmitter<WritePlanData> emitter) throws Exception {
                String json = CacheDataManager.getPlanData();
                emitter.onNext(new Gson().fromJson(json, WritePlanData.class));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverAdapter<WritePlanData>() {
                    @Override
                    public void onNext(WritePlanData writePlanData) {
                        WriteActivity.this.writePlanData = writePlanData;
                    }
                });
    }

    /**
     * The runnables are created once and reused, so removeCallbacks in playWavAnim can cancel a
     * delayed post made by an earlier call.
     */
    Runnable animEnterRunnable, animQuitRunnable;

    /**
     * 动画
     */
    private void playWavAnim(String key) {
        // Both animations run on the two wave images. The left animation's total length decides
        // when the follow-up runs, and any earlier pending post of the same runnable is removed
        // first.
        AnimationDrawable animLeft;
        AnimationDrawable animRight;

        int anim_res;
        switch (key) {
            case "start_enter_wav":
                mSuperHandler.removeCallbacks(animEnterRunnable);

                ivLeftWav.setVisibility(View.VISIBLE);
                ivRightWav.setVisibility(View.VISIBLE);

                ivLeftWav.setBackgroundResource(R.drawable.enter_anim);
                ivRightWav.setBackgroundResource(R.drawable.enter_anim_right);

                animLeft = (AnimationDrawable) ivLeftWav.getBackground();
                animRight = (AnimationDrawable) ivRightWav.getBackground();

                // The delay is the sum of the frame durations. For example, five frames of 100 ms
                // give 500 ms, after which the enter animation is replaced by the small wave
                // animation.
                anim_res = 0;
                for (int i = 0; i < animLeft.getNumberOfFrames(); i++) {
                    anim_res += animLeft.getDuration(i);
                }

                animLeft.start();
                animRight.start();

                if (animEnterRunnable == null) {
                    animEnterRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ivLeftWav.setBackgroundResource(R.drawable.smale_anim);
                            ivRightWav.setBackgroundResource(R.drawable.smale_anim_right);
                            AnimationDrawable animLeft = (AnimationDrawable) ivLeftWav.getBackground();
                            AnimationDrawable animRight = (AnimationDrawable) ivRightWav.getBackground();

                            animLeft.start();
                            animRight.start();
                        }
                    };
                }
                mSuperHandler.postDelayed(animEnterRunnable, anim_res);
                break;

            case "start_quit_wav":
                // The closing animation plays once its frames are set; after their summed
                // duration, both wave images become INVISIBLE.
                mSuperHandler.removeCallbacks(animQuitRunnable);

                ivLeftWav.setBackgroundResource(R.drawable.quit_anim);
                ivRightWav.setBackgroundResource(R.drawable.quit_anim_right);

                animLeft = (AnimationDrawable) ivLeftWav.getBackground();
                animRight = (AnimationDrawable) ivRightWav.getBackground();

                animLeft.start();
                animRight.start();

                anim_res = 0;
                for (int i = 0; i < animLeft.getNumberOfFrames(); i++) {
                    anim_res += animLeft.getDuration(i);
                }

                if (animQuitRunnable == null) {
                    animQuitRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ivLeftWav.setVisibility(View.INVISIBLE);
                            ivRightWav.setVisibility(View.INVISIBLE);
                        }
                    };
                }
                mSuperHandler.postDelayed(animQuitRunnable, anim_res);
                break;
        }
    }


    private void showSelectPop(){
        // The popup and its view are built once and reused; later calls only show it again. Its
        // part list is also built here, on the first call.
        if (popupWindow == null){
            Object[] obj = DialogUtil.getCaseSelectPop(WriteActivity.this);
            popupWindow = (PopupWindow) obj[0];
            popView = (PopCaseSelectView) obj[1];
            popView.setAdapterClick(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The popup's list position is one ahead of the part index, so position 3
                    // selects part 2. Picking the current part only dismisses the popup.
                    position --;
                    if (position != currentPartPosition){
                        // The draft is saved and the highlight moved before currentPartPosition
                        // changes, because both steps need the old index.
                        CacheDataManager.saveWriteContentData(WriteActivity.this, currentPartPosition, mTaskId, etWriteContent.getText().toString());
                        updateSelectPopData(currentPartPosition, position);
                        currentPartPosition = position;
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
                    // Taps on ivModify or tvCompositionTitle inside the popup keep it open; any
                    // other view routed here closes it.
                    switch (v.getId()){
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
        // The negative offset of 53 dp moves the popup up so that it overlaps the bar it drops
        // from.
        popupWindow.showAsDropDown(rlBar, 0, -PxUtis.dipTopx(this, 53));
    }

    private void createSelectPopData() {
        // Builds one entry per part name. Parts up to mLastPartPosition can be picked, and the
        // current one gets its own colour; later parts are dimmed and cannot be picked. For
        // example, with four parts, mLastPartPosition 1 and current 0, parts 0 and 1 can be picked
        // and parts 2 and 3 cannot.
        if (!TextUtils.isEmpty(allPartsStr) && !TextUtils.isEmpty(mAllPartId)){
            partList = new ArrayList<>();
            String[] parts = allPartsStr.split("\\|");
            if(parts.length > 0){
                for (int i = 0; i < parts.length; i ++){
                    PopCaseSelectData selectData = new PopCaseSelectData();
                    selectData.setIndex(i + 1);
                    selectData.setPartName(parts[i]);
                    if (i <= mLastPartPosition){
                        selectData.setClick(true);
                        if(i == currentPartPosition){
                            selectData.setIndexColor(Color.parseColor("#FB7C53"));
                            selectData.setPartNameColor(Color.parseColor("#FB7C53"));
                        }else{
                            selectData.setIndexColor(Color.parseColor("#333333"));
                            selectData.setPartNameColor(Color.parseColor("#333333"));
                        }
                    }else{
                        selectData.setClick(false);
                        selectData.setIndexColor(Color.parseColor("#ABABAB"));
                        selectData.setPartNameColor(Color.parseColor("#ABABAB"));
                    }

                    partList.add(selectData);
                    if (popView != null){
                        popView.setList(partList);
                    }
                }
            }
        }
    }

    private void updateSelectPopData(int lastCheckPos, int currentCheckPos){
        // Moves the highlight from the old index to the new one, but only when both are inside
        // partList. The list is handed to the popup view again in either case.
        if (partList != null){
            if (lastCheckPos < partList.size() && currentCheckPos < partList.size()){
                PopCaseSelectData data = partList.get(lastCheckPos);
                data.setIndexColor(Color.parseColor("#333333"));
                data.setPartNameColor(Color.parseColor("#333333"));

                data = partList.get(currentCheckPos);
                data.setIndexColor(Color.parseColor("#FB7C53"));
                data.setPartNameColor(Color.parseColor("#FB7C53"));
            }

            if(popView != null){
                popView.setList(partList);
            }
        }

    }

    private void showModifyCompositionTitleDialog(){
        // The dialog is built once. Each call only refreshes the title shown in it before showing
        // it.
        if (modifyDialog == null){
            Object[] object = DialogUtil.getInputCompsitionTitleDialog(this);
            modifyDialog = (YqCommonDialog) object[0];
            titleView = (DialogCompositionTitleView) object[1];
            titleView.setClickBtnContent("提交");
            titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    // An empty title keeps the dialog open. An unchanged title closes it without a
                    // request; only a new title shows loading and is sent through TcpUtil.
                    if (!TextUtils.isEmpty(titleView.getCompositionTitle())){
                        WriteActivity.this.modifyDialog.dismiss();
                        if (!titleView.getCompositionTitle().equals(compositionTitle)) {
                            showLoadingDialog("loading...");
                            TcpUtil.updateCompositionTitle(titleView.getCompositionTitle(), mTaskId, mSuperHandler);
                        }
                    }

                }
            });
        }
        titleView.setTitle(compositionTitle);
        modifyDialog.show();
    }

    private void showGuideDialog(String question, String answer){
        // The guide dialog is built once, and its dismiss listener stops the shared player, so
        // closing the guide also ends its audio.
        if (dialog == null){
            Object[] obj = DialogUtil.getGuideDialog(WriteActivity.this);
            dialog = (YqCommonDialog) obj[0];
            dialogGuideView = (DialogGuideView) obj[1];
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

    private void playVoice(final String urlPath){
        // The shared player is stopped first, so a new guide never plays over an earlier one.
        SimpleMediaPlayer.getInstance().stop();
        SimpleMediaPlayer.getInstance().playUrlAsync(urlPath);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_write;
    }

    /**
     * Keeps the counter in sync with the editor. The length read in onTextChanged is shown in
     * afterTextChanged, and it counts every character, punctuation included.
     */
    class EditWatcher implements TextWatcher {
        int curCount = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            curCount = etWriteContent.length();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            tvWordCount.setText(curCount + "字");
        }
    }

}
