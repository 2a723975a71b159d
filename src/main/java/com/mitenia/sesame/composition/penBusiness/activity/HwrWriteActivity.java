/*
 * Runs a pen-driven handwriting practice screen: dots streamed from a smart pen are drawn on a
 * page view, grouped into per-cell characters as strokes end, and sent one cell at a time for
 * scoring, with each score shown as a tappable label over its cell. The reference characters to
 * practise come from the launching intent; with none given, the screen switches to free writing.
 * Network callbacks never touch views directly: they post codes to mSuperHandler, and
 * handleMessage does the UI work. A commit submits the whole page's dots as one record, then moves
 * to the next reference character or opens the result screen after the last one.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvero.structure.DotType;
import com.ax.yqview.YqCommonDialog;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.SoftHashMap;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityHwrWriteNewBinding;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.data.CachePath;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.HwrData;
import com.mitenia.sesame.composition.penBusiness.data.HwrEnWord;
import com.mitenia.sesame.composition.penBusiness.utils.HandwritingbookSeparator;
import com.mitenia.sesame.composition.penBusiness.view.AutoEvalModeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwrWriteActivity extends BaseDataBindActivity<ActivityHwrWriteNewBinding> implements PathBuilder.OnStrokeListener {
    /**
     * Message codes for handleMessage: whole-page submit success or failure, per-cell evaluation
     * (delayed and immediate), per-cell failure, and per-cell result refresh.
     */
    private static final int MSG_TRANSFER_WORD = 1;
    private static final int MSG_TRANSFER_FAIL=2;
    private static final int MSG_TRANSFER_SINGLE=3;
    private static final int MSG_TRANSFER_SINGLE_FAIL=33;
    private static final int MSG_REFRESH_CELL=4;
    private static final int MSG_TRANSFER_SINGLE_INTIME=5;
    /**
     * Created lazily on the first accepted dot, so a null value also means nothing has been
     * written yet; back navigation uses this to decide whether to ask for confirmation.
     */
    private PathBuilder mPathBuilder;
    /**
     * Separate builder that redraws one evaluated character, at scale 1.0, on the replay overlay.
     */
    private PathBuilder mPathBuilderReplay;

    private HwrEnWord mCurEnWord;
    /**
     * Holds each evaluated or pending cell word with its score label over the page; it is cleared
     * whenever the page moves to another reference character, so its keys only describe the
     * current one.
     */
    private SoftHashMap<HwrEnWord,TextView> mWordViewMap=new SoftHashMap<>();
    private List<HwrData> mWords=new ArrayList<>();
    private float mAverScore;
    private YqCommonDialog penDeleteCompositionDialog;
    private PenSimpleView deleteSimpleView;
    /**
     * Last vertical scroll offset reported by the scroll listener; calcSignatureScrollY measures
     * dot visibility against it.
     */
    private int mNestScorllY=0;
    private String mLessonId;
    private String[] mShowWords;
    private int mShowIndex;
    private int mRecordId;
    private int mOriginAutoEval;
    private int mEcid;
    private AutoEvalModeDialog mDialog;
    private int mWordPractiseCount;
    private boolean mPracticeSingleWord;
    private long mLastEmitTime;
    private int mPassScore;
    private View.OnClickListener resultOnclickListener;
    private boolean mIsItalFont=true;
    /**
     * Cell index of the previous stroke; onStrokeEnd compares it with the new stroke's cell to
     * join strokes that dip into the cell below.
     */
    private int mLastCellIndex=1000;


    @Override
    public void beforeOnCreate() {
        // Keeps the display awake while the user writes on paper and does not touch the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_write_new;
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
    }

    @Override
    public void initData() {
        PenClientCtrl.getInstance(this).registerOnReceiverDotListener(this.onReceiverDotListener);
        // Reads the practice setup from the intent; a positive exercise_id turns on homework mode,
        // which adds pass rules and forces auto-evaluation on.
        mLessonId=getIntent().getStringExtra("lesson_id");
        mWordPractiseCount=getIntent().getIntExtra("practise_count",0);
        mEcid=getIntent().getIntExtra("exercise_id",0);
        mPassScore=getIntent().getIntExtra("pass_score",0);
        String sWords=getIntent().getStringExtra("show_words");
        mPracticeSingleWord=getIntent().getBooleanExtra("single_word",false);
        // Splits on either an ASCII or a full-width comma, so "a,b，c" gives three words.
        if(!TextUtils.isEmpty(sWords))
            mShowWords = sWords.split("[,，]");
        if(mShowWords!=null&&mShowWords.length!=0){
            mDataBindingView.word.setText(mShowWords[mShowIndex]);
            mDataBindingView.progress.setText(String.format("%d/%d",mShowIndex+1,mShowWords.length));
            // With a single word there is nothing to step to, so the next arrow is greyed out;
            // otherwise the commit button is relabelled for stepping to the next character.
            if(mShowWords.length==1)
                mDataBindingView.nextWord.setImageResource(R.mipmap.next_page_gray_icon);
            else
                mDataBindingView.commit.setText("下一字");
            Typeface create = Typeface.createFromAsset(getAssets(), "simkai.ttf");
            mDataBindingView.word.setTypeface(create);
        }else{
            mDataBindingView.word.setVisibility(View.GONE);
            mDataBindingView.progress.setVisibility(View.GONE);
            mDataBindingView.demo.setVisibility(View.GONE);
            mDataBindingView.guide.setBackgroundResource(R.drawable.hwr_write_head_bg);
            mDataBindingView.freeWrite.setVisibility(View.VISIBLE);
        }
        // Homework mode needs instant scoring, so a stored auto-evaluation value of 0 is replaced
        // by 130 here, and onDestroy puts 0 back. With 130, onStrokeEnd waits 130 % 100 * 100 =
        // 3000 ms, and handleMessage also shows the replay overlay because 130 is above 100.
        if(mEcid>0){
            mDataBindingView.rules.setVisibility(View.VISIBLE);
            mDataBindingView.rules.setText(formatRuleText());
            mOriginAutoEval=Pref.getHwrAutoEval();
            if(mOriginAutoEval==0)
                Pref.setHwrAutoEval(130);
        }

        mDataBindingView.switch1.setChecked(Pref.getHwrAutoEval() > 0);
        mDataBindingView.signatureViewTest.setBgResourceId(R.mipmap.hwr_book_bg,false);
        mDialog=new AutoEvalModeDialog(this);

        // nextInt(3)+1 yields 1, 2 or 3, so one of three guide clips is played at random.
        SimpleMediaPlayer.getInstance().playAssertAsync(String.format("guide%d.mp3",new Random().nextInt(3)+1));

    }

    /**
     * Builds the homework rule line: the heading is coloured as one span, and only the pass-score
     * and pass-count numbers get a second colour. For mPassScore 80 and mWordPractiseCount 3, the
     * two coloured parts are "80分" and "3遍".
     */
    private CharSequence formatRuleText(){
        SpannableStringBuilder sp=new SpannableStringBuilder();
        sp.append("作业要求：");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8B4C")),0,sp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.append("1.书写合格≥");
        int start=sp.length();
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor("#4D4D4D"));
        sp.append((mPassScore+"分"));
        sp.setSpan(colorSpan,start,sp.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.append(" 2.合格遍数≥");
        ForegroundColorSpan colorSpan2=new ForegroundColorSpan(Color.parseColor("#4D4D4D"));
        start=sp.length();
        sp.append(mWordPractiseCount+"遍");
        sp.setSpan(colorSpan2,start,sp.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return  sp;
    }

    @Override
    public void addClick() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without any ink the screen simply closes; once writing has started, a confirmation
        // dialog comes first.
        mDataBindingView.back.setOnClickListener((v)->{if(mPathBuilder!=null)showConfirmDialog(false);else finish();});
        mDataBindingView.commit.setOnClickListener(new OnAntiDoubleClickListener(){
                    @Override
                    public void onAntiDoubleClick(View v) {
                        commit();
                    }
                });
        mDataBindingView.delete.setOnClickListener((v)-> {
                    // Deleting removes only the most recent stroke, and the view is redrawn only
                    // if the builder reports that a stroke was removed.
                    if (mPathBuilder == null || !mPathBuilder.hasDot()) {
                        CToast.showCustomToast(this, "无笔迹！");
                    } else {
                        if(mPathBuilder.deleteLastStroke())
                            mDataBindingView.signatureViewTest.invalidate();
                    }
                });
        // View.setOnScrollChangeListener exists from API 23; on older devices mNestScorllY stays
        // 0, so auto-scroll treats the page as scrolled to the top.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            mDataBindingView.nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View nestedScrollView, int i, int scrollY, int i2, int i3) {
                    mNestScorllY = scrollY;
                }
            });
        }

        mDataBindingView.preWord.setOnClickListener(v->{
            // Stepping back keeps the current ink and labels; only the reference character, the
            // arrow icons and the progress text change. Reaching index 0 greys out the previous
            // arrow.
            if(mShowIndex>0){
                mShowIndex--;
                mDataBindingView.word.setText(mShowWords[mShowIndex]);
                if(mShowIndex==0)
                    mDataBindingView.preWord.setImageResource(R.mipmap.pre_page_gray_icon);
                mDataBindingView.commit.setText("下一字");
                mDataBindingView.nextWord.setImageResource(R.mipmap.next_page_icon);
                mDataBindingView.nextWord.removeFilter();
                mDataBindingView.progress.setText(String.format("%d/%d",mShowIndex+1,mShowWords.length));
            }

        });
        mDataBindingView.nextWord.setOnClickListener((v)->{
            nextWord();
        });

        mDataBindingView.word.setOnClickListener(v->{
            gotoDemoVideo();


        });
        mDataBindingView.demo.setOnClickListener((v)->{gotoDemoVideo();});
        // In homework mode the auto-evaluation switch is locked: the touch listener consumes every
        // touch (returns true) and only shows a toast, so the checked state cannot change.
        if(mEcid>0){
            mDataBindingView.switch1.setClickable(false);
            mDataBindingView.switch1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    CToast.showCustomToast(getApplicationContext(), "完成作业中不能关闭即时评分！");
                    return true;
                }
            });
        }else{
            mDataBindingView.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        mDialog.show(mDataBindingView.getRoot());
                    } else
                        Pref.setHwrAutoEval(0);
                }
            });
        }
        mDataBindingView.signatureViewReplay.setOnClickListener(new OnAntiDoubleClickListener(){
            @Override
            public void onAntiDoubleClick(View v) {
                // The tag is set in handleMessage when a cell result is drawn on the overlay, so
                // tapping the overlay opens that same cell's evaluation.
                HwrEnWord word=(HwrEnWord)v.getTag();
                HwrWriteActivity.this.onClickExistWord(word);
            }
        });
        mDataBindingView.signSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the replay overlay; while it is visible, the reference character is
                // drawn in a pale colour so the replayed strokes stand out.
                if(mDataBindingView.signatureViewReplay.getVisibility()==View.VISIBLE) {
                    mDataBindingView.signatureViewReplay.setVisibility(View.GONE);
                    mDataBindingView.word.setTextColor(Color.parseColor("#494949"));
                }

                else {
                    mDataBindingView.signatureViewReplay.setVisibility(View.VISIBLE);
                    mDataBindingView.word.setTextColor(Color.parseColor("#D5D5E0"));
                }

            }
        });
    }

    private void gotoDemoVideo(){
        // Does nothing in free-write mode or when the index is past the end; otherwise opens a web
        // page for the current reference character.
        if(mShowWords!=null&&mShowIndex<mShowWords.length) {
            Bundle bundle=new Bundle();
            bundle.putString("web_url","http://www.penwrite.example/h5/hanyu_sp/all.html?entityname="+mShowWords[mShowIndex]);
            bundle.putString("web_title","书写示范");
            SkipUtil.gotoWebActivity(this,bundle,SkipUtil.SKIP_TYPE_WEB_VIEW);
        }
    }

    /**
     * Clears the ink, cancels any pending delayed cell evaluation, and drops every cell label
     * before checking for a next character, so the page is wiped even when it is already at the
     * last one. It returns false at the last index, and callers treat that as "all characters
     * done".
     */
    private boolean nextWord(){
        if(mPathBuilder!=null) {
            mPathBuilder.clearAllDots();
            mDataBindingView.signatureViewTest.invalidate();
        }
        mSuperHandler.removeMessages(MSG_TRANSFER_SINGLE);
        mDataBindingView.cover.removeAllViews();
        mWordViewMap.clear();
        mCurEnWord=null;
        if(mShowWords!=null&&mShowIndex<mShowWords.length-1) {
            mDataBindingView.signatureViewReplay.setVisibility(View.GONE);
            mDataBindingView.signSwitch.setVisibility(View.GONE);
            mDataBindingView.word.setTextColor(Color.parseColor("#494949"));
            mShowIndex++;
            mDataBindingView.word.setText(mShowWords[mShowIndex]);
            // Moving onto the last character greys out the next arrow and relabels the commit
            // button for submission.
            if(mShowIndex==mShowWords.length-1){
                mDataBindingView.nextWord.setImageResource(R.mipmap.next_page_gray_icon);
                mDataBindingView.commit.setText("提交");
            }
            mDataBindingView.preWord.setImageResource(R.mipmap.pre_page_icon);
            mDataBindingView.preWord.removeFilter();
            mDataBindingView.progress.setText(String.format("%d/%d",mShowIndex+1,mShowWords.length));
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
        // Stops any guide or feedback audio when the screen leaves the foreground.
        SimpleMediaPlayer.getInstance().stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (mPathBuilder != null)
            showConfirmDialog(false);
        else
            super.onBackPressed();
    }

    /**
     * "*" is passed as the word when results are opened after finishing. In homework mode,
     * RESULT_OK is set before finish so the caller learns the homework was submitted, and the
     * result screen hides its rewrite option.
     */
    private void gotoWriteResultActivity(String word){
        Intent intent = new Intent(this, HwrWriteResultActivity.class);
        intent.putExtra("record_id", mRecordId);
        intent.putExtra("first_show",true);
        if(!TextUtils.isEmpty(mLessonId))
            intent.putExtra("lesson_id",mLessonId);
        if(!TextUtils.isEmpty(word))
            intent.putExtra("word",word);
        if(mEcid>0) {
            intent.putExtra("hide_rewrite",true);
            setResult(Activity.RESULT_OK);
        }
        startActivity(intent);
        finish();
    }

    // Returns the scroll position that brings the dot into view, or -1 if it is already visible.
    int calcSignatureScrollY(DotData dot){
        // Maps the dot's page Y onto the scroll content height; the multiplication comes before
        // the integer division to keep precision. For content height 3000, dot.Y 500 and
        // book_height 1500, y is 1000.
        int y= mDataBindingView.nestedScrollView.getChildAt(0).getMeasuredHeight()*dot.Y/dot.book_height;
        int targetY=y;
        // The visible band is [scroll+5, scroll+viewport-40). With scroll 0 and viewport 800, the
        // band is [5, 760), so y = 1000 falls outside and scrolling is needed.
        if(targetY>=mNestScorllY+5&&targetY<mNestScorllY+mDataBindingView.nestedScrollView.getMeasuredHeight()-40)
            return -1;
        // Centres the dot in the viewport and clamps to the scrollable range: 1000 - 400 = 600,
        // limited to [0, 3000 - 800 = 2200], so the result is 600.
        y-=mDataBindingView.nestedScrollView.getMeasuredHeight()/2;
        if(y<0)
            y=0;
        else{
            if(y>mDataBindingView.nestedScrollView.getChildAt(0).getMeasuredHeight()-mDataBindingView.nestedScrollView.getMeasuredHeight())
                y=mDataBindingView.nestedScrollView.getChildAt(0).getMeasuredHeight()-mDataBindingView.nestedScrollView.getMeasuredHeight();
        }
        return y;
    }

    private PenClientCtrl.OnReceiverDotListener onReceiverDotListener=new PenClientCtrl.OnReceiverDotListener() {
            @Override
            public void onReceiverDot(DotData dot) {
                // Only dots from the handwriting-book id are drawn. Dots from other books produce
                // a warning toast at most once every 2000 ms, tracked by mLastEmitTime.
                if(dot.book_no==PenClientCtrl.BOOK_HWR_CN_ID){
                    if(dot.type== DotType.PEN_ACTION_DOWN.getValue()){
                        // A new pen-down cancels the pending delayed evaluation of the current
                        // cell, so a cell is evaluated only after the pen has stayed idle for the
                        // full delay set in onStrokeEnd.
                        mSuperHandler.removeMessages(MSG_TRANSFER_SINGLE);
                    }
                    if(mPathBuilder==null){
                        mPathBuilder=new PathBuilder();
                        mDataBindingView.signatureViewTest.setPathBuilder(mPathBuilder);
                        mPathBuilder.setOnStrokeListener(HwrWriteActivity.this);
                    }
                   // Adding the dot lets PathBuilder detect the end of a stroke, which calls back
                   // onStrokeEnd on this activity.
                   mPathBuilder.addDot(dot);
                   int y=calcSignatureScrollY(dot);
                   if(y>=0) {
                       // fling(0) stops any running fling first, so the smooth scroll to the pen's
                       // position is not overridden by leftover momentum.
                       mDataBindingView.nestedScrollView.fling(0);
                       mDataBindingView.nestedScrollView.smoothScrollTo(0, y);
                   }

                   mDataBindingView.signatureViewTest.invalidate();
                }else {
                    if(System.currentTimeMillis()-mLastEmitTime>2000) {
                        mLastEmitTime=System.currentTimeMillis();
                        CToast.showCustomToast(getApplicationContext(), "请使用专用练字本书写！");
                    }
                }


            }
        };

    private void commit(){
        // The homework requirement is checked before the ink check, so in homework mode even
        // stepping past an empty page needs enough passing cells.
        if(!isMeetRequirement()){
            CToast.showCustomToast(this,"书写合格遍数未满足作业要求");
            return;
        }
        // An empty page on a middle character just advances; on the last character, or in free
        // writing, it is rejected with a toast.
        if(mPathBuilder==null||!mPathBuilder.hasDot()){
            if(mShowWords!=null&&mShowIndex<mShowWords.length-1){
                nextWord();
            }else {
                CToast.showCustomToast(this, "无笔迹，请书写后再提交！");
            }
        }
        else{
            showLoading();
            DLog.e("begin transfer");
            // Submits the whole page's dots as one record; the loading indicator stays until
            // handleMessage receives MSG_TRANSFER_WORD or MSG_TRANSFER_FAIL.
            String dots=mPathBuilder.getMeanDotsCollection();
            transfer(dots);
        }
    }

    private void transfer2(HwrEnWord pending){
        // Evaluates one cell. The expected word is captured at call time, so a reply that arrives
        // after the user has changed characters still carries the old word, and MSG_REFRESH_CELL
        // drops it.
        String eword=mShowWords==null?"":mShowWords[mShowIndex];
        // Setting an empty string marks the word as sent. onStrokeEnd only posts an immediate
        // evaluation while evalResult is null.
        pending.evalResult="";
        wordEvaluate2(eword, pending.getMeanDotsCollection(), new ItgCallback() {
            @Override
            public void onFailure(String errorMsg) {
                mSuperHandler.obtainMessage(MSG_TRANSFER_SINGLE_FAIL,pending).sendToTarget();
            }

            @Override
            public void onResponse(String json, int statusCode) {
                try {
                    JSONObject job=new JSONObject(json);
                    // An eid of 0 means success. In free writing, the recognised tag from the
                    // reply becomes the word; otherwise the expected character is kept. Any other
                    // eid or unparsable JSON posts MSG_TRANSFER_SINGLE_FAIL, which draws a label
                    // without a score.
                    if(job.optInt("eid")==0){
                        pending.score=job.optInt("score");
                        pending.word=mShowWords==null?job.optString("tag"):eword;
                        pending.evalResult=json;
                        pending.wrongOrder=job.optInt("wrongOrder");
                        pending.font=mIsItalFont?"ITAL":"BANG";
                        mSuperHandler.obtainMessage(MSG_REFRESH_CELL,pending).sendToTarget();
                        return;
                    }
                } catch (JSONException e) {
                }
                mSuperHandler.obtainMessage(MSG_TRANSFER_SINGLE_FAIL,pending).sendToTarget();
            }
        });
    }

    private void transfer(String dots){
        String eword=mShowWords==null?"":mShowWords[mShowIndex];
        // The end flag is sent when writing freely or on the last character, so the server is told
        // the record is complete.
        wordEvaluate(eword, dots, mShowWords==null|| mShowIndex==mShowWords.length-1, new ItgCallback() {
            @Override
            public void onFailure(String errorMsg) {
                mSuperHandler.obtainMessage(MSG_TRANSFER_FAIL,"网络不给力").sendToTarget();
            }

            @Override
            public void onResponse(String json, int statusCode) {
                DLog.e(json);
                try {
                    JSONObject job=new JSONObject(json);
                    // On success, record listeners are notified through a local broadcast, the
                    // in-memory record cache is invalidated, and recid is stored. Later
                    // wordEvaluate calls send that recid, so every character of this session adds
                    // to the same record.
                    if(job.optInt("eid")==0){
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("update_hwr_record"));
                        MemCache.invalidateHwrRecords();
                        mRecordId=job.optInt("recid");
                        mSuperHandler.sendEmptyMessage(MSG_TRANSFER_WORD);
                        return;
                    }
                } catch (JSONException e) {
                }
                mSuperHandler.obtainMessage(MSG_TRANSFER_FAIL,"书写评测失败").sendToTarget();
            }
        });
    }

    /**
     * Collects up to count distinct words from mWords, joined by full-width commas. A word already
     * found anywhere in the builder is skipped, and skipped words do not count. For A, B, A, C
     * with count 2 the result is "A，B"; the trailing comma is cut off.
     */
    private String getWordsBrief(int count){
        StringBuilder sb=new StringBuilder();
        int i=0;
        for(HwrData data:mWords){
            if(i>=count)
                break;
            if(sb.indexOf(data.word)>=0)
                continue;
            sb.append(data.word);
            sb.append("，");
            i++;
        }

        return sb.length()>0?sb.substring(0,sb.length()-1):"";
    }

    /**
     * Outside homework mode this always passes. Inside it, the count only includes cells of the
     * current character that have strokes, a non-empty evaluation and a score at or above
     * mPassScore. For a pass score of 80, cells scored 85, 79 and 90 give 2.
     */
    private boolean isMeetRequirement(){
        if(mEcid>0){
            int count=0;
            for(HwrEnWord word:mWordViewMap.keySet()) {
                if(word.strokes!=null&&word.strokes.size()>0&&!TextUtils.isEmpty(word.evalResult)&&word.score>=mPassScore){
                    count ++;
                }
            }
            return count>=mWordPractiseCount;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PenClientCtrl.getInstance(this).unRegisterOnReceiverDotListener(this.onReceiverDotListener);
        // Restores the auto-evaluation setting that initData forced on for homework, but only when
        // it was originally off.
        if(mEcid>0&&mOriginAutoEval==0){
            Pref.setHwrAutoEval(0);
        }
    }

    public void showConfirmDialog(boolean finish) {
        // The dialog and its view are built once and shared with showNextDialog; the confirm
        // listener is replaced on each call, so the dialog's action matches whichever method
        // showed it last.
        if (penDeleteCompositionDialog == null) {
            Object[] objects = DialogUtil.getSimplePenDialog(this, "", "");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(v -> {
                penDeleteCompositionDialog.dismiss();
            });
        }
        deleteSimpleView.setConfirmClickListener(v -> {

            // Practised words are left in MemCache for a single later read before the screen
            // closes; nothing is cached when the list is empty.
            if(mWords.size()>0) {
                MemCache.cacheForGetOnce("wordlist",mWords);
            }
            finish();
            penDeleteCompositionDialog.dismiss();
        });
        deleteSimpleView.setCancleClickListener(v -> {penDeleteCompositionDialog.dismiss();
        });
        deleteSimpleView.updateInfo("退出","你的书写练习尚未全部完成，是否确认退出？");
        if(!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

    private void showNextDialog() {
        if (penDeleteCompositionDialog == null) {
            Object[] objects = DialogUtil.getSimplePenDialog(this, "", "");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];
            deleteSimpleView.setCancleClickListener(v -> {
                penDeleteCompositionDialog.dismiss();
            });
        }
        // Confirming records the current character as skipped: it gets no points and a score of 0,
        // and is appended to mWords.
        deleteSimpleView.setConfirmClickListener(v -> {
                    penDeleteCompositionDialog.dismiss();
                    HwrData data = new HwrData();
                    data.word = mShowWords[mShowIndex];
                    data.points = "";
                    data.evalResult = "";
                    data.score = 0;
                    mWords.add(data);
                    // Folds the zero score into the running average. An average of 80 over 3 words
                    // becomes 80 * 3 / 4 = 60 once the fourth word is added.
                    mAverScore=(mAverScore*(mWords.size()-1))/mWords.size();
                nextWord();
        });

        deleteSimpleView.updateInfo("确认下一字", "无书写笔迹，是否进行下一个字的书写？");
        if (!penDeleteCompositionDialog.isShowing())
            penDeleteCompositionDialog.show();
    }

    /**
     * Builds the whole-record submit body. An empty word means free writing and sets CNWEval to 3
     * with userdef "free". A given word sets CNWEval to 2 and sends either the lesson id as kebh
     * or userdef "choose". recid is added only after the first successful submit, and ecid only in
     * homework mode.
     */
    public void wordEvaluate(String word, String dots, boolean complete, final ItgCallback callback) {
        JSONObject jb = new JSONObject();
        try {
            if(mRecordId!=0)
                jb.put("recid", mRecordId);
            if (TextUtils.isEmpty(word)) {
                jb.put("CNWEval",3);
                jb.put("userdef","free");
            }else{
                jb.put("word", word);
                jb.put("CNWEval",2);
                if(!TextUtils.isEmpty(mLessonId))
                    jb.put("kebh",mLessonId);
                else
                    jb.put("userdef","choose");
            }
            if(mEcid>0)
                jb.put("ecid", mEcid);
            if(complete)
                jb.put("end",1);
            jb.put("points", dots);
            jb.put("book_no", PenClientCtrl.BOOK_HWR_CN_ID);
            jb.put("source","android");
            // The session key and user id from preferences go in the query string, and the JSON
            // body is posted with the given callback.
            ItgNetSend.itg().builder(ItgNetSend.POST).url("https://app.penwrite.example/xiezi/user/records?skey=" + Pref.getSkey() + "&uid=" + Pref.getUid())
                    .addContent(jb.toString(), "application/json").send(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the single-cell evaluation body: CNWEval is 4 when no word is expected and 1 when a
     * word is given. No record or homework fields are sent, so cell scores are not stored as part
     * of a record.
     */
    public void wordEvaluate2(String word, String dots,  final ItgCallback callback) {
        JSONObject jb = new JSONObject();
        try {
            if (TextUtils.isEmpty(word)) {
                jb.put("CNWEval",4);
            }else{
                jb.put("word", word);
                jb.put("CNWEval",1);
            }
            jb.put("points", dots);
            jb.put("book_no", PenClientCtrl.BOOK_HWR_CN_ID);
            jb.put("source","android");
            ItgNetSend.itg().builder(ItgNetSend.POST).url("http://app.penwrite.example/hweval")
                    .addContent(jb.toString(), "application/json").send(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStrokeEnd(int pageid, Rect cutRect, CachePath path1) {
        // Finds the cell from the centre of the stroke's bounding box; >>1 halves the sum of the
        // two edges. A negative index means the stroke is outside every cell, and it is ignored.
        int index=HandwritingbookSeparator.getCellIndex((cutRect.left+cutRect.right)>>1,(cutRect.top+cutRect.bottom)>>1);
        if(index<0)
            return;
        // a stroke reaching into the cell below may still belong to the previous cell
        if(index==mLastCellIndex+10){
            // Moves the centre 47.4 up and looks the cell up again; the stroke is kept in the
            // previous cell only if that lookup lands on it.
            int newIdx=HandwritingbookSeparator.getCellIndex((cutRect.left+cutRect.right)>>1,(int)(((cutRect.top+cutRect.bottom)/2-47.4f)));
            if(newIdx==mLastCellIndex)
                index=newIdx;
        }
        mLastCellIndex=index;

        // A stroke that ends while this screen is paused starts this activity again, so the page
        // comes back into view as the user keeps writing.
        if(isActivityPaused()){
            startActivity(new Intent(this,HwrWriteActivity.class));
        }
        if(mCurEnWord==null){
            mCurEnWord=createHwrEnWord(index);
        }

        // A stroke in another cell, or one the current word refuses, closes the current word. If
        // that word was never sent (evalResult still null), it is queued for immediate evaluation.
        if(index!=mCurEnWord.index||!mCurEnWord.insertStroke(index,cutRect,path1,true)) {
            if(mCurEnWord.evalResult==null)
                mSuperHandler.obtainMessage(MSG_TRANSFER_SINGLE_INTIME, mCurEnWord).sendToTarget();
            // Writing into a cell that already has a label does not start a new word: the stroke
            // just drawn is removed and the existing cell's evaluation is opened or retried.
            HwrEnWord existWord=findExistWord(index);
            if(existWord==null) {
                mCurEnWord = createHwrEnWord(index);
                mCurEnWord.insertStroke(index, cutRect, path1, true);
                // Delay before auto-evaluation: (setting % 100) * 100 ms when the setting is
                // positive, otherwise 2000 ms. A setting of 130 waits 3000 ms; with the setting
                // off, the message still fires and only creates an empty label.
                mSuperHandler.sendMessageDelayed(mSuperHandler.obtainMessage(MSG_TRANSFER_SINGLE, mCurEnWord), Pref.getHwrAutoEval() > 0 ? Pref.getHwrAutoEval() % 100 * 100 : 2000);
            }else{
                mPathBuilder.deleteLastStroke();
                onClickExistWord(existWord);
            }
        }else {
            // The same cell grew by one stroke, so evaluation is rescheduled. The next pen-down
            // removes this message again, so only the last stroke's timer survives.
            mSuperHandler.sendMessageDelayed(mSuperHandler.obtainMessage(MSG_TRANSFER_SINGLE, mCurEnWord), Pref.getHwrAutoEval() > 0 ? Pref.getHwrAutoEval() % 100 * 100 : 2000);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case MSG_TRANSFER_FAIL:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(),(String) msg.obj);
                break;
            case MSG_TRANSFER_WORD:
                hideLoading();
                // After a successful page submit, the ink and labels are cleared before advancing.
                mPathBuilder.clearAllDots();
                mDataBindingView.cover.removeAllViews();
                mWordViewMap.clear();
                // When there is no next character and a record id exists, the result screen opens.
                // The only exception is a lesson opened for single-word practice, which stays on
                // this screen.
                if(!nextWord()) {
                    if (mRecordId > 0) {
                        if(TextUtils.isEmpty(mLessonId))
                            gotoWriteResultActivity("*");
                        else if(!mPracticeSingleWord)
                            gotoWriteResultActivity("*");
                    }
                }else{
                    mDataBindingView.signatureViewTest.invalidate();
                }
                break;
            case MSG_TRANSFER_SINGLE:
            case MSG_TRANSFER_SINGLE_INTIME:
                HwrEnWord iword=(HwrEnWord) msg.obj;
                // With auto-evaluation on, the cell is sent unless it already has a result. With
                // it off, each cell gets one empty label (score -1 hides the text), and tapping
                // that label sends it later through onClickExistWord.
                if(Pref.getHwrAutoEval()>0){
                    if(TextUtils.isEmpty(iword.evalResult))
                        transfer2(iword);
                }
                else if(!mWordViewMap.containsKey(iword)){
                    iword.score=-1;
                    createResultView(iword);
                }
                break;
            case MSG_TRANSFER_SINGLE_FAIL:
                // A failed cell still gets a label, with whatever score the word holds, so tapping
                // it retries the evaluation.
                createResultView((HwrEnWord) msg.obj);
                break;
            case MSG_REFRESH_CELL:
                HwrEnWord iword2=(HwrEnWord) msg.obj;
                // Results for a character other than the one shown are dropped, since the page has
                // already been cleared for the new character.
                if(mShowWords!=null&&!mShowWords[mShowIndex].equals(iword2.word))
                    return;
                createResultView(iword2);
                // Settings above 100 also replay the evaluated character on the overlay,
                // positioned by the server's centre and scale, and play feedback audio chosen by
                // these rules: wrong stroke order first, then 90 or more, 85 or more, and below
                // 70. Scores of 70 to 84 play nothing.
                if(Pref.getHwrAutoEval()>100) {
                    if(mShowWords!=null) {
                        if(mPathBuilderReplay==null) {
                            // The replay builder and its paint are set up once; later results only
                            // clear its dots before the new character is drawn.
                            mPathBuilderReplay = new PathBuilder(1.0f);
                            mDataBindingView.signatureViewReplay.configPaint(Color.BLACK, 6);
                        }
                        else
                            mPathBuilderReplay.clearAllDots();
                        mPathBuilderReplay.calculateAllDotPath(iword2.getAllDots());
                        mDataBindingView.signatureViewReplay.setPathBuilder(mPathBuilderReplay);
                        setSignaureDrawParam(iword2);
                        mDataBindingView.signatureViewReplay.setVisibility(View.VISIBLE);
                        mDataBindingView.signSwitch.setVisibility(View.VISIBLE);
                        mDataBindingView.signatureViewReplay.invalidate();
                        mDataBindingView.signatureViewReplay.setTag(iword2);
                        mDataBindingView.word.setTextColor(Color.parseColor("#D5D5E0"));
                        // Clears any earlier highlight; hilightBadRadicalOrStroke below may set a
                        // new range.
                        mDataBindingView.signatureViewReplay.setHilightRange(-1,-1);
                    }
                    if(iword2.wrongOrder>0){
                        SimpleMediaPlayer.getInstance().playAssertAsync("eval_error.mp3");
                        hilightBadRadicalOrStroke(iword2);
                    }
                    else if(iword2.score>=90)
                        SimpleMediaPlayer.getInstance().playAssertAsync("eval_excellent.mp3");
                    else if(iword2.score>=85)
                        SimpleMediaPlayer.getInstance().playAssertAsync("eval_good.mp3");
                    else if(iword2.score<70){
                        SimpleMediaPlayer.getInstance().playAssertAsync("eval_bad.mp3");
                        hilightBadRadicalOrStroke(iword2);
                    }else{
                        return;
                    }

                }
                break;
        }
    }

    /**
     * Label text colours: green for 90 or more, dark grey for 70 to 89, red below 70.
     */
    private int goodColor = Color.parseColor("#00ff00");
    private int normalColor = Color.parseColor("#494949");
    private int badColor = Color.parseColor("#ff0000");

    private void createResultView(HwrEnWord word){
        // A cell that already has a label only gets its score text updated, so repeated results
        // for one word never stack labels.
        if(mWordViewMap.containsKey(word)){
            mWordViewMap.get(word).setText(word.score>=0?""+word.score:"");
            return;
        }
        resultOnclickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HwrEnWord word=(HwrEnWord) view.getTag();
                onClickExistWord(word);
            }
        };
        TextView btn=new TextView(this);
        btn.setText(word.score>=0?""+word.score:"");
        btn.setTextSize(10f);
        btn.setTag(word);
        btn.setOnClickListener(resultOnclickListener);
        // A long press deletes the cell's strokes from the page, removes its label, and drops its
        // map entry, so the cell no longer counts toward isMeetRequirement.
        btn.setOnLongClickListener((v)->{
            HwrEnWord word2=(HwrEnWord)v.getTag();
            TextView btn2=mWordViewMap.get(word2);
            if(btn2!=null){
                mPathBuilder.deleteStrokes(word2.strokes);
                mDataBindingView.signatureViewTest.invalidate();
                mDataBindingView.cover.removeView(btn2);
                mWordViewMap.remove(word2);
            }
            return true;
        });
        // The background marks wrong stroke order first and a score of 90 or more second; the text
        // colour is chosen separately by score alone.
        if(word.wrongOrder==1)
            btn.setBackgroundResource(R.mipmap.hwr_eval_error_icon);
        else if(word.score>=90)
            btn.setBackgroundResource(R.mipmap.hwr_eval_good_icon);
        else
            btn.setBackgroundResource(R.drawable.hwr_eng_rect_shape);
        if(word.score>=90)
            btn.setTextColor(goodColor);
        else if(word.score>=70)
            btn.setTextColor(normalColor);
        else
            btn.setTextColor(badColor);
        btn.setGravity(Gravity.TOP|Gravity.LEFT);
        btn.setPadding(10,0,0,0);
        // Scales book coordinates to view pixels for each axis. For example, a 1000-px-wide view
        // over a 5000-unit book gives scalex 0.2, so a cell starting at x 500 gets a left margin
        // of 100 px.
        float scalex=mDataBindingView.signatureViewTest.getWidth()*1f/PenClientCtrl.BOOK_WIDTH;
        float scaley=mDataBindingView.signatureViewTest.getHeight()*1f/PenClientCtrl.BOOK_HEIGHT;

        Rect rect=HandwritingbookSeparator.getRect(word.index);
        float width=scalex*(rect.right-rect.left);
        float height=scaley*(rect.bottom-rect.top);

        ConstraintLayout.LayoutParams startParams=new ConstraintLayout.LayoutParams((int)width,(int)height);
        startParams.topToTop=R.id.cover;
        startParams.leftToLeft=R.id.cover;
        startParams.leftMargin=(int)(scalex*rect.left);
        startParams.topMargin=(int)(scaley*rect.top);

        mDataBindingView.cover.addView(btn,startParams);
        mWordViewMap.put(word,btn);
    }

    private void onClickExistWord(HwrEnWord word){
        // An unevaluated word is sent for scoring. An evaluated one has its result JSON and dots
        // handed through MemCache for a single read by the detail screen, which is then opened.
        if(TextUtils.isEmpty(word.evalResult))
            transfer2(word);
        else {
            MemCache.cacheForGetOnce("hanzi_eval", word.evalResult);
            MemCache.cacheForGetOnce("hanzi_dots",word.getAllDots());
            Intent intent=new Intent(this,HanziEvaluateActivity.class);
            intent.putExtra("word",word.word);
            intent.putExtra("book_no",PenClientCtrl.BOOK_HWR_CN_ID);
            startActivity(intent);
        }
    }

    HwrEnWord createHwrEnWord(int index){
        // Starting a new cell hides the previous character's replay overlay and restores the
        // reference character's normal colour.
        mDataBindingView.signatureViewReplay.setVisibility(View.GONE);
        mDataBindingView.signSwitch.setVisibility(View.GONE);
        mDataBindingView.word.setTextColor(Color.parseColor("#494949"));
        HwrEnWord word=new HwrEnWord();
        word.index=index;
        return word;
    }

    /**
     * Linear scan over the labelled words of the current character; it returns the first word
     * found in that cell, or null.
     */
    private HwrEnWord findExistWord(int index){
        for(HwrEnWord word:mWordViewMap.keySet()){
            if(word.index==index)
                return word;
        }
        return null;
    }

    private void setSignaureDrawParam(HwrEnWord word){
        try {
            // Centres the replay on the server's centerX and centerY and sizes it to the cell
            // width divided by scale. A 300-wide cell with scale 1.5 gives 200. A missing scale
            // throws, and the exception is only logged.
            JSONObject job = new JSONObject(word.evalResult);
            Rect rect=HandwritingbookSeparator.getRect(word.index);
            mDataBindingView.signatureViewReplay.setDrawMode(6, job.optInt("centerX"), job.optInt("centerY"));
            int distance=(int)((rect.right-rect.left)/job.getDouble("scale"));
            mDataBindingView.signatureViewReplay.setDotDisplay(1.0f, distance, distance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void hilightBadRadicalOrStroke(HwrEnWord word){
        try {
            JSONObject job=new JSONObject(word.evalResult);
            JSONArray issues=job.getJSONArray("issue");
            // Picks the issue with the lowest weighted score. Radical scores are scaled by 0.8
            // first, so a radical at 80 (weighted 64) beats a stroke at 70. Only weighted scores
            // under 100 can be picked; if none is, src stays empty and nothing is highlighted.
            int min=100;
            String src="";
            int index=0;
            // radical issues are weighted heavier than stroke issues
            for(int i=0;i<issues.length();i++){
                JSONObject issue=issues.getJSONObject(i);
                int score=issue.getInt("score");
                if("radical".equals(issue.getString("src")))
                    score=(int)(score*0.8);
                if(score<min){
                    src=issue.getString("src");
                    index=issue.optInt("index");
                    min=score;
                }
            }
            if(!TextUtils.isEmpty(src)) {
                // The chosen issue's index selects an entry in the radical or strokes array, and
                // that entry's start and end become the highlighted dot range. Any other source
                // highlights every dot of the character.
                if ("radical".equals(src)) {
                    JSONArray radicals = job.getJSONArray("radical");
                    job = radicals.getJSONObject(index);
                    mDataBindingView.signatureViewReplay.setHilightRange(job.getInt("start"), job.getInt("end"));
                } else if ("stroke".equals(src)) {
                    JSONArray strokes = job.getJSONArray("strokes");
                    job = strokes.getJSONObject(index);
                    mDataBindingView.signatureViewReplay.setHilightRange(job.getInt("start"), job.getInt("end"));
                } else {
                    mDataBindingView.signatureViewReplay.setHilightRange(0,word.getAllDots().size());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
