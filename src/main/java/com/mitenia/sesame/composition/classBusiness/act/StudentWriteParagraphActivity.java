/*
 * Runs a paragraph-writing exercise in which handwriting is recognised into an edit box and each
 * unfinished part is committed in turn through TcpUtil. initData builds mSendvalue from the
 * bundle, filters the comma-separated all_tm ids against the finished list taken from MemCache,
 * and requests the part list. handleMessage receives that list and shows the part chosen by the
 * current id. A commit reply opens CompositionExecriceResultActivity, and when that returns
 * RESULT_OK, onActivityResult moves mCurIndex to the next pending id or shows the completion
 * dialog after the last one. mOngoingTmid, mCurIndex, mList and mCurData are shared state, filled
 * in that order.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.ExerciseData;
import com.mitenia.sesame.composition.classBusiness.data.WriteParagraphData;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityPenWriteParagraphBinding;
import com.mitenia.sesame.composition.databinding.StudentWriteBottomBinding;
import com.mitenia.sesame.composition.penBusiness.data.DotData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class StudentWriteParagraphActivity extends ExerciseWriteActivity<ActivityPenWriteParagraphBinding> {

    /**
     * Every id parsed from all_tm, in order, whether finished or not.
     */
    private List<Integer> mAllTmid = new ArrayList<>();
    /**
     * mCurIndex indexes into this list, and its size is the total shown in questionNum.
     */
    private List<Integer> mOngoingTmid = new ArrayList<>();   //需要进行的题目id
    private Bundle mBundle;
    /**
     * Position in mOngoingTmid of the part being written; only onActivityResult advances it, and
     * it never goes past the last index.
     */
    private int mCurIndex = 0;
    /**
     * Level-and-name key built once in initData; it is sent alone to request the parts and, with
     * "_partID|partName" appended, as the tag of every commit.
     */
    private String mSendvalue;
    private YqCommonDialog mCompleteDialog;
    private int mEcid;
    String mEcname;
    private static final int COMMIT_SENTENCT_SUCCESS = 10;
    private static final int COMMIT_SENTENCT_ERROR =11;
    /**
     * Part picked from mList by the current id; it is set only when the id lies between 1 and
     * mList.size().
     */
    private WriteParagraphData mCurData;
    /**
     * Parts from the part reply; ids are 1-based positions into it, so id 3 selects mList.get(2).
     */
    private List<WriteParagraphData> mList;
    /**
     * Finished items handed over through MemCache under "finish_tm"; when null, no id counts as
     * finished.
     */
    private List<ExerciseData.FtmDetail> mFtmDetail;
    private int mRoomid;

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Failure replies and recognition failures both hide the spinner and show the error
            // carried by the message.
            case -10000:
            case MSG_HANDWRITING_RECOG_FAIL:
                hideLoading();
                showError(message);
                break;
            // Commit reply: its obj is passed to the result screen as the path, and RESULT_OK is
            // set so the caller sees it when this screen finishes.
            case 10015:
                hideLoading();
                gotoCompositionExecriceResultActivivy((String) message.obj);
                setResult(RESULT_OK);
                break;
            // Part list reply. The current id selects a part only when 1 <= id <= list size; for
            // example, with 4 parts id 2 shows index 1, while id 5 leaves the title and intro
            // unchanged but still updates the counter.
            case 10022:
                hideLoading();
                mList = (List<WriteParagraphData>) message.obj;
                int tmid1 = mOngoingTmid.get(mCurIndex);
                if(tmid1 > 0 && tmid1 <= mList.size()){
                    mCurData = mList.get(tmid1 - 1);
                    mDataBindingView.name.setText(String.format("%s 第%d部分-%s",mEcname,tmid1,mCurData.partName));
                    mDataBindingView.content.setText(mCurData.partIntro);
                }
                // The counter is 1-based, so the first of three pending ids shows "1 / 3".
                mDataBindingView.questionNum.setText(String.format(Locale.CHINA,"%d / %d",mCurIndex + 1,mOngoingTmid.size()));
                break;
            // 收到笔迹点
            case MSG_ADD_DOT:
                handleReceiveDot((DotData) message.obj);
                break;
            // 手写识别结果
            case MSG_HANDWRITING_RECOG_OK:
                hideLoading();
                String result = (String) message.obj;
                if (result == null) {
                    CToast.showCustomToast(this, "手写识别失败");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String text = jsonObject.optString("text");
                        //去掉换行符号
                        text = text.replace("\n", "");
                        // A box that is empty after trimming means this is the part's first
                        // recognised text: it is indented with two ideographic spaces and
                        // committed at once. Otherwise the text is only inserted at the cursor.
                        String oldText = mDataBindingView.foot.sentenceContent.getText().toString().trim();
                        if(TextUtils.isEmpty(oldText)){
                            mDataBindingView.foot.sentenceContent.setText("\u3000\u3000"+ text);
                            // The commit tag is mSendvalue plus "_partID|partName", the same tag
                            // that commitContent and the result screen use.
                            TcpUtil.commitExerciseContent(mEcid,mOngoingTmid.get(mCurIndex),text,mSendvalue+"_"+mCurData.partID + "|" + mCurData.partName,0,mSuperHandler);
                        }else{
                            // getSelectionStart gives -1 when the box has no cursor, and then the
                            // recognised text is dropped.
                            int cursorNum = mDataBindingView.foot.sentenceContent.getSelectionStart();
                            if (cursorNum >= 0) {
                                mDataBindingView.foot.sentenceContent.getText().insert(cursorNum, text);
                            }
                        }
                        // Dots are cleared and write mode is left after either branch, so the next
                        // strokes start a fresh recognition.
                        mPathBuilder.clearAllDots();
                        switchWriteMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {
        // The elapsed-time tag starts at 0 and is read back as an int when the result screen
        // opens.
        mDataBindingView.foot.time.setTag(0);
        startTime(false);
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        mFtmDetail = (List<ExerciseData.FtmDetail>) MemCache.getAndRemoveCache("finish_tm");
        mEcid = mBundle.getInt("ecid");
        mEcname= mBundle.getString("ecname");
        // ecname must hold exactly three "-"-separated names, and levelid must be 10 characters
        // long. levelid gives its first 3 characters, characters 3 to 7 and all 10, and each is
        // paired with one name, e.g. "abc|n0_defg|n1_abcdefghij|n2".
        String[] split = mEcname.split("-");
        String levelid = mBundle.getString("levelid");
        if(split.length == 3 && levelid.length() == 10){
            mSendvalue = levelid.substring(0,3) + "|" +split[0] +"_"+ levelid.substring(3,7) + "|" + split[1] + "_" + levelid + "|" + split[2];
            // Ids are parsed only after the key is valid, and the part request goes out only when
            // at least one id is still unfinished; otherwise the screen closes.
            parseTms(mBundle.getString("all_tm"));
            if(mOngoingTmid.size() > 0){
                TcpUtil.getWriteParaghPart(mSendvalue,mSuperHandler);
            }else{
                CToast.showCustomToast(getApplicationContext(),"没有题目");
                finish();
            }

        }else{
            CToast.showCustomToast(getApplicationContext(),"参数错误！");
            finish();
        }
    }

    @Override
    public void addClick() {
        super.addClick();
        mDataBindingView.back.setOnClickListener(view -> {
            onBackPressed();
        });
        mDataBindingView.viewPrev.setOnClickListener(view -> {
        });
    }

    /**
     * Splits the ids on commas, records each in mAllTmid and keeps the unfinished ones in
     * mOngoingTmid in their original order; for example, "1,2,3" with 2 finished gives [1, 3]. A
     * null or empty string leaves both lists empty, and a non-numeric id throws
     * NumberFormatException.
     */
    private void parseTms( String allTm) {
        if(!TextUtils.isEmpty(allTm)){
            String[] allTms = allTm.split(",");
            for(String tid : allTms){
                mAllTmid.add(Integer.parseInt(tid));
                if(!isTmFinished(tid) ){
                    mOngoingTmid.add(Integer.parseInt(tid));
                }
            }
        }
    }

    /**
     * Turns each finished tmid into a string and compares it with tmid; the loop breaks on the
     * first match, so an i below the size means finished. The match is textual, so "01" does not
     * match tmid 1.
     */
    private boolean isTmFinished(String tmid) {
        boolean finished = false;
        if(mFtmDetail != null){
            int i=0;
            for(i = 0; i < mFtmDetail.size(); i++){
                ExerciseData.FtmDetail  finishedItem = mFtmDetail.get(i);
                if((""+finishedItem.tmid).equals(tmid)){
                    break;
                }
            }
            if(i<mFtmDetail.size()){
                finished = true;
            }
        }
        return finished;
    }

    private void gotoPenCommitResultActivity() {
        Intent intent = new Intent(this, PenCommitResultActivity.class);
        startActivity(intent);
    }

    @Override
    protected void commitContent(String content) {
        showLoading();
        TcpUtil.commitExerciseContent(mEcid,mOngoingTmid.get(mCurIndex), content,mSendvalue+"_"+mCurData.partID + "|" + mCurData.partName, 0, mSuperHandler);

    }

    @Override
    protected StudentWriteBottomBinding getBottomBinding() {
        return mDataBindingView.foot;
    }

    @Override
    protected void commitResult(String content, int time) {
    }

    /**
     * Passes the elapsed time, the current id and the commit tag to the result screen; on return
     * only the result code is checked, not request code 111.
     */
    private void gotoCompositionExecriceResultActivivy(String text) {
        Intent intent = new Intent(this, CompositionExecriceResultActivity.class);
        intent.putExtra("execrise_path", text);
        intent.putExtra("time", (int) mDataBindingView.foot.time.getTag());
        intent.putExtra("tmid", mOngoingTmid.get(mCurIndex));
        intent.putExtra("type","xieduan");
        intent.putExtra("sendvaule",mSendvalue+"_" + mCurData.partID + "|" + mCurData.partName);
        startActivityForResult(intent, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK moves on, and any other result leaves the current part open. Moving on
        // clears the box and reuses mList, because it holds every part; for example, with pending
        // ids [1, 3], the index becomes 1 after id 1, and part 3 shows as "2 / 2".
        if (resultCode == RESULT_OK) {
            if (mCurIndex < mOngoingTmid.size() - 1) {
                mCurIndex++;
                mDataBindingView.foot.sentenceContent.setText("");
                // 跳转到下一页
                int tmid1 = mOngoingTmid.get(mCurIndex);
                if(tmid1 > 0 && tmid1 <= mList.size()){
                    mCurData = mList.get(tmid1 - 1);
                    mDataBindingView.name.setText(String.format("%s 第%d部分-%s",mEcname,tmid1,mCurData.partName));
                    mDataBindingView.content.setText(mCurData.partIntro);
                }

                mDataBindingView.questionNum.setText(String.format(Locale.CHINA,"%d / %d",mCurIndex + 1,mOngoingTmid.size()));
            } else {
                showCompleteDialog();
            }
        }

    }

    /**
     * The dialog is built once and reused; confirming it dismisses it and closes the activity.
     */
    private void showCompleteDialog() {
        if (mCompleteDialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            mCompleteDialog = (YqCommonDialog) objects[0];
            DialogView dialogView = (DialogView) objects[1];
            dialogView.setDialogType(DialogView.CONFIRM);
            dialogView.setContent("写段练习完成");
            dialogView.setConfirmContent("完成");
            dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    mCompleteDialog.dismiss();
                    finish();
                }
            });
        }
        mCompleteDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pen_write_paragraph;
    }
}
