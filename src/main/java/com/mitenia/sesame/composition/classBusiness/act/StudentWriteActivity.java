/*
 * Runs a sentence-writing exercise in which the student answers a series of sentence cases one at
 * a time. initData splits the bundle's "all_tm" ids, drops those found in the cached finished list
 * and requests the cases for the rest. handleMessage is the single path for every server reply,
 * pen dot, photo analysis and handwriting result, all arriving on mSuperHandler. Committed text
 * comes back with a flag that drives the star animation and the second commit step. A later reply
 * advances mCurIndex to the next case or finishes the activity after the last one.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.ExerciseData;
import com.mitenia.sesame.composition.common.util.Format;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityStudentWriteBinding;
import com.mitenia.sesame.composition.databinding.StudentWriteBottomBinding;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceCaseData;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceCommentDetailData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class StudentWriteActivity extends ExerciseWriteActivity<ActivityStudentWriteBinding> {

    /**
     * what codes passed to TcpUtil.commitSentence so that its success and failure replies come
     * back to handleMessage under these cases.
     */
    private static final int COMMIT_SENTENCT_SUCCESS = 10;
    private static final int COMMIT_SENTENCT_ERROR = 11;
    private static final int MSG_PICTURE_ANALYSIS = 1;
    private static final int MSG_PICTURE_ANALYSIS_FAIL = 2;

    /**
     * Every id from the bundle's comma-separated "all_tm", in order, finished or not.
     */
    private List<String> mAllTmid = new ArrayList<>();
    /**
     * Only the ids not found in mFtmDetai; these are joined by getOngoingTmids and sent in the
     * case request.
     */
    private List<String> mOngoingTmid = new ArrayList<>();
    /**
     * Finished exercises taken out of MemCache under "finish_tm"; it may be null, and isTmFinished
     * then treats every id as unfinished.
     */
    private List<ExerciseData.FtmDetail> mFtmDetai;
    SentenceCaseData mCurSentenceCase;
    List<SentenceCaseData> mSentenceCases;
    /**
     * Position of the case on screen within mSentenceCases; it only moves forward, in the 10068
     * reply.
     */
    private int mCurIndex = 0;
    private Bundle mBundle;
    private ClipboardManager cm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_write;
    }

    @Override
    public void initData() {
        // Keeps the screen on while the student writes with the pen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // With reset true the grade argument is ignored, so this only hides the star popup views
        // before any result is shown.
        showStarPopView(1, true);
        // The cache entry is removed on read, so a second launch without re-caching finds null and
        // treats every id as ongoing.
        mFtmDetai = (List<ExerciseData.FtmDetail>) MemCache.getAndRemoveCache("finish_tm");
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        String allTm = mBundle.getString("all_tm");
        String title = mBundle.getString("title");
        if (!TextUtils.isEmpty(allTm)) {
            for (String tmid : allTm.split(",")) {
                mAllTmid.add(tmid);
                if (!isTmFinished(tmid)) {
                    mOngoingTmid.add(tmid);
                }
            }
        }
        // With no ongoing ids there is nothing to request, so the user is told and the activity
        // closes.
        if(mOngoingTmid.size() > 0){
            showLoading();
            TcpUtil.requestSentenceCaseContent(title, getOngoingTmids(), 0, mSuperHandler);
        }else{
            CToast.showCustomToast(this, "没有进行中的题目");
            finish();
        }
        // Posting to the title view defers the focus request until the view is laid out, so the
        // title rather than the answer field takes focus first.
        mDataBindingView.title.post(() -> {
            mDataBindingView.title.setFocusable(true);
            mDataBindingView.title.requestFocus();
            mDataBindingView.title.requestFocusFromTouch();
        });
    }
    @Override
    public void addClick() {
        super.addClick();
        mDataBindingView.ivCopySentence.setOnClickListener(view -> {
            ClipData mClipData = ClipData.newPlainText("Label", mDataBindingView.content.getText());
            cm.setPrimaryClip(mClipData);
            CToast.showCustomToast(this, "复制成功");
        });
        mDataBindingView.starLayer.setOnClickListener(view -> showStarPopView(0, true));
        mDataBindingView.back.setOnClickListener(view -> onBackPressed());
        // Opens the detail screen for the case before the current one; nothing happens on the
        // first case (mCurIndex 0).
        mDataBindingView.viewPrev.setOnClickListener(view -> {
            if(mCurIndex > 0 && mSentenceCases.size() > 0) {
                mBundle.putString("userid", "" + Pref.getUid());
                // This writes into the same mBundle that initData read and that commitResult later
                // reads "ecid" from, so "all_tm", "userid" and "intent_from" stay overwritten for
                // the rest of this screen.
                mBundle.putString("all_tm", "" + mSentenceCases.get(mCurIndex - 1).getTid());
                mBundle.putString("intent_from", "StudentWriteActivity");
                SkipUtil.gotoCommonActivity(this, StudentCommitXieJuDetailActivity.class, mBundle);
            }
        });
    }

    /**
     * Linear search that compares each finished tmid in its string form with the given id.
     * Example: finished tmids 5 and 7 with tmid "7" breaks at index 1, and 1 < 2 returns true; a
     * missing id leaves index equal to the size and returns false.
     */
    boolean isTmFinished(String tmid){
        int index = 0;
        if(mFtmDetai != null){
            for(; index < mFtmDetai.size(); index++){
                if(("" + mFtmDetai.get(index).tmid).equals(tmid)){
                    break;
                }
            }
            return index < mFtmDetai.size();
        }
        return false;
    }

    /**
     * Joins the ongoing ids with commas and cuts the trailing comma. Example: ["3","8"] builds
     * "3,8," and returns "3,8"; an empty list returns "".
     */
    String getOngoingTmids(){
        StringBuilder builder = new StringBuilder();
        if(mOngoingTmid.size() > 0){
            for(String tmid : mOngoingTmid){
                builder.append(tmid).append(",");
            }
            return builder.substring(0, builder.length() - 1);
        }
        return "";
    }

    @Override
    public void handleMessage(Message msg) {
        // Loading is hidden before every message, including pen dots, so any spinner ends as soon
        // as anything arrives.
        hideLoading();
        switch (msg.what) {
            case -10000:
                showError(msg);
                break;
            case MSG_ADD_DOT:// pen dot received
                handleReceiveDot((DotData) msg.obj);
                break;
            case MSG_PICTURE_ANALYSIS:
                if(msg.obj == null){
                    CToast.showCustomToast(this, "你拍摄的照片有问题，请重拍");
                }else {
                    String result = (String) msg.obj;
                    // Only a result that starts with "{" is parsed; any other non-null text is
                    // dropped with no message to the user.
                    if(result.startsWith("{")){
                        try{
                            JSONObject joson = new JSONObject(result);
                            // A reply that carries "emsg" with a non-zero "eid" is an error shown
                            // as a toast; otherwise the corrected text fills the answer box and is
                            // committed at once.
                            if(joson.has("emsg") && joson.optInt("eid") != 0){
                                CToast.showCustomToast(this, joson.optString("emsg"));
                            }else{
                                mDataBindingView.foot.sentenceContent.setText(joson.optString("corrected_text"));
                                TcpUtil.commitSentence(mCurSentenceCase.getTid(), joson.optString("corrected_text"), mSuperHandler, COMMIT_SENTENCT_SUCCESS, COMMIT_SENTENCT_ERROR);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case MSG_PICTURE_ANALYSIS_FAIL:
            case MSG_HANDWRITING_RECOG_FAIL:
                showError(msg);
                break;
            case MSG_HANDWRITING_RECOG_OK:// handwriting recognition result
                if(msg.obj == null){
                    CToast.showCustomToast(this, "手写识别失败");
                }else {
                    String result = (String) msg.obj;
                    try {
                        JSONObject joson = new JSONObject(result);
                        // Line breaks are removed so the recognized text joins the answer as one
                        // line.
                        String str = joson.optString("text").replace("\n", "");
                        // An empty answer box receives the text behind two full-width indent
                        // spaces and is committed at once, but without the indent; a non-empty box
                        // only gets the text inserted at the cursor, with no commit.
                        if (TextUtils.isEmpty(mDataBindingView.foot.sentenceContent.getText().toString().trim())) {
                            mDataBindingView.foot.sentenceContent.setText("　　" +  str);
                            TcpUtil.commitSentence(mCurSentenceCase.getTid(), str, mSuperHandler, COMMIT_SENTENCT_SUCCESS, COMMIT_SENTENCT_ERROR);
                        } else {
                            int cousor = mDataBindingView.foot.sentenceContent.getSelectionStart();
                            // getSelectionStart is -1 when the field has no selection, so the
                            // insert is skipped in that case.
                            if (cousor >= 0)
                                mDataBindingView.foot.sentenceContent.getText().insert(cousor, str);
                        }
                        // Dots are cleared and write mode ends only after a successful parse; a
                        // parse failure leaves the pen strokes in place.
                        mPathBuilder.clearAllDots();
                        switchWriteMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case COMMIT_SENTENCT_SUCCESS:
                switchWriteMode(false);
                // Only the first comment in the reply is used. Its flag maps to stars: "无" gives
                // 1, "好" gives 3, and any other value gives 2.
                SentenceCommentDetailData commentDetailData = ((List<SentenceCommentDetailData>) msg.obj).get(0);
                if ("无".equals(commentDetailData.getFlag())) {
                    showStarPopView(1, false);
                } else if ("好".equals(commentDetailData.getFlag())) {
                    showStarPopView(3, false);
                } else {
                    showStarPopView(2, false);
                }
                mDataBindingView.foot.grade.setVisibility(View.VISIBLE);
                // The graded answer is locked and the first commit button is swapped for the
                // second commit layout until the 10068 reply unlocks it.
                mDataBindingView.foot.sentenceContent.setEnabled(false);
                mDataBindingView.foot.firstCommit.setVisibility(View.GONE);
                mDataBindingView.foot.secondCommitLayout.setVisibility(View.VISIBLE);
                mCurSentenceCase = mSentenceCases.get(mCurIndex);
                mDataBindingView.name.setText(mCurSentenceCase.getTitle());
                // The prepared SpannableStringBuilder is shown when present, otherwise the plain
                // content.
                mDataBindingView.content.setText(mCurSentenceCase.ssb == null ? mCurSentenceCase.getContent() : mCurSentenceCase.ssb);
                break;
            case COMMIT_SENTENCT_ERROR://请求失败
                showError(msg);
                break;
            case 10068:// exercise sentence committed
                // The timer restarts and editing is re-enabled even when the reply object is null;
                // only a non-null reply moves on.
                startTime(true);
                mDataBindingView.foot.sentenceContent.setEnabled(true);
                if (msg.obj != null) {
                    setResult(RESULT_OK);
                    mDataBindingView.foot.firstCommit.setVisibility(View.VISIBLE);
                    mDataBindingView.foot.secondCommitLayout.setVisibility(View.GONE);
                    // Moves to the next case, or finishes when this was the last. Example: with 3
                    // cases and mCurIndex 1, index 2 is shown as "第3/3题"; with mCurIndex 2, 3 < 3
                    // fails, so the toast shows and the activity finishes.
                    if((mCurIndex + 1) < mSentenceCases.size()) {
                        mCurIndex++;
                        mDataBindingView.viewPrev.setText("查看上一题");
                        mCurSentenceCase = mSentenceCases.get(mCurIndex);
                        mDataBindingView.name.setText(mCurSentenceCase.getTitle());
                        mDataBindingView.content.setText(mCurSentenceCase.ssb == null ? mCurSentenceCase.getContent() : mCurSentenceCase.ssb);
                        // The answer box is emptied so the empty check in the handwriting case
                        // indents and auto-commits the first recognized text for the new case.
                        mDataBindingView.foot.sentenceContent.setText("");
                        SpannableStringBuilder questionNum = Format.setColor(String.format(Locale.CHINESE, "第%d/%d题", mCurIndex + 1, mSentenceCases.size()), 1, 1, Color.RED);
                        mDataBindingView.questionNum.setText(questionNum);
                    }else{
                        CToast.showCustomToast(this, "已完成");
                        finish();
                    }
                }
                break;
            case 10069:
                showError(msg);
                break;
            case 10066:// sentence case list loaded
                hideLoading();
                if(msg.obj != null) {
                        // The case list replaces any earlier one; the case at mCurIndex is shown
                        // and the timer starts only if that index exists in the new list.
                        mSentenceCases = (List<SentenceCaseData>) msg.obj;
                        if (mCurIndex < mSentenceCases.size()) {
                            mCurSentenceCase = mSentenceCases.get(mCurIndex);
                            mDataBindingView.name.setText(mCurSentenceCase.getTitle());
                            mDataBindingView.content.setText(mCurSentenceCase.ssb == null ? mCurSentenceCase.getContent() : mCurSentenceCase.ssb);
                            startTime(true);
                        }
                    // The counter reads "第n/m题" with n one-based. Example: mCurIndex 0 of 4 cases
                    // gives "第1/4题".
                    SpannableStringBuilder questionNum = Format.setColor(String.format(Locale.CHINESE, "第%d/%d题", mCurIndex + 1, mSentenceCases.size()), 1, 1, Color.RED);
                    mDataBindingView.questionNum.setText(questionNum);
                }
                break;
            case 10067:
                hideLoading();
                showError(msg);
                break;
        }
    }

    @Override
    void commit() {
        super.commit();
    }

    @Override
    void setCommitButtonImage(boolean enable){
        super.setCommitButtonImage(enable);
    }

    @Override
    protected void commitContent(String corrected_text) {
        showLoading();
        TcpUtil.commitSentence(mCurSentenceCase.getTid(), corrected_text, mSuperHandler, COMMIT_SENTENCT_SUCCESS,  COMMIT_SENTENCT_ERROR);
    }

    @Override
    protected void commitResult(String content, int grade) {
        showLoading();
        TcpUtil.commitSentence(mBundle.getInt("ecid"), grade, mCurSentenceCase.getTid(), content, mSuperHandler);
    }

    @Override
    public void onBackPressed() {
        // While the star popup is showing, back only closes it; a second back then leaves through
        // the superclass.
        if(mDataBindingView.starDes.getVisibility() == View.VISIBLE){
            showStarPopView(0, true);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * With reset true, hides all six star popup views at once. Otherwise, runs a 600 ms animation
     * that shows the popup with the given number of earned stars, sets the matching grade badge in
     * the foot and hides the popup again 500 ms after the animation ends.
     */
    private void showStarPopView(int grade, boolean reset) {
        if (reset) {
            mDataBindingView.starLayer.setVisibility(View.GONE);
            mDataBindingView.starBg.setVisibility(View.GONE);
            mDataBindingView.star1.setVisibility(View.GONE);
            mDataBindingView.star2.setVisibility(View.GONE);
            mDataBindingView.star3.setVisibility(View.GONE);
            mDataBindingView.starDes.setVisibility(View.GONE);
        } else {
            // The animator only yields a fraction from 0 to 1; the update listener below applies
            // it as the horizontal scale of the earned stars.
            ValueAnimator bgAni = ValueAnimator.ofFloat(0, 1);
            bgAni.setDuration(600);
            bgAni.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mDataBindingView.starLayer.setVisibility(View.VISIBLE);
                    mDataBindingView.starBg.setVisibility(View.VISIBLE);
                    mDataBindingView.star1.setVisibility(View.VISIBLE);
                    mDataBindingView.star2.setVisibility(View.VISIBLE);
                    mDataBindingView.star3.setVisibility(View.VISIBLE);
                    mDataBindingView.starDes.setVisibility(View.VISIBLE);
                    // Earned stars get the filled icon and start at scaleX 0 so they grow in;
                    // unearned stars keep full width and show the empty icon.
                    switch (grade) {
                        case 1:
                            mDataBindingView.star1.setImageResource(R.mipmap.get_star_icon);
                            mDataBindingView.star2.setImageResource(R.mipmap.un_get_star_icon);
                            mDataBindingView.star3.setImageResource(R.mipmap.un_get_star_icon);
                            mDataBindingView.starDes.setImageResource(R.mipmap.star_des_no_good);
                            mDataBindingView.star1.setScaleX(0);
                            break;
                        case 2:
                            mDataBindingView.star1.setImageResource(R.mipmap.get_star_icon);
                            mDataBindingView.star2.setImageResource(R.mipmap.get_star_icon);
                            mDataBindingView.star3.setImageResource(R.mipmap.un_get_star_icon);
                            mDataBindingView.starDes.setImageResource(R.mipmap.star_des_good);
                            mDataBindingView.star1.setScaleX(0);
                            mDataBindingView.star2.setScaleX(0);
                            break;
                        case 3:
                            mDataBindingView.star1.setImageResource(R.mipmap.get_star_icon);
                            mDataBindingView.star2.setImageResource(R.mipmap.get_star_icon);
                            mDataBindingView.star3.setImageResource(R.mipmap.get_star_icon);
                            mDataBindingView.starDes.setImageResource(R.mipmap.star_des_wonderful);
                            mDataBindingView.star1.setScaleX(0);
                            mDataBindingView.star2.setScaleX(0);
                            mDataBindingView.star3.setScaleX(0);
                            break;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The badge in the foot keeps showing the grade after the popup closes, since
                    // the 200-line branch makes that view visible.
                    switch (grade) {
                        case 1:
                            mDataBindingView.foot.grade.setImageResource(R.mipmap.practice_not_good);
                            break;
                        case 2:
                            mDataBindingView.foot.grade.setImageResource(R.mipmap.practice_good);
                            break;
                        case 3:
                            mDataBindingView.foot.grade.setImageResource(R.mipmap.practice_wonderful);
                            break;
                    }
                    // The delayed call goes through the same handler that delivers server replies,
                    // so it runs on the UI thread.
                    mSuperHandler.postDelayed(() -> showStarPopView(0, true), 500);
                }
            });
            bgAni.addUpdateListener(animation -> {
                float radio = (float) animation.getAnimatedValue();
                switch (grade) {
                    case 1:
                        mDataBindingView.star1.setScaleX(radio);
                        break;
                    case 2:
                        mDataBindingView.star1.setScaleX(radio);
                        mDataBindingView.star2.setScaleX(radio);
                        break;
                    case 3:
                        mDataBindingView.star1.setScaleX(radio);
                        mDataBindingView.star2.setScaleX(radio);
                        mDataBindingView.star3.setScaleX(radio);
                        break;
                }
            });
            // Set before start so the single-star result shows on the gray box from the first
            // frame.
            if(grade == 1){
                mDataBindingView.starBg.setImageResource(R.mipmap.get_gray_star_box);
            }else{
                mDataBindingView.starBg.setImageResource(R.mipmap.get_star_box);
            }
            bgAni.start();
        }
    }

    @Override
    protected StudentWriteBottomBinding getBottomBinding(){
        return mDataBindingView.foot;
    }
}
