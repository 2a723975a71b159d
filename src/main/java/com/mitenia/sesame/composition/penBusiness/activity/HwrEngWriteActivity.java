/*
 * Runs an English handwriting practice screen: dots from a smart pen are drawn over a page image,
 * grouped into words per ruled line, scored one word at a time over the network, and finally
 * submitted as one page record. Dots arrive through onReceiverDot, which feeds a PathBuilder; each
 * finished stroke comes back through onStrokeEnd, which assigns it to an HwrEnWord and schedules a
 * scoring message on mSuperHandler. Network callbacks and delayed timers only post messages, and
 * handleMessage makes the UI changes for them: it calls transfer2 for per-word scores, places
 * score labels through createResultView, and after a full submit through transfer advances with
 * nextWord or opens the result screen. mShowIndex, mCurEnWord, mWordViewMap and the auto-eval
 * preference are shared by all these paths, and nextWord resets the per-word part of that state.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ax.yqview.YqCommonDialog;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DeviceUtil;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.ScreenSizeUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.SoftHashMap;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityHwrEngWriteBinding;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.data.CachePath;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.DotType;
import com.mitenia.sesame.composition.penBusiness.data.HwrData;
import com.mitenia.sesame.composition.penBusiness.data.HwrEnWord;
import com.mitenia.sesame.composition.penBusiness.utils.DictationbookSeparator;
import com.mitenia.sesame.composition.penBusiness.view.AutoEvalModeDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the stroke listener of its own PathBuilder, so every completed pen stroke ends in
 * onStrokeEnd on this instance.
 */
public class HwrEngWriteActivity extends BaseDataBindActivity<ActivityHwrEngWriteBinding> implements PathBuilder.OnStrokeListener{

    /**
     * Message codes for mSuperHandler: WORD and FAIL answer a full-page submit, SINGLE is the
     * delayed per-word score after the pen rests, SINGLE_INTIME is the immediate one when writing
     * moves to a new word, and REFRESH_CELL and SINGLE_FAIL carry a per-word result back.
     */
    private static final int MSG_TRANSFER_WORD = 1;
    private static final int MSG_TRANSFER_FAIL = 2;
    private static final int MSG_TRANSFER_SINGLE = 3;    //单个评测
    private static final int MSG_TRANSFER_SINGLE_FAIL = 33;
    private static final int MSG_REFRESH_CELL = 4;
    private static final int MSG_TRANSFER_SINGLE_INTIME = 5;    //实施评测评分

    /**
     * Time of the last wrong-book toast, used to show it at most once every 2000 ms while dots
     * keep arriving.
     */
    private long mLastEmitTime;

    private PathBuilder mPathBuilder;
    /**
     * Separate builder for the replay overlay, created on the first scored word and afterwards
     * reused by clearing its dots.
     */
    private PathBuilder mPathBuilderReplay;
    /**
     * Record id returned by a successful submit; once non-zero it is sent as recid so later words
     * join the same record, and the result screen opens only when it is above zero.
     */
    private int mRecordId;
    /**
     * Each word that has a score label on the cover layer, mapped to that label; its key set is
     * also what findExistWord searches and isMeetRequirement counts, so a word missing from it is
     * invisible to both.
     */
    private SoftHashMap<HwrEnWord, TextView> mWordViewMap = new SoftHashMap<>();
    /**
     * Word currently being written; null after nextWord until the next stroke creates one.
     */
    private HwrEnWord mCurEnWord;
    /**
     * Index into mShowWords of the word shown above the writing area; stays 0 in free-write mode,
     * where mShowWords is null.
     */
    private int mShowIndex;
    private String[] mShowWords;
    private PenSimpleView deleteSimpleView;
    private YqCommonDialog penDeleteCompositionDialog;
    private boolean mPracticeSingleWord;
    private int mEcid;
    private String mLessonId;
    private float mAverScore;
    /**
     * Entries added when the user skips a word without writing; cached on exit by the confirm
     * dialog.
     */
    private List<HwrData> mWords = new ArrayList<>();
    /**
     * Last vertical scroll offset reported by the scroll view; calcSignatureScrollY compares pen
     * positions against it.
     */
    private int mNestScorllY = 0;
    /**
     * Auto-eval preference as it was before exercise mode forced it on, so onDestroy can restore
     * it.
     */
    private int mOriginAutoEval;
    private boolean mIsItalFont = true;  //是否是斜体字

    private AutoEvalModeDialog mDialog;
    /**
     * Exercise rules: a written word counts when its score is at least mPassScore, and commit
     * needs at least mWordPractiseCount such words.
     */
    private int mPassScore;
    private int mWordPractiseCount;

    /**
     * 当点点阵信息时
     */
    private PenClientCtrl.OnReceiverDotListener onReceiverDotListener = new PenClientCtrl.OnReceiverDotListener() {
        @Override
        public void onReceiverDot(DotData dotData) {
            // Dots from any other book are dropped, and the throttled toast is shown instead.
            if (dotData.book_no != 1004) {  //非英文书写
                if (System.currentTimeMillis() - mLastEmitTime > 2000) {
                    mLastEmitTime = System.currentTimeMillis();
                    CToast.showCustomToast(getApplicationContext(), "请使用专用练字本书写！");
                }
                return;
            }
            // A new pen-down cancels the pending delayed score, so a word is only scored after the
            // pen has rested for the whole delay.
            if (dotData.type == DotType.PEN_ACTION_DOWN.getValue()) {
                mSuperHandler.removeMessages(MSG_TRANSFER_SINGLE);
            }
            // The builder is created lazily on the first accepted dot; from then on its existence
            // also decides whether leaving asks for confirmation.
            if (mPathBuilder == null) {
                mPathBuilder = new PathBuilder();
                mPathBuilder.setOnStrokeListener(HwrEngWriteActivity.this);
            }
            mDataBindingView.signatureViewTest.setPathBuilder(mPathBuilder);
            mPathBuilder.addDot(dotData);
            // Scroll so the pen tip stays visible, where -1 means it already is; fling(0) stops
            // any running fling before the smooth scroll starts.
            int y = calcSignatureScrollY(dotData);
            if(y >= 0){
                mDataBindingView.nestedScrollView.fling(0);
                mDataBindingView.nestedScrollView.smoothScrollTo(0, y);
            }
            mDataBindingView.signatureViewTest.invalidate();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_eng_write;
    }

    @Override
    public void beforeOnCreate() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Reads the launch extras and sets up one of two modes, a list of words to copy or free
     * writing when show_words is empty; a positive exercise_id adds exercise mode on top of
     * either.
     */
    @Override
    public void initData() {
        PenClientCtrl.getInstance(this).registerOnReceiverDotListener(onReceiverDotListener);
        mLessonId = getIntent().getStringExtra("lesson_id");
        mWordPractiseCount = getIntent().getIntExtra("practise_count", 0);
        mEcid = getIntent().getIntExtra("exercise_id", 0);
        mPassScore = getIntent().getIntExtra("pass_score", 0);
        // Italic is the default; only the value BANG selects the other font.
        mIsItalFont = !"BANG".equals(getIntent().getStringExtra("efont"));
        String showWordStr = getIntent().getStringExtra("show_words");
        mPracticeSingleWord = getIntent().getBooleanExtra("single_word", false);
        if (!TextUtils.isEmpty(showWordStr)) {
            // Words may be separated by ASCII or full-width commas.
            mShowWords = showWordStr.split("[,，]");
        }
        if (mShowWords != null && mShowWords.length != 0) {
            mDataBindingView.word.setText(mShowWords[mShowIndex]);
            mDataBindingView.progress.setText(String.format("%d/%d", mShowIndex + 1, mShowWords.length));
            // With one word the next arrow is greyed from the start; with more, commit first reads
            // as next word, and nextWord relabels it to submit on the last one.
            if (mShowWords.length == 1) {
                mDataBindingView.nextWord.setImageResource(R.mipmap.next_page_gray_icon);
            } else {
                mDataBindingView.commit.setText("下一字");
            }
            setEfont();
        }else{
            mDataBindingView.word.setVisibility(View.GONE);
            mDataBindingView.grid.setVisibility(View.GONE);
            mDataBindingView.progress.setVisibility(View.GONE);
            mDataBindingView.demo.setVisibility(View.GONE);
            mDataBindingView.efont.setVisibility(View.GONE);
            mDataBindingView.guide.setBackgroundResource(R.drawable.hwr_write_head_bg);
            mDataBindingView.freeWrite.setVisibility(View.VISIBLE);
            mDataBindingView.freeWrite.setText(String.format("自由写（%s）", mIsItalFont ? "斜体": "棒棒体"));
        }

        // Exercise mode shows the rules and turns auto-eval on with 130 if it was off: a value
        // above 100 enables spoken feedback in handleMessage, and 130 % 100 * 100 gives a 3000 ms
        // scoring delay in onStrokeEnd.
        if (mEcid > 0) {
            mDataBindingView.rules.setVisibility(View.VISIBLE);
            mDataBindingView.rules.setText(formatRuleText());
            mDataBindingView.demo.setVisibility(View.GONE);
            mOriginAutoEval = Pref.getHwrAutoEval();
            if (mOriginAutoEval == 0) {
                Pref.setHwrAutoEval(130);
            }
        }
        // The switch reflects the stored preference after any exercise-mode override.
        mDataBindingView.switch1.setChecked(Pref.getHwrAutoEval() > 0);

        mDataBindingView.signatureViewTest.setBgResourceId(R.mipmap.english_book, true);

        mDialog = new AutoEvalModeDialog(this);

        // Plays one of guide1.mp3 to guide3.mp3, since nextInt(3) yields 0 to 2.
        SimpleMediaPlayer.getInstance().playAssertAsync(String.format("guide%d.mp3", new Random().nextInt(3) + 1));
    }

    /**
     * Builds the exercise rule line with the heading in orange and the pass score and required
     * count each in dark grey; with 80 and 3 it reads 作业要求：1.书写合格≥80分 2.合格遍数≥3遍.
     */
    private CharSequence formatRuleText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("作业要求：");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF8B4C"));
        // Each span covers only the text from its start position to the current end, and the
        // exclusive end keeps later appends from taking on that colour.
        ssb.setSpan(foregroundColorSpan, 0, ssb.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append("1.书写合格≥");
        int pos = ssb.length();
        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4D4D4D"));
        ssb.append(mPassScore + "分");
        ssb.setSpan(foregroundColorSpan, pos, ssb.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(" 2.合格遍数≥");
        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4D4D4D"));
        pos = ssb.length();
        ssb.append(mWordPractiseCount + "遍");
        ssb.setSpan(foregroundColorSpan, pos, ssb.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    @Override
    public void addClick() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Leaving asks for confirmation once any dot has been received, even if all strokes were
        // deleted since.
        mDataBindingView.back.setOnClickListener(v -> {
            if (mPathBuilder != null) {
                showConfirmDialog(false);
            } else {
                finish();
            }
        });
        mDataBindingView.commit.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                commit();
            }
        });
        // Removes only the most recent stroke from the drawing; the word grouping and score labels
        // are not changed.
        mDataBindingView.delete.setOnClickListener(v -> {
            if (mPathBuilder != null && mPathBuilder.hasDot()) {
                if (mPathBuilder.deleteLastStroke()) {
                    mDataBindingView.signatureViewTest.invalidate();
                }
            } else {
                CToast.showCustomToast(this, "无笔迹！");
            }
        });
        // Scroll changes are only tracked from API 23; on older devices mNestScorllY stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mDataBindingView.nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    mNestScorllY = scrollY;
                }
            });
        }
        // Going back only changes the displayed word, arrows and progress; unlike nextWord it
        // keeps strokes, labels and pending scores.
        mDataBindingView.preWord.setOnClickListener(v -> {
            if(mShowIndex > 0){
                mShowIndex -= 1;
                mDataBindingView.word.setText(mShowWords[mShowIndex]);
                if(mShowIndex == 0){
                    mDataBindingView.preWord.setImageResource(R.mipmap.pre_page_gray_icon);
                }
                mDataBindingView.nextWord.setImageResource(R.mipmap.next_page_icon);
                mDataBindingView.nextWord.removeFilter();
                mDataBindingView.progress.setText(String.format("%d/%d", mShowIndex + 1, mShowWords.length));
            }
        });
        mDataBindingView.nextWord.setOnClickListener(v -> nextWord());
        // In exercise mode the switch is locked on: it is not clickable, and touches are consumed
        // with a toast.
        if (mEcid > 0) {
            mDataBindingView.switch1.setClickable(false);
            mDataBindingView.switch1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    CToast.showCustomToast(getApplicationContext(), "完成作业中不能关闭即时评分！");
                    return true;
                }
            });
        } else {
            mDataBindingView.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning the switch on opens the mode dialog; turning it off stores 0, which
                    // handleMessage reads as per-word scoring disabled.
                    if (isChecked) {
                        mDialog.show(mDataBindingView.getRoot());
                    } else {
                        Pref.setHwrAutoEval(0);
                    }
                }
            });
        }
        // Both buttons flip the font flag, which is sent with every evaluation request, so strokes
        // scored afterwards use the new font.
        mDataBindingView.demo.setOnClickListener(v -> {
            mIsItalFont = !mIsItalFont; //改变字体
            setEfont();
        });
        mDataBindingView.freeWrite.setOnClickListener(v -> {
            mIsItalFont = !mIsItalFont; //改变字体
            mDataBindingView.freeWrite.setText(String.format("自由写（%s）", mIsItalFont ? "斜体": "棒棒体"));
        });

        // Tapping the replay overlay opens the word it was last drawn for, which handleMessage
        // stores as its tag.
        mDataBindingView.signatureViewReplay.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                HwrEnWord word = (HwrEnWord) view.getTag();
                onClickExistWord(word);
            }
        });
        // Toggles the replay overlay and dims the printed word while the overlay is visible.
        mDataBindingView.signSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDataBindingView.signatureViewReplay.getVisibility() == View.VISIBLE){
                    mDataBindingView.signatureViewReplay.setVisibility(View.GONE);
                    mDataBindingView.word.setTextColor(Color.parseColor("#494949"));
                }else{
                    mDataBindingView.signatureViewReplay.setVisibility(View.VISIBLE);
                    mDataBindingView.word.setTextColor(Color.parseColor("#D5D5E0"));
                }
            }
        });
    }

    /**
     * Loads the chosen font from assets, using size 76 and a 39 dp top margin for italic and 62
     * and 36 dp otherwise.
     */
    private void setEfont() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), mIsItalFont ? "eng_ital.ttf" : "eng_bang.ttf");
        mDataBindingView.word.setTypeface(typeface);
        mDataBindingView.word.setTextSize(mIsItalFont ? 76 : 62);
        ((RelativeLayout.LayoutParams)mDataBindingView.word.getLayoutParams()).topMargin = ScreenSizeUtil.dip2px(this, mIsItalFont ? 39 : 36);
        mDataBindingView.efont.setText(mIsItalFont ? "斜体" : "棒棒体");
    }

    /**
     * Opens a demo web page for the current word; does nothing in free-write mode or when the
     * index is past the end.
     */
    private void gotoDemoVideo(){
        if(mShowWords == null)  return ;
        if(mShowIndex < mShowWords.length){
            Bundle bundle = new Bundle();
            bundle.putString("web_url", "http://www.penapp.example/h5/hanyu_sp/all.html?entityname=" + mShowWords[mShowIndex]);
            bundle.putString("web_title", "书写示范");
            SkipUtil.gotoWebActivity(this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
        }
    }

    /**
     * Resets per-word state and moves to the next word if there is one; returns false on the last
     * word or in free-write mode, but the reset happens in both cases.
     */
    private boolean nextWord() {
        if (mPathBuilder != null) {
            mPathBuilder.clearAllDots();    //清理笔迹
            mDataBindingView.signatureViewTest.invalidate();
        }
        // Cancels a pending delayed score so a stale message cannot score a word that is no longer
        // shown.
        mSuperHandler.removeMessages(MSG_TRANSFER_SINGLE);
        mDataBindingView.cover.removeAllViews();
        mWordViewMap.clear();
        mCurEnWord = null;
        // showEditDialog relies on this condition with mShowIndex at -1, which advances to index
        // 0.
        if(mShowWords != null && mShowIndex < (mShowWords.length - 1)){
            mDataBindingView.signatureViewReplay.setVisibility(View.GONE);
            mDataBindingView.signSwitch.setVisibility(View.GONE);
            mDataBindingView.word.setTextColor(Color.parseColor("#494949"));
            mShowIndex += 1;
            mDataBindingView.word.setText(mShowWords[mShowIndex]);
            // On reaching the last word the next arrow is greyed and commit becomes submit.
            if(mShowIndex == mShowWords.length - 1){
                mDataBindingView.nextWord.setImageResource(R.mipmap.next_page_gray_icon);
                mDataBindingView.commit.setText("提交");
            }
            mDataBindingView.preWord.setImageResource(R.mipmap.pre_page_icon);
            mDataBindingView.preWord.removeFilter();
            mDataBindingView.progress.setText(String.format("%d/%d", mShowIndex + 1, mShowWords.length));
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any guide or feedback sound when the screen is left.
        SimpleMediaPlayer.getInstance().stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button: confirm once any dot has been received.
        if (mPathBuilder != null) {
            showConfirmDialog(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the result screen for the stored record and closes this one; in exercise mode the
     * caller receives RESULT_OK and the rewrite option is hidden.
     */
    private void gotoWriteResultActivity(String showWords){
        Intent intent = new Intent(HwrEngWriteActivity.this, HwrWriteResultActivity.class);
        intent.putExtra("record_id", mRecordId);
        intent.putExtra("first_show", true);
        if (!TextUtils.isEmpty(mLessonId)) {
            intent.putExtra("lesson_id", mLessonId);
        }
        if (!TextUtils.isEmpty(showWords)) {
            intent.putExtra("word", showWords);
        }
        if (mEcid > 0) {
            intent.putExtra("hide_rewrite", true);
            setResult(RESULT_OK);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 根据点笔信息设置当前tv scrollview 的移动距离
     */
    int calcSignatureScrollY(DotData dot) {
        // Maps the dot's book Y to content pixels: content 4000 px high and a dot at half the book
        // height give 2000; with the view 1000 px high at scroll 0, 2000 is outside [5, 960), so
        // it centres to 2000 - 500 = 1500, under the maximum 3000, and 1500 is returned.
        int scrollY = 0;
        int y = mDataBindingView.nestedScrollView.getChildAt(0).getMeasuredHeight() * dot.Y / dot.book_height;
        // Inside the visible band, less 5 px at the top and 40 px at the bottom, no scroll is
        // needed, and -1 tells the caller to leave the view alone.
        if (y >= mNestScorllY + 5 && y < mNestScorllY + mDataBindingView.nestedScrollView.getMeasuredHeight() - 40) { //点笔尖在屏幕中间位置或上下边缘
            return -1;
        } else {
            y -= mDataBindingView.nestedScrollView.getMeasuredHeight() / 2;
            // A negative centred position falls through and returns 0, the top.
            if (y >= 0) {   //点笔尖在屏幕以下
                // Clamp to the largest scroll offset, content height minus view height.
                if (y > mDataBindingView.nestedScrollView.getChildAt(0).getMeasuredHeight() - mDataBindingView.nestedScrollView.getMeasuredHeight()) {
                    return mDataBindingView.nestedScrollView.getChildAt(0).getMeasuredHeight() - mDataBindingView.nestedScrollView.getMeasuredHeight();
                }
                return y;
            }
        }
        return scrollY;
    }

    /**
     * In exercise mode the requirement must be met first; with strokes present all mean dots are
     * sent as one record, and without strokes the button only moves on while words remain.
     */
    private void commit(){
        if (!isMeetRequirement()) {
            CToast.showCustomToast(this, "书写合格遍数未满足作业要求");
            return ;
        }
        if (mPathBuilder != null && mPathBuilder.hasDot()) {
            showLoading();
            DLog.e("begin transfer");
            transfer(mPathBuilder.getMeanDotsCollection());
        } else {
            if (mShowWords != null && mShowIndex < (mShowWords.length - 1)) {
                nextWord();
            } else {
                CToast.showCustomToast(this, "无笔迹，请书写后再提交！");
            }
        }
    }

    /**
     * Scores a single word on a separate endpoint; evalResult is blanked first, so onStrokeEnd's
     * null check no longer queues the word; on success the word's fields are filled from the
     * response and MSG_REFRESH_CELL is posted, any other outcome posts MSG_TRANSFER_SINGLE_FAIL.
     */
    private void transfer2(HwrEnWord word) {
        // eword is captured when the request starts, so the response is tied to the word shown
        // then; handleMessage later compares it with the word shown at arrival.
        final String eword = mShowWords == null ? "" : mShowWords[mShowIndex];
        word.evalResult = "";
        wordEvaluate2(eword, word.getMeanDotsCollection(), new ItgCallback() {
            @Override
            public void onFailure(String errMsg) {
                mSuperHandler.obtainMessage(MSG_TRANSFER_SINGLE_FAIL, word).sendToTarget();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    int eid = json.optInt("eid");
                    if (eid == 0) {
                        word.score = json.optInt("score");
                        // In free-write mode the recognised text in tag becomes the word.
                        word.word = mShowWords == null ? json.optString("tag") : eword;
                        word.evalResult = response;
                        word.wrongOrder = json.optInt("wrongOrder");
                        word.font = (mIsItalFont ? "ITAL" : "BANG");
                        mSuperHandler.obtainMessage(MSG_REFRESH_CELL, word).sendToTarget();
                        return;
                    }
                } catch (JSONException e) {
                }
                mSuperHandler.obtainMessage(MSG_TRANSFER_SINGLE_FAIL, word).sendToTarget();
            }
        });
    }

    /**
     * Sends the whole page; submit is true on the last word or in free-write mode, so that request
     * carries end=1.
     */
    private void transfer(String points) {
        final String eword = mShowWords == null ? "" : mShowWords[mShowIndex];
        wordEvaluate(eword, points, mShowWords == null || mShowIndex == mShowWords.length - 1, new ItgCallback() {
            @Override
            public void onFailure(String errMsg) {
                mSuperHandler.obtainMessage(MSG_TRANSFER_FAIL, "网络不给力").sendToTarget();
            }

            @Override
            public void onResponse(String response, int id) {
                DLog.e(response);
                try {
                    JSONObject json = new JSONObject(response);
                    int eid = json.optInt("eid");
                    // eid 0 means success: other screens are told through a local broadcast, and
                    // the cached record list is dropped before the record id is stored.
                    if (eid == 0) {
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("update_hwr_record"));
                        MemCache.invalidateHwrRecords();  //更新缓存
                        mRecordId = json.optInt("recid");
                        mSuperHandler.sendEmptyMessage(MSG_TRANSFER_WORD);
                        return;
                    }
                } catch (JSONException e) {
                }
                // Both a non-zero eid and unparsable JSON end here.
                mSuperHandler.obtainMessage(MSG_TRANSFER_FAIL, "书写评测失败").sendToTarget();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TRANSFER_FAIL: //评测失败
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
            case MSG_TRANSFER_WORD:
                hideLoading();
                // mPathBuilder is non-null here because transfer only runs after commit found
                // dots.
                mPathBuilder.clearAllDots();
                mDataBindingView.cover.removeAllViews();
                mWordViewMap.clear();
                // When no word is left, the result screen opens only with a record id; with a
                // lesson id it also requires that this is not single-word practice, otherwise the
                // screen stays open.
                if (!nextWord()) {   //下一个词
                    if (mRecordId > 0) {
                        if (TextUtils.isEmpty(mLessonId)) {
                            gotoWriteResultActivity("*");
                        }else if(!mPracticeSingleWord){
                            gotoWriteResultActivity("*");
                        }
                    }
                } else {
                    mDataBindingView.signatureViewTest.invalidate();
                }
                break;
            case MSG_TRANSFER_SINGLE:   //单个评测
            case MSG_TRANSFER_SINGLE_INTIME:
                HwrEnWord word = (HwrEnWord) msg.obj;
                // With auto-eval on, a word whose evalResult is null or empty goes to transfer2;
                // with it off, a label with score -1 and empty text is placed so the word can
                // still be found and tapped.
                if (Pref.getHwrAutoEval() > 0) {
                    if (TextUtils.isEmpty(word.evalResult)) {
                        transfer2(word);
                    }
                } else {
                    if (!mWordViewMap.containsKey(word)) {
                        word.score = -1;
                        createResultView(word);
                    }
                }
                break;
            case MSG_REFRESH_CELL:  //评测完毕
                word = (HwrEnWord) msg.obj;
                // Results for a word no longer shown are dropped; in free-write mode every result
                // is shown.
                if (mShowWords == null || mShowWords[mShowIndex].equals(word.word)) {
                    createResultView(word);
                    // Values above 100 add the replay overlay and spoken feedback.
                    if (Pref.getHwrAutoEval() > 100) {    //即时文字朗读反馈
                        if (mShowWords != null) {
                            if (mPathBuilderReplay == null) {
                                mPathBuilderReplay = new PathBuilder(1.0f);
                                mDataBindingView.signatureViewReplay.configPaint(Color.BLACK, 6);
                            } else {
                                mPathBuilderReplay.clearAllDots();
                            }
                            mPathBuilderReplay.calculateAllDotPath(word.getAllDots());
                            mDataBindingView.signatureViewReplay.setPathBuilder(mPathBuilderReplay);
                            // The overlay is fitted to the ruled line that contains the vertical
                            // middle of the word's dots.
                            Rect area = DictationbookSeparator.getLineArea((mPathBuilderReplay.getDotBottom() + mPathBuilderReplay.getDotTop()) / 2);
                            mDataBindingView.signatureViewReplay.setDotDisplay(1.0f, area.right - area.left, area.bottom - area.top, area.left, area.top);
                            mDataBindingView.signatureViewReplay.setVisibility(View.VISIBLE);
                            mDataBindingView.signSwitch.setVisibility(View.VISIBLE);
                            mDataBindingView.signatureViewReplay.invalidate();
                            mDataBindingView.signatureViewReplay.setTag(word);
                            mDataBindingView.word.setTextColor(Color.parseColor("#D5D5E0"));
                            // Clears any earlier highlight before hilightBadLetter may set a new
                            // one.
                            mDataBindingView.signatureViewReplay.setHilightRange(-1, -1);
                        }
                        // Sound priority is wrong stroke order first, then 90 or more, 85 to 89,
                        // below 70; 70 to 84 plays nothing, so a score of 80 gets neither sound
                        // nor highlight.
                        if (word.wrongOrder > 0) {
                            SimpleMediaPlayer.getInstance().playAssertAsync("eval_error.mp3");
                            hilightBadLetter(word);
                        } else if (word.score >= 90) {
                            SimpleMediaPlayer.getInstance().playAssertAsync("eval_excellent.mp3");
                        } else if (word.score >= 85) {
                            SimpleMediaPlayer.getInstance().playAssertAsync("eval_good.mp3");
                        } else if (word.score < 70) {
                            SimpleMediaPlayer.getInstance().playAssertAsync("eval_bad.mp3");
                            hilightBadLetter(word);
                        }
                    }
                }
                break;
            case MSG_TRANSFER_SINGLE_FAIL:
                // On failure the label is still placed, showing whatever score the word already
                // holds.
                word = (HwrEnWord) msg.obj;
                createResultView(word);
                break;
            default:
                break;
        }
    }

    /**
     * Joins up to toatlSize distinct words from mWords with full-width commas and drops the
     * trailing one; the duplicate test is a substring search, so with cat already listed a later
     * at is skipped as well.
     */
    private String getWordsBrief(int toatlSize) {
        int count = 0;
        StringBuilder wordStrs = new StringBuilder();
        for (HwrData word : mWords) {
            if (count >= toatlSize) {
                break;
            }
            if (wordStrs.indexOf(word.word) < 0) {    //去重
                wordStrs.append(word.word);
                wordStrs.append("，");
                ++count;
            }
        }
        if(wordStrs.length() > 0){
            wordStrs = new StringBuilder(wordStrs.substring(0, wordStrs.length() - "，".length()));
        }
        return wordStrs.toString();
    }

    /**
     * 作业模式下，书写合格（分数达到及格分）的次数达到要求才可提交
     */
    private boolean isMeetRequirement(){
        // Only words that still have a label, strokes and a result count: with 3 required and
        // scores 85, 60 and 90 against a pass score of 80 the count is 2, and the check fails.
        if (mEcid > 0) {
            int pass = 0;
            for (HwrEnWord word : mWordViewMap.keySet()) {
                if (word.strokes != null && word.strokes.size() > 0) {
                    if (!TextUtils.isEmpty(word.evalResult) && word.score >= mPassScore) {
                        pass++;
                    }
                }
            }
            if (pass >= mWordPractiseCount) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores auto-eval to off only if exercise mode had switched it on.
        PenClientCtrl.getInstance(this).unRegisterOnReceiverDotListener(onReceiverDotListener);
        if(mEcid > 0 && mOriginAutoEval == 0) {
            Pref.setHwrAutoEval(0); //完成作业后恢复默认值
        }
    }

    /**
     * The dialog and its view are shared with showNextDialog, so the confirm listener is set again
     * on every call to give it this dialog's action.
     */
    public void showConfirmDialog(boolean isSubmit) {
        if (null == penDeleteCompositionDialog) {
            Object[] objects = DialogUtil.getSimplePenDialog(this, "", "");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(v -> penDeleteCompositionDialog.dismiss());
        }
        deleteSimpleView.setConfirmClickListener(v -> {
            // Skipped-word entries are left in the one-shot cache before finishing.
            if (mWords.size() > 0) {
                MemCache.cacheForGetOnce("wordlist", mWords);
            }
            finish();
            penDeleteCompositionDialog.dismiss();
        });
        deleteSimpleView.setCancleClickListener(v -> penDeleteCompositionDialog.dismiss());
        deleteSimpleView.updateInfo("退出", "你的书写练习尚未全部完成，是否确认退出？");
        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    /**
     * Confirms moving on without writing, adding a zero-score entry for the current word to
     * mWords.
     */
    private void showNextDialog() {
        if (null == penDeleteCompositionDialog) {
            Object[] objects = DialogUtil.getSimplePenDialog(this, "", "");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(v -> penDeleteCompositionDialog.dismiss());
        }
        deleteSimpleView.setConfirmClickListener(v -> {
            penDeleteCompositionDialog.dismiss();
            HwrData word = new HwrData();
            word.word = mShowWords[mShowIndex];
            word.points = "";
            word.evalResult = "";
            word.score = 0;
            mWords.add(word);
            // Re-weights the average for one more zero score: an average of 80 over 3 words
            // becomes 80 * 3 / 4 = 60.
            mAverScore = mAverScore * (mWords.size() - 1) / mWords.size();
            nextWord();
        });
        deleteSimpleView.updateInfo("确认下一字", "无书写笔迹，是否进行下一个字的书写？");
        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    /**
     * Builds the submit body with ENGEval 3 and userdef enfree for free writing, otherwise ENGEval
     * 2 with the word and either the lesson number or enchoose; recid, ecid and end are added only
     * when set, and the session key and user id go in the query string.
     */
    public void wordEvaluate(String word, String points, boolean submit, ItgCallback callback) {
        JSONObject json = new JSONObject();
        try {
            if(mRecordId != 0){
                json.put("recid", mRecordId);
            }
            if(TextUtils.isEmpty(word)){
                json.put("ENGEval", 3);
                json.put("userdef", "enfree");
            }else{
                json.put("word", word);
                json.put("ENGEval", 2);
                if(!TextUtils.isEmpty(mLessonId)){
                    json.put("kebh", mLessonId);
                }else{
                    json.put("userdef", "enchoose");
                }
            }
            if (mEcid > 0) {
                json.put("ecid", mEcid);
            }
            if (submit) {
                json.put("end", 1);
            }
            json.put("efont", mIsItalFont ? "ITAL" : "BANG");
            json.put("points", points);
            json.put("book_no", 1004);//英语练字本
            json.put("source", "android");
            ItgNetSend.itg()
                    .builder(ItgNetSend.POST)
                    .url("https://app.penapp.example/xiezi/user/records?course=en&skey=" + Pref.getSkey() + "&uid=" + Pref.getUid())
                    .addContent(json.toString(), "application/json")
                    .send(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Body for a single-word score: ENGEval 4 without a word, 1 with one, plus font, points and
     * book number.
     */
    public void wordEvaluate2(String word, String points, ItgCallback callback) {
        JSONObject json = new JSONObject();
        try {
            if(TextUtils.isEmpty(word)){
                json.put("ENGEval", 4);
            }else{
                json.put("word", word);
                json.put("ENGEval", 1);
            }
            json.put("efont", mIsItalFont ? "ITAL" : "BANG");
            json.put("points", points);
            json.put("book_no", 1004);//英语练字本
            ItgNetSend.itg()
                    .builder(ItgNetSend.POST)
                    .url("http://app.penapp.example/hwevalen")
                    .addContent(json.toString(), "application/json")
                    .send(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private YqCommonDialog mEidtDialog;
    private DialogView dialogView = null;
    /**
     * Lets the user type their own word list: the listed Chinese and ASCII punctuation is removed,
     * the rest is split on commas, and nextWord is called from index -1 to show the first word.
     */
    private void showEditDialog() {
        if (mEidtDialog == null) {
            Object[] result = DialogUtil.getDialog(this);
            mEidtDialog = (YqCommonDialog) result[0];
            dialogView = (DialogView) result[1];
            dialogView.setDialogType(DialogView.INPUT_EDITTEXT_CONFIRM);
        }
        dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void cancel() {
                mEidtDialog.dismiss();
            }

            @Override
            public void confirm(DialogView dialog) {
                String text = dialog.getEditContent();
                String filter = text.replaceAll("[。！？、＋－：；“”’‘》《]", "");
                filter = filter.replaceAll("[.!?\\+\\-:;\"><]", "");
                filter = filter.trim();
                if (!TextUtils.isEmpty(filter)) {
                    String[] words = filter.split("[,，]");
                    if (Arrays.asList(words).size() > 0) {
                        mShowWords = words;
                        mShowIndex = -1;
                        nextWord();
                    }
                }
                mEidtDialog.dismiss();
            }
        });
        dialogView.setEditContent("");//默认
        dialogView.setTitle("\n示例：back, red");//默认
        dialogView.setEditHint("请输入要练习的单词，以逗号分开");//默认
        mEidtDialog.show();
        if (!mEidtDialog.isShowing()) {
            mEidtDialog.show();
        }
    }

    @Override
    public void onStrokeEnd(int pageId, Rect lineRange, CachePath path) {
        // The line is found from the vertical middle of the stroke's box; strokes outside any
        // ruled line are ignored.
        int lineIndex = DictationbookSeparator.getLineIndex(((lineRange.top + lineRange.bottom) >> 1));
        if (lineIndex < 0) {
            return;
        }
        // A stroke that ends while the screen is paused starts this activity again.
        if (isActivityPaused()) {
            startActivity(new Intent(this, HwrEngWriteActivity.class));
        }
        if (mCurEnWord == null) {
            mCurEnWord = createHwrEnWord(lineIndex);
        }
        // A stroke on another line, or one that insertStroke rejects, ends the current word.
        if (lineIndex != mCurEnWord.index || !mCurEnWord.insertStroke(lineIndex, lineRange, path, false)) { //新字(从左到右)
            // Null means transfer2 has not started for this word, since it sets an empty string
            // first; such a word is scored right away.
            if (mCurEnWord.evalResult == null) { //即时评分
                mSuperHandler.obtainMessage(MSG_TRANSFER_SINGLE_INTIME, mCurEnWord).sendToTarget();
            }

            // The stroke's horizontal middle is checked against the labelled words on this line.
            HwrEnWord word = findExistWord(lineIndex, (lineRange.left + lineRange.right) >> 1);
            if(word == null){
                // A new word starts with this stroke and is scored after the rest delay of
                // preference % 100 * 100 ms, so 130 gives 3000 ms, or 2000 ms when auto-eval is
                // off.
                mCurEnWord = createHwrEnWord(lineIndex);
                mCurEnWord.insertStroke(lineIndex, lineRange, path, true);

                //单个评测(停笔一段时间后评分)
                mSuperHandler.sendMessageDelayed(mSuperHandler.obtainMessage(MSG_TRANSFER_SINGLE, mCurEnWord),
                        Pref.getHwrAutoEval() > 0 ? Pref.getHwrAutoEval() % 100 * 100 : 2000);
            }else{
                // A stroke landing on a labelled word acts as a tap: it is removed from the
                // drawing and that word is opened instead.
                mPathBuilder.deleteLastStroke();
                onClickExistWord(word);
            }
        } else {//追加,延时评测
            // Same delay as for a new word; a pen-down cancels it if writing continues.
            mSuperHandler.sendMessageDelayed(mSuperHandler.obtainMessage(MSG_TRANSFER_SINGLE, mCurEnWord),
                    Pref.getHwrAutoEval() > 0 ? Pref.getHwrAutoEval() % 100 * 100 : 2000);
        }
    }

    /**
     * Label text colours for scores of 90 or more, 70 to 89, and below 70.
     */
    private int goodColor = Color.parseColor("#00ff00");
    private int normalColor = Color.parseColor("#494949");
    private int badColor = Color.parseColor("#ff0000");
    private View.OnClickListener resultOnclickListener;

    /**
     * Places or updates the score label over a word; an existing label only gets its text
     * refreshed, keeping its first background and colour, and a negative score shows as empty
     * text.
     */
    private void createResultView(HwrEnWord word) {
        if (mWordViewMap.containsKey(word)) {
            mWordViewMap.get(word).setText(word.score >= 0 ? word.score + "" : "");
            return;
        }
        resultOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HwrEnWord word = (HwrEnWord) v.getTag();
                onClickExistWord(word);
            }
        };
        TextView tv = new TextView(HwrEngWriteActivity.this);
        tv.setText(word.score >= 0 ? word.score + "" : "");
        tv.setTextSize(12f);
        tv.setTag(word);
        tv.setOnClickListener(resultOnclickListener);
        // A long press erases the word: its strokes leave the drawing and its label and map entry
        // are dropped, so it no longer counts or matches.
        tv.setOnLongClickListener(v -> {
            HwrEnWord word1 = (HwrEnWord) v.getTag();
            TextView removeTv = mWordViewMap.get(word1);
            if (removeTv != null) {
                mPathBuilder.deleteStrokes(word1.strokes);
                mDataBindingView.signatureViewTest.invalidate();
                mDataBindingView.cover.removeView(removeTv);
                mWordViewMap.remove(word1);
            }
            return true;
        });
        // Only a wrongOrder of exactly 1 gets the error icon, while the sound check in
        // handleMessage reacts to any value above 0.
        if (word.wrongOrder == 1) {
            tv.setBackgroundResource(R.mipmap.hwr_eval_error_icon);
        } else if (word.score >= 90) {
            tv.setBackgroundResource(R.mipmap.hwr_eval_good_icon);
        } else {
            tv.setBackgroundResource(R.drawable.hwr_eng_rect_shape);
        }
        if(word.score >= 90){
            tv.setTextColor(goodColor);
        }else if(word.score >= 70){
            tv.setTextColor(normalColor);
        }else{
            tv.setTextColor(badColor);
        }
        tv.setGravity(Gravity.TOP | Gravity.LEFT);
        tv.setPadding(10, 0, 0, 0);
        // 练字本点阵坐标范围 3596 x 4961，换算为视图像素
        float xScale = mDataBindingView.signatureViewTest.getWidth() * 1.0f / PenClientCtrl.BOOK_WIDTH;
        float yScale = mDataBindingView.signatureViewTest.getHeight() * 1.0f / PenClientCtrl.BOOK_HEIGHT;
        // The box is the word's book width scaled to view pixels plus 20 dp, moved 10 dp left and
        // 5 dp up with 10 dp extra height, so it extends 10 dp left and right and 5 dp above and
        // below the word.
        float width = (word.right - word.left) * xScale;
        float height = DictationbookSeparator.getLineHeight() * yScale;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams((int) width + DeviceUtil.dip2px(this,  20), (int) height + DeviceUtil.dip2px(this, 10));
        params.topToTop = R.id.cover;
        params.leftToLeft = R.id.cover;
        params.leftMargin = (int) (word.left * xScale) - DeviceUtil.dip2px(this, 10);
        params.topMargin = (int) (DictationbookSeparator.getLineTop(word.index) * yScale) - DeviceUtil.dip2px(this, 5);
        mDataBindingView.cover.addView(tv, params);
        mWordViewMap.put(word, tv);
    }

    /**
     * Unscored words are sent for scoring; scored ones open the detail screen, with the result and
     * dots passed through the one-shot cache.
     */
    private void onClickExistWord(HwrEnWord word){
        if(TextUtils.isEmpty(word.evalResult)){
            transfer2(word);
        }else{
            MemCache.cacheForGetOnce("hanzi_eval", word.evalResult);
            MemCache.cacheForGetOnce("hanzi_dots", word.getAllDots());
            Intent intent = new Intent(HwrEngWriteActivity.this, EngEvaluateActivity.class);
            intent.putExtra("word", word.word);
            intent.putExtra("book_no", 1004);
            startActivity(intent);
        }
    }

    /**
     * Starting a new word hides the replay overlay of the previous one.
     */
    HwrEnWord createHwrEnWord(int lineIndex) {
        mDataBindingView.signatureViewReplay.setVisibility(View.GONE);
        mDataBindingView.signSwitch.setVisibility(View.GONE);
        mDataBindingView.word.setTextColor(Color.parseColor("#494949"));
        HwrEnWord word = new HwrEnWord();
        word.index = lineIndex;
        return word;
    }

    /**
     * Linear search over labelled words; both x bounds are inclusive.
     */
    private HwrEnWord findExistWord(int lineIndex, int x){
        for(HwrEnWord word : mWordViewMap.keySet()){
            if(word.index == lineIndex && x >= word.left && x <= word.right){
                return word;
            }
        }
        return null;
    }

    /**
     * Picks the issue with the lowest score below 100; a src of word highlights every dot, any
     * other src highlights the start-to-end range of the letter at that issue's index, and a JSON
     * error ends it without a highlight.
     */
    private void hilightBadLetter(HwrEnWord word){
        try {
            JSONObject json = new JSONObject(word.evalResult);
            JSONArray issue = json.getJSONArray("issue");
            int worstscore = 100;
            String src = "";
            int letterIndex = 0;
            for(int i = 0; i < issue.length(); ++i){
                JSONObject issueObj = issue.getJSONObject(i);
                if(issueObj.getInt("score") < worstscore){
                    worstscore = issueObj.getInt("score");
                    src = issueObj.getString("src");
                    letterIndex = issueObj.optInt("index");
                }
            }
            if(!TextUtils.isEmpty(src)){
                if("word".equals(src)){
                    mDataBindingView.signatureViewReplay.setHilightRange(0, word.getAllDots().size());
                }else{
                    JSONArray letters = json.getJSONArray("letter");
                    JSONObject letterObj = letters.getJSONObject(letterIndex);
                    mDataBindingView.signatureViewReplay.setHilightRange(letterObj.getInt("start"), letterObj.getInt("end"));
                }
            }
        } catch (JSONException e) {
        }
    }
}
