/*
 * Runs a sentence-writing practice screen: it asks the server for practice cases by the title
 * passed in the intent, shows one case at a time, sends the learner's sentence for grading and
 * shows the graded result with highlighted parts. Each TcpUtil call replies through mSuperHandler,
 * so every outcome arrives in handleMessage, which switches on msg.what to move between the
 * loading, error, writing and result states. Graded results are kept per case in mConnentCache,
 * and once the last case is passed, the settlement dialog shows them with the time elapsed since
 * initData. addClick and the handlers use the views that initView looks up, so initView must run
 * first.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.homeBusiness.data.NewcomerTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceCaseData;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceCommentDetailData;
import com.mitenia.sesame.composition.writingBusiness.dialog.SentenceSettlementFragmentDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the back, copy, commit, next step and error views that are
 * wired in addClick.
 */
public class SentencePracticeActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle, mTvDes, mTvMyWriteSentence;
    private EditText mTvPracticeText;
    private ImageView mIvCopySentence;
    private ImageView mIvCommitSentence;
    private EditText mSentenceContent;
    private ImageView mSentenLine;
    private ImageView mIvGreenRect;
    private TextView mTvAnswerDes, mTvAnswerPosition;
    private EditText mEtAnswer;
    private TextView mTvNextStep;
    private ImageView mIvFootLabel;
    private FrameLayout mFlNextStep;
    private ImageView mIvCompleteLabel;
    private ImageView mIvLabe2;

    private View mErrorView;
    private NestedScrollView mNestedScrollView;
    private View mHeader, mFoot, mBottom;

    /**
     * Cases from the last successful load; their order sets the numbering shown by updateUi and
     * the order that next step follows.
     */
    private List<SentenceCaseData> mSentenceCases;
    /**
     * Null until the first case list arrives, and while it is null the copy, commit and next step
     * clicks do nothing.
     */
    private SentenceCaseData mCurrentCaseData;
    private SentenceSettlementFragmentDialog mFragmentDialog;
    /**
     * The latest graded result; answerUi(true) reads it, so filter must set it first.
     */
    private SentenceCommentDetailData mCurrentCommentDetailData;
    /**
     * Holds one graded result per case tid for the settlement dialog, and is cleared only when the
     * learner restarts from that dialog.
     */
    private List<SentenceCommentDetailData> mConnentCache;
    private List<SentenceCommentDetailData> mCommentDataList;
    /**
     * Set only in initData, so a restart from the dialog keeps counting from the first load.
     */
    private long mLongStartTime;
    private ClipboardManager cm;
    private String mCopyStr = "";

    @Override
    public void initView() {
        cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        mIvBack = findViewById(R.id.ivBack);
        mTvTitle = findViewById(R.id.tvTitle);
        mTvDes = findViewById(R.id.tvDes);
        mTvPracticeText = findViewById(R.id.tvPracticeText);
        mIvCopySentence = findViewById(R.id.ivCopySentence);
        mTvMyWriteSentence = findViewById(R.id.tvMyWriteSentence);
        mIvCommitSentence = findViewById(R.id.ivCommitSentence);
        mSentenceContent = findViewById(R.id.sentenceContent);
        mSentenLine = findViewById(R.id.sentenLine);
        mIvGreenRect = findViewById(R.id.ivGreenRect);
        mTvAnswerDes = findViewById(R.id.tvAnswerDes);
        mEtAnswer = findViewById(R.id.etAnswer);
        mTvNextStep = findViewById(R.id.tvNextStep);
        mIvFootLabel = findViewById(R.id.ivFootLabel);
        mFlNextStep = findViewById(R.id.flNextStep);
        mErrorView = findViewById(R.id.errorView);
        mErrorView.setVisibility(View.GONE);
        mHeader = findViewById(R.id.header);
        mFoot = findViewById(R.id.foot);
        mBottom = findViewById(R.id.bottom);
        mNestedScrollView = findViewById(R.id.nestedScrollView);
        mTvAnswerPosition = findViewById(R.id.tvAnswerPosition);
        // Commit starts disabled, and the text watcher enables it once the text is longer than the
        // eight-space indent.
        mIvCommitSentence.setEnabled(false);
        mIvCompleteLabel = findViewById(R.id.ivCompleteLabel);
        mIvLabe2 = findViewById(R.id.ivLabe2);
        // With false, answerUi only hides views and never touches mCurrentCommentDetailData, which
        // is still null at this point.
        answerUi(false);
        commitBeforeChangeUi();
        mConnentCache = new ArrayList<>();
        // Content and error view both stay hidden until the first reply reaches handleMessage.
        hidePracticeContentLayout(true);
        hideErrorView(true);
    }
    /**
     * true hides header, foot and bottom together, and false shows all three.
     */
    private void hidePracticeContentLayout(boolean status){
        int i = status ? View.GONE : View.VISIBLE;
        mHeader.setVisibility(i);
        mFoot.setVisibility(i);
        mBottom.setVisibility(i);
    }
    private void hideErrorView(boolean status){
        int i = status ? View.GONE : View.VISIBLE;
        mErrorView.setVisibility(i);
    }
    @Override
    public void addClick() {
        mIvBack.setOnClickListener(this);
        mTvNextStep.setOnClickListener(this);
        mIvCommitSentence.setOnClickListener(this);
        mIvCopySentence.setOnClickListener(this);
        mErrorView.setOnClickListener(this);
        mSentenceContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only on a real Enter key-up event and appends a line break plus eight
                // spaces, so each new paragraph is indented like the first; returning false lets
                // the editor handle the action as usual.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP) {
                    mSentenceContent.append("\r\n" + "        ");
                }
                return false;
            }
        });
        mSentenceContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the eight-space indent: non-blank text without it is trimmed and
                // re-prefixed, then the cursor is moved to the end because setText resets it. The
                // setText call fires this watcher again, but the text now starts with the indent,
                // so it is not rewritten twice.
                if(mSentenceContent.getText().toString().trim().length()>0 && !mSentenceContent.getText().toString().startsWith("        ")){
                    mSentenceContent.setText("        "+mSentenceContent.getText().toString().trim());
                    mSentenceContent.setSelection(mSentenceContent.getText().length());
                }
                // Eight characters is exactly the indent, so at least one real character is
                // needed; for example "        a" has length 9 and enables commit.
                if (TextUtils.isEmpty(mSentenceContent.getText()) || mSentenceContent.getText().length() <= 8) {
                    mIvCommitSentence.setEnabled(false);
                    mIvCommitSentence.setImageResource(R.mipmap.sentence_commit_btn);
                } else {
                    mIvCommitSentence.setEnabled(true);
                    mIvCommitSentence.setImageResource(R.mipmap.sentence_commit_selected_btn);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        // The title is both the heading and the request key; requestData and the restart path read
        // it back from mTvTitle.
        String title = getIntent().getStringExtra("title");
        mTvTitle.setText(title);
        showLoading();
        mLongStartTime = System.currentTimeMillis();
        if(!TextUtils.isEmpty(title)){
            // The case request is sent only when a title was passed.
            TcpUtil.requestSentenceCaseContent(title, mSuperHandler);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Loading is hidden for every message before the switch, including codes that no case
        // handles.
        hideLoading();
        switch (msg.what) {
            case -10000:
                showError(msg);
                break;
            case 10068:
                // For a comment list, the first element becomes the current result and is cached
                // by tid, the result panel is shown, commit is disabled and the result animation
                // runs. An empty list leaves the screen unchanged, but the newcomer task is still
                // finished.
                if (msg.obj != null) {
                    mCommentDataList = (List<SentenceCommentDetailData>) msg.obj;
                    if (mCommentDataList.size() > 0) {
                        filter(mCommentDataList.get(0));
                        answerUi(true);
                        mIvCommitSentence.setEnabled(false);
                        mIvCommitSentence.setImageResource(R.mipmap.sentence_commit_btn);
                        commitAfterChangeUi();
                    }

                    if(NewcomerTaskData.isTaskActive("xieju")){
                        NewcomerTaskData.finishTask("xieju");
                    }
                }
                break;
            case 10069:
                showError(msg);
                break;
            case 10066:
                // On a case list, the content is shown, the writing area is reset and the first
                // case is displayed.
                hidePracticeContentLayout(false);
                hideErrorView(true);
                if (msg.obj != null) {
                    mSentenceCases = (List<SentenceCaseData>) msg.obj;
                    if (mSentenceCases.size() > 0) {
                        commitBeforeChangeUi();
                        updateUi(0);
                        answerUi(false);
                    }
                }
                break;
            case 10067:
                // A string that starts with the checked prefix is shown as is and tap-to-retry is
                // removed; any other string gets the generic network text and re-enables retry. A
                // non-string payload keeps the previous text.
                hidePracticeContentLayout(true);
                if(msg.obj instanceof String){
                    String obj = (String) msg.obj;
                    if(obj.startsWith("仅限vip")){
                        ((TextView) mErrorView.findViewById(R.id.tvErrorMessage)).setText(obj);
                        mErrorView.setOnClickListener(null);
                    } else {
                        ((TextView) mErrorView.findViewById(R.id.tvErrorMessage)).setText("网络不给力，点击屏幕重新加载");
                        mErrorView.setOnClickListener(this);
                    }
                }
                hideErrorView(false);
                showError(msg);
                break;
        }
    }

    /**
     * Linear search by tid; an existing entry is replaced, so resubmitting the same case updates
     * its result instead of adding a second one.
     */
    private void filter(SentenceCommentDetailData commentDetailData) {
        mCurrentCommentDetailData = commentDetailData;
        int idindx = -1;
        for (int i = 0; i < mConnentCache.size(); i++) {
            if(mConnentCache.get(i).getTid() == commentDetailData.getTid()){
                idindx = i;
                break;
            }
        }
        if(idindx != -1){
            mConnentCache.set(idindx,mCurrentCommentDetailData);
        } else {
            mConnentCache.add(mCurrentCommentDetailData);
        }
    }

    /**
     * With true, it reads mCurrentCommentDetailData's flag. The flag checked first colors the
     * tagged parts green and uses the first label pair; the second checked flag and any other
     * value use red with their own labels. The model answer is always red.
     */
    private void answerUi(boolean status) {
        int i = status ? View.VISIBLE : View.GONE;
        if (status) {
            mIvGreenRect.setVisibility(i);
            mTvAnswerDes.setVisibility(i);
            mEtAnswer.setVisibility(i);
            if("无".equals(mCurrentCommentDetailData.getFlag())){
                mSentenceContent.setText(getStyle(mCurrentCommentDetailData.getCommmentResult(), Color.parseColor("#66AF56")));
                mIvCompleteLabel.setImageResource(R.mipmap.sentence_label_icon1);
                setFootLabel(R.mipmap.practice_not_good);
            } else {
                if("好".equals(mCurrentCommentDetailData.getFlag())){
                    mIvCompleteLabel.setImageResource(R.mipmap.sentence_label_icon);
                    setFootLabel(R.mipmap.practice_wonderful);
                } else {
                    mIvCompleteLabel.setImageResource(R.mipmap.sentence_label_ico2);
                    setFootLabel(R.mipmap.practice_good);
                }
                mSentenceContent.setText(getStyle(mCurrentCommentDetailData.getCommmentResult(), Color.parseColor("#F6524E")));
            }
            mEtAnswer.setText(getStyle(mCurrentCommentDetailData.getAnswer(), Color.parseColor("#F6524E")));
        } else {
            mIvGreenRect.setVisibility(i);
            mTvAnswerDes.setVisibility(i);
            mEtAnswer.setVisibility(i);
        }
    }

    /**
     * position is zero-based and displayed one-based; for example, position 0 of 5 cases shows as
     * 1/5.
     */
    private void updateUi(int position) {
        mCurrentCaseData = mSentenceCases.get(position);
        mTvDes.setText(mCurrentCaseData.getTitle());
        mTvAnswerPosition.setText("练习:第"+(position+1)+"/"+mSentenceCases.size()+"题");
        mTvPracticeText.setText(mCurrentCaseData.ssb);
    }

    // Indents the text and colors the parts wrapped in <b></b>, dropping the tags
    private SpannableStringBuilder getStyle(String source, int color) {
        // Each call adds its own eight-space indent, matching the indent the text watcher keeps.
        source = "        " + source;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int index = 0;
        int start = 0;
        // Trace for "a<b>xy</b>z": after the indent, <b> is at 9 and </b> at 14, so "        a" is
        // appended plainly, "xy" colored, start becomes 18, no further <b> is found and "z" is
        // appended. A <b> with no closing tag ends the loop, and the rest is appended uncolored
        // with the tags removed.
        while (index != -1) {
            index = source.indexOf("<b>", start);
            int end = source.indexOf("</b>", index + 1);
            if (index == -1 || end == -1) {
                String content = source.substring(start);
                content = content.replace("<b>", "");
                content = content.replace("</b>", "");
                builder.append(content);
                break;
            } else {
                builder.append(source.subSequence(start, index));
                builder.append(source.subSequence(index + 3, end), new ForegroundColorSpan(color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end + 4;
            }
        }
        return builder;
    }

    /**
     * Locks the result text, then runs the label animation. The label slides in from 120dp to 0
     * over 800ms, waits 2000ms, slides back out over 800ms, and only then is hidden while the next
     * step button and foot label appear.
     */
    private void commitAfterChangeUi() {
        mSentenceContent.setEnabled(false);
        mSentenceContent.setVisibility(View.VISIBLE);
        // answerUi(true) has just made the foot label visible, and it stays hidden here until the
        // slide-out ends.
        mIvFootLabel.setVisibility(View.GONE);
        mIvCompleteLabel.setVisibility(View.VISIBLE);
        mSentenLine.setVisibility(View.VISIBLE);
        // This animator is built first but started only from the slide-in's end listener.
        final ObjectAnimator out = ObjectAnimator.ofFloat(mIvCompleteLabel, "translationX", 0, PxUtis.dipTopx(this, 120));
        out.setDuration(800);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIvCompleteLabel.setVisibility(View.INVISIBLE);
                mFlNextStep.setVisibility(View.VISIBLE);
                mIvFootLabel.setVisibility(View.VISIBLE);
            }
        });
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvCompleteLabel, "translationX", PxUtis.dipTopx(this, 120), 0);
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Scrolls to the bottom as the label starts moving, so the result area is on
                // screen.
                mNestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIvCompleteLabel.setVisibility(View.VISIBLE);
                out.setStartDelay(2000);
                out.start();

            }
        });
        objectAnimator.setDuration(800);
        objectAnimator.start();
    }

    /**
     * Also makes the label visible, which every caller relies on after commitAfterChangeUi has
     * hidden it.
     */
    void setFootLabel(int resource) {
        mIvFootLabel.setVisibility(View.VISIBLE);
        mIvFootLabel.setImageResource(resource);
    }

    /**
     * Clearing the text runs the watcher, which leaves commit disabled because the text is empty.
     */
    private void commitBeforeChangeUi() {
        mFlNextStep.setVisibility(View.GONE);
        mIvCompleteLabel.setVisibility(View.GONE);
        setFootLabel(R.mipmap.material_label2);
        mSentenLine.setVisibility(View.GONE);
        mSentenceContent.setEnabled(true);
        mSentenceContent.setText("");
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The error view retries the case request; for the prefixed message its listener was
        // removed, so taps do nothing.
        if (id == R.id.errorView) {
            requestData();
            } else {
            //返回
            if (id == R.id.ivBack) {
                finish();
            } else {
                //提交写作内容
                if (id == R.id.ivCommitSentence) {
                    if (mCurrentCaseData != null) {
                        // Text is trimmed before the check and the send, so the indent alone
                        // counts as empty.
                        if (!TextUtils.isEmpty(mSentenceContent.getText().toString().trim())) {
                            showLoading();
                            TcpUtil.commitSentence(mCurrentCaseData.getTid(), mSentenceContent.getText().toString().trim(), mSuperHandler);
                        } else {
                            CToast.showCustomToast(this, "请输入内容");
                        }
                    }
                } else {
                    if (id == R.id.ivCopySentence) {
                        if (mCurrentCaseData != null) {
                            // Copies the case content with the highlight tags removed, matching
                            // what getStyle displays.
                            mCopyStr = mCurrentCaseData.getContent().replace("<b>", "").replace("</b>", "");
                            ClipData data = ClipData.newPlainText("Label",mCopyStr);
                            cm.setPrimaryClip(data);
                            CToast.showCustomToast(this, "复制成功");
                        }
                    } else {
                        //下一步
                        if (id == R.id.tvNextStep) {
                            if (mCurrentCaseData == null) {
                                return;
                            }
                            // indexOf finds the current case in the current list, and adding one
                            // gives the next index; once that index reaches the size, the
                            // settlement dialog opens instead.
                            int positon = mSentenceCases.indexOf(mCurrentCaseData)+1;
                            if(positon == -1){
                                return;
                            }
                            if (positon < mSentenceCases.size()) {
                                updateUi(positon);
                                answerUi(false);
                                commitBeforeChangeUi();
                                mIvCommitSentence.setEnabled(true);
                                mIvCommitSentence.setImageResource(R.mipmap.sentence_commit_selected_btn);
                            } else {
                                //结算弹窗
                                showDialog();
                            }
                        }
                    }
                }
            }
        }
    }

    private void requestData() {
        showLoading();
        TcpUtil.requestSentenceCaseContent(mTvTitle.getText().toString(), mSuperHandler);
    }

    /**
     * The dialog is created once and reused. Back finishes the screen; confirm dismisses it,
     * clears the cached results and requests the cases again, and that reply restarts from the
     * first case through handleMessage.
     */
    private void showDialog() {
        if(mFragmentDialog == null){
            mFragmentDialog = new SentenceSettlementFragmentDialog();
            mFragmentDialog.setOnClickListener((view2 -> {
                int id2 = view2.getId();
                if (id2 == R.id.tvBack) {
                    finish();
                } else if (id2 == R.id.tvConfirm) {
                    //再来一次
                    mFragmentDialog.dismiss();
                    showLoading();
                    mConnentCache.clear();
                    TcpUtil.requestSentenceCaseContent(mTvTitle.getText().toString(), mSuperHandler);
                }
            }));
        }
        // Shows the dialog only when it is not already added, visible or being removed, so quick
        // repeated taps do not add the fragment twice. The duration, results and name are passed
        // right after show.
        if(!mFragmentDialog.isAdded() && !mFragmentDialog.isVisible() && !mFragmentDialog.isRemoving()){
            mFragmentDialog.show(getSupportFragmentManager(), "dialog");
            mFragmentDialog.setDuring(getDuring());
            mFragmentDialog.setCommentResult(mConnentCache);
            mFragmentDialog.setName("恭喜你，完成本次练习");
        }
    }

    /**
     * Whole seconds since mLongStartTime, formatted as two-digit minutes and seconds: 7s gives
     * "00:07", 42s gives "00:42", and 75s gives m=1, s=15, so "01:15". Minutes are not wrapped
     * into hours.
     */
    private String getDuring() {
        long currentTimeMillis = System.currentTimeMillis();
        long total = (currentTimeMillis - mLongStartTime) / 1000;
        if (total >= 0 && total < 60) {
            if (total < 10) {
                return "00" + ":" + "0" + total;
            }
            return "00" + ":" + total;
        }

        long m = total / 60;
        long s = total % 60;
        return (m < 10 ? ("0" + m) : m + "") + ":" + (s < 10 ? ("0" + s) : s + "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sentence_practice;
    }

}
