/*
 * Shows students' answers to one exercise part in rows that each hold a left and a right entry,
 * and lets the teacher change a student's star rating. initData reads the exercise id and part,
 * starts the request and sets up the list, and results return through mSuperHandler to
 * handleMessage. A tap on a side marks it selected and copies its ssb onto its student for the
 * adapter to show, after clearing the row mCurData held before. The rating dialog sends an update
 * only when the stars change, and on success the new value is written into the row in mCurData.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.QuestionWithStudentsData;
import com.mitenia.sesame.composition.classBusiness.data.XieDuanAdapter;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.ModifyStarView;
import com.mitenia.sesame.composition.databinding.ActivityShowXieDuanExerciseStudentDetailBinding;

import java.util.List;

public class ShowXieDuanExerciseStudentDetailActivity extends BaseDataBindActivity<ActivityShowXieDuanExerciseStudentDetailBinding> {

    private final int MSG_GET_QUESTION_OK = 3;
    private final int MSG_GET_QUESTION_FAIL = 4;
    private final int MSG_GET_UPDATE_RATING_OK = 5;
    private final int MSG_GET_UPDATE_RATING_FAIL = 6;

    private int mPart;
    /**
     * Row tapped last; its selection is undone on the next tap, and a successful rating update
     * writes into its student.
     */
    private QuestionWithStudentsData.AdapterUiData mCurData;
    private List<QuestionWithStudentsData.AdapterUiData> mQuestionWithStudentsData;
    private int mEcid;
    private XieDuanAdapter mAdapter;

    private YqCommonDialog mModifyStarDialog;
    private ModifyStarView mModifyStarView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_xie_duan_exercise_student_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        mEcid = bundle.getInt("ecid");
        mPart = bundle.getInt("part", 0);

        // The request goes out before mAdapter is built; handleMessage uses mAdapter, so the
        // adapter has to exist by the time the response message is handled.
        requestStudentAnswerForXieDuanQuestion();

        mAdapter = new XieDuanAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, success or failure, ending the loading indicator.
        hideLoading();
        switch (msg.what) {

            case MSG_GET_QUESTION_OK:
                mQuestionWithStudentsData = (List< QuestionWithStudentsData.AdapterUiData>) msg.obj;

                mAdapter.addData(mQuestionWithStudentsData);
                break;
            case MSG_GET_QUESTION_FAIL:
            case MSG_GET_UPDATE_RATING_FAIL:
                showError(msg);
                break;
            case MSG_GET_UPDATE_RATING_OK:
                CToast.showCustomToast(getApplicationContext(), "修改成功");
                if (mCurData != null) {
                    // msg.arg1 carries the new star value; the row updated is whichever one
                    // mCurData holds when the response is handled.
                    mCurData.student.star = msg.arg1;
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    private void requestStudentAnswerForXieDuanQuestion() {
        showLoading();
        HttpUtil.listStudentAnswerForXieDuanQuestion("http://api.schoolapp.example/zuowen/roomexercise", mPart, mEcid, mSuperHandler, MSG_GET_QUESTION_OK, MSG_GET_QUESTION_FAIL);
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears both sides of the previously tapped row, flag and ssb, so only the newly
                // tapped side stays selected.
                if (mCurData != null) {
                    if (mCurData.left != null) {
                        mCurData.left.selected = false;
                        mCurData.left.stu.ssb = null;
                    }
                    if (mCurData.right != null) {
                        mCurData.right.selected = false;
                        mCurData.right.stu.ssb = null;
                    }
                    mCurData = null;
                }
                int id = view.getId();
                if (id == R.id.left) {
                    mCurData = (QuestionWithStudentsData.AdapterUiData) adapter.getItem(position);
                    mCurData.left.selected = true;
                    mCurData.left.stu.ssb = mCurData.left.ssb;
                    mAdapter.notifyDataSetChanged();
                }else if (id == R.id.right) {
                    mCurData = (QuestionWithStudentsData.AdapterUiData) adapter.getItem(position);
                    mCurData.right.selected = true;
                    mCurData.right.stu.ssb = mCurData.right.ssb;
                    mAdapter.notifyDataSetChanged();
                }else if (id == R.id.flRating) {
                    // A rating tap leaves no side selected, since the previous selection was
                    // cleared above.
                    mCurData = (QuestionWithStudentsData.AdapterUiData) adapter.getItem(position);
                    showModifyStarDialog(position);
                }

            }
        });
        mDataBindingView.ivBack.setOnClickListener(v -> finish());
    }

    private void showModifyStarDialog(int position) {
        QuestionWithStudentsData.AdapterUiData item = mAdapter.getItem(position);
        // The dialog and its star view are created once and reused; the listener below is replaced
        // on every call so confirm acts on the current row.
        if (mModifyStarDialog == null) {
            Object[] modifyStarDialog = DialogUtil.getModifyStarDialog(this);
            mModifyStarDialog = (YqCommonDialog)modifyStarDialog[0];
            mModifyStarView = (ModifyStarView) modifyStarDialog[1];
            mModifyStarView.setNumStars(5);

        }
        // Stars are stored in tenths: a stored 35 shows as 3.5 of 5 stars.
        mModifyStarView.setRating(((float) item.student.star) / 10);
        mModifyStarView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void confirm(float rating) {
                mModifyStarDialog.dismiss();
                int starPre = item.student.star;
                // Converted back to tenths with truncation, so 4.5 stars become 45; when that
                // equals the stored value, no request is made.
                int star = (int)(rating * 10);
                if (starPre != star) {
                    showLoading();
                    // The student's uid is sent as a string along with the exercise id, part and
                    // new star value.
                    HttpUtil.updateStarRating("http://api.schoolapp.example/zuowen/comment", mEcid, mPart, item.student.uid + "", star, mSuperHandler, MSG_GET_UPDATE_RATING_OK, MSG_GET_UPDATE_RATING_FAIL);
                }

            }

            @Override
            public void cancel() {
                mModifyStarDialog.dismiss();
            }
        });
        mModifyStarDialog.show();

    }

}
