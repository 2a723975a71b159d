/*
 * Runs a synchronised writing exercise: each unfinished question id is fetched over HTTP and shown
 * as a title plus an HTML description, and the handwritten or typed answer is committed through
 * TcpUtil. initData filters the comma-separated all_tm ids against the finished list from MemCache
 * and requests the first detail, which assignData then draws. A commit reply opens
 * CompositionExecriceResultActivity. When that returns RESULT_OK without a modify flag, the next
 * id is requested, or the completion dialog appears after the last one. Ids stay strings
 * throughout, and mCurIdIndex picks the current one.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.ExerciseData;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.ParseUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityStudentWriteTongbuBinding;
import com.mitenia.sesame.composition.databinding.StudentWriteBottomBinding;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.writingBusiness.data.TongbuData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudentWriteTongbuActivity extends ExerciseWriteActivity<ActivityStudentWriteTongbuBinding> {

    /**
     * Ids are kept as strings and passed to requests and the result screen unchanged.
     */
    private List<String> mOngoingTmid = new ArrayList<>();   //需要进行的题目id
    private String[] mIdArray;
    /**
     * Index into mOngoingTmid; initData resets it to 0 and only onActivityResult increases it.
     */
    private int mCurIdIndex;
    private YqCommonDialog mCompleteDialog;
    private List<ExerciseData.FtmDetail> mFtmDetail;
    /**
     * Detail of the current question; each successful detail reply replaces it, and the copy
     * button reads it.
     */
    private TongbuData mData;
    /**
     * The detail request posts these codes back on success and failure, and handleMessage branches
     * on them.
     */
    private final int MSG_SYNC_TASK_OK = 10001;
    private final int MSG_SYNC_TASK_FAIL = 1002;
    private int mEcid;
    /**
     * Clipboard service set in initData and used by the copy button.
     */
    private ClipboardManager cm;
    private String mName;

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Recognition failure, detail request failure and the other failure code all end in
            // the same error display.
            case MSG_HANDWRITING_RECOG_FAIL:
            case MSG_SYNC_TASK_FAIL:
            case -10000:
                hideLoading();
                showError(message);
                break;
            // A detail reply replaces mData and redraws the title, the description and an empty
            // answer box.
            case MSG_SYNC_TASK_OK:
                hideLoading();
                mData = (TongbuData) message.obj;
                assignData();
                break;
            // Commit reply: the message's path goes to the result screen, and RESULT_OK is set for
            // this activity's caller.
            case 10015:
                hideLoading();
                gotoCompositionExecriceResultActivivy((String) message.obj);
                setResult(RESULT_OK);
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
                        String oldText = mDataBindingView.foot.sentenceContent.getText().toString().trim();
                        // The first recognised text for an empty box is indented with two
                        // ideographic spaces and committed at once with the elapsed time from the
                        // time tag. Later recognitions only insert at the cursor, or are dropped
                        // when getSelectionStart is -1.
                        if(TextUtils.isEmpty(oldText)){
                            mDataBindingView.foot.sentenceContent.setText("\u3000\u3000"+ text);
                            int time = (int) mDataBindingView.foot.time.getTag();
                            TcpUtil.commitTongbuContent(mEcid,mOngoingTmid.get(mCurIdIndex),text,time,0, mSuperHandler);
                        }else{
                            int cursorNum = mDataBindingView.foot.sentenceContent.getSelectionStart();
                            if (cursorNum >= 0) {
                                mDataBindingView.foot.sentenceContent.getText().insert(cursorNum, text);
                            }
                        }
                        // Both branches clear the dots and leave write mode, so new strokes start
                        // a new recognition.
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
    public void addClick() {
        super.addClick();
        mDataBindingView.back.setOnClickListener(view -> onBackPressed());
        mDataBindingView.ivCopySentence.setOnClickListener(view -> {
            // mData is null until the first detail request succeeds, so tapping copy before that
            // does nothing.
            if (mData == null) {
                return;
            }
            // Copies the raw description text, not the HTML built for the web view.
            ClipData mClipData = ClipData.newPlainText("Label", mData.description);
            cm.setPrimaryClip(mClipData);
            CToast.showCustomToast(StudentWriteTongbuActivity.this,"复制成功");
        });
    }

    @Override
    public void initData() {
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mDataBindingView.foot.time.setTag(0);
        // Finished items arrive through MemCache under "finish_tm"; when they are absent, every id
        // is treated as unfinished.
        mFtmDetail = (List<ExerciseData.FtmDetail>) MemCache.getAndRemoveCache("finish_tm");
        Bundle bundleExtra = getIntent().getBundleExtra("intent_extra_bundle");
        String allTm = bundleExtra.getString("all_tm");
        mEcid = bundleExtra.getInt("ecid");
        // all_tm is split without a null check, so the bundle must carry it; for example, "5,7"
        // gives ["5", "7"].
        mIdArray = allTm.split(",");
        mName = bundleExtra.getString("ecname");
        if (mIdArray != null && mIdArray.length > 0) {
            for (String id : mIdArray) {
                if (!isTmFinished(id)) {
                    mOngoingTmid.add(id);
                }
            }
        }
        // Work starts at the first pending id; when none is left, the screen closes before any
        // request or timer starts.
        mCurIdIndex = 0;
        if (mOngoingTmid.size() == 0) {
            CToast.showCustomToast(this, "没有进行中的题目");
            finish();
            return;
        }
        requestQuestionData();
        startTime(false);
    }

    /**
     * Sets the 1-based counter, such as "2/5" at index 1 of five pending ids, then requests the
     * detail for the current id; the reply returns as MSG_SYNC_TASK_OK or MSG_SYNC_TASK_FAIL.
     */
    private void requestQuestionData() {
        showLoading();
        mDataBindingView.questionNum.setText((mCurIdIndex + 1) + "/" + mOngoingTmid.size());
        HttpUtil.getTongbuDetailInfo("http://app.exercise-host.example/zuowen/tongbulianxi",mOngoingTmid.get(mCurIdIndex), mSuperHandler, MSG_SYNC_TASK_OK, MSG_SYNC_TASK_FAIL);
    }

    /**
     * Turns each finished tmid into a string and compares it with the id; the loop breaks on the
     * first match, so an i below the list size means finished. "07" would not match 7.
     */
    boolean isTmFinished(String tmid) {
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

    /**
     * Does nothing until a detail has arrived. ParseUtil merges the description and picture into
     * HTML, which loads with a null base URL, and the answer box is cleared so each question
     * starts empty.
     */
    private void assignData() {
        if (mData == null) {
            return;
        }
        mDataBindingView.name.setText(mData.tile);
        mDataBindingView.webview.loadDataWithBaseURL(null, ParseUtil.getHtml(mData.description, mData.picture), "text/html", "UTF-8", null);
        mDataBindingView.foot.sentenceContent.setText("");
    }

    @Override
    protected void commitContent(String content) {
        showLoading();
        int time = (int) mDataBindingView.foot.time.getTag();
        TcpUtil.commitTongbuContent(mEcid,mOngoingTmid.get(mCurIdIndex), content, time, 0, mSuperHandler);
    }

    @Override
    protected void commitResult(String content, int time) {
    }

    @Override
    protected StudentWriteBottomBinding getBottomBinding() {
        return mDataBindingView.foot;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with modify set to true keeps the current question. Otherwise the index
        // advances and the next detail is fetched, or the completion dialog appears after the last
        // id. A missing data intent counts as modify false.
        if (resultCode == RESULT_OK) {
            boolean modify = false;
            if(data != null){
                modify = data.getBooleanExtra("modify",false);
            }
            if(!modify){
                if (mCurIdIndex + 1 < mOngoingTmid.size()) {
                    mCurIdIndex++;
                    // 跳转到下一页
                    showLoading();
                    requestQuestionData();
                } else {
                    showCompleteDialog();
                }
            }

        }
    }

    /**
     * Sends the path, the elapsed time, the current string id and ecid to the result screen;
     * onActivityResult handles the return without checking request code 111.
     */
    private void gotoCompositionExecriceResultActivivy(String text) {
        Intent intent = new Intent(this, CompositionExecriceResultActivity.class);
        intent.putExtra("execrise_path", text);
        intent.putExtra("type", "tongbu");
        intent.putExtra("time", (int) mDataBindingView.foot.time.getTag());
        intent.putExtra("id", mOngoingTmid.get(mCurIdIndex));
        intent.putExtra("ecid",mEcid);
        startActivityForResult(intent, 111);
    }


    /**
     * Built once and reused; confirming dismisses it and closes the activity.
     */
    private void showCompleteDialog() {
        if (mCompleteDialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            mCompleteDialog = (YqCommonDialog) objects[0];
            DialogView dialogView = (DialogView) objects[1];
            dialogView.setDialogType(DialogView.CONFIRM);
            dialogView.setContent("同步练习完成");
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
        return R.layout.activity_student_write_tongbu;
    }
}
