/*
 * Shows one question from an exercise, its reference answer, and each student's answer with a star
 * rating, and lets the teacher change a student's rating. On start it reads the exercise and
 * question ids from the intent bundle and sends one request. Results come back as handler
 * messages, which fill the list. Tapping a row's rating area records that row in mCurData and
 * opens a shared star dialog. If the chosen rating differs, an update request is sent. When it
 * succeeds, the new value is written into mCurData and the list is redrawn.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.QuestionlAdapter;
import com.mitenia.sesame.composition.classBusiness.data.QuestionWithStudentsData;
import com.mitenia.sesame.composition.classBusiness.data.Task;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.ModifyStarView;
import com.mitenia.sesame.composition.databinding.ActivityHasCommitTaskStudentBinding;

public class ShowXieJuExerciseStudentDetailActivity extends BaseDataBindActivity<ActivityHasCommitTaskStudentBinding> {

    /**
     * Codes passed to HttpUtil so each result comes back to handleMessage under its own what
     * value.
     */
    private final int MSG_GET_QUESTION_OK = 3;
    private final int MSG_GET_QUESTION_FAIL = 4;
    private final int MSG_GET_UPDATE_RATING_OK = 5;
    private final int MSG_GET_UPDATE_RATING_FAIL = 6;

    private int mEcid;
    private String mTmid;
    private QuestionlAdapter mAdapter;
    private Task mCurData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_has_commit_task_student;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        // The exercise id defaults to 0 when the extra is absent. Both ids are sent with the load
        // request and the rating update.
        mEcid = bundle.getInt("ecid", 0);
        mTmid = bundle.getString("tmid");
        mAdapter = new QuestionlAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mDataBindingView.ivBack.setOnClickListener(v -> finish());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row is stored before the view id is checked, so a rating-update
                // result is applied to whichever row was tapped last.
                mCurData = (Task) adapter.getItem(position);
                if (view.getId() == R.id.flRating) {
                    showModifyStarDialog(position);
                }
            }
        });
        requestStudentAnswerForXieJuQuestion();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void handleMessage(Message msg) {
        // Every result hides the spinner first, because both requests show it before they are
        // sent.
        hideLoading();
        switch (msg.what) {
            case MSG_GET_QUESTION_OK:
                assignData((QuestionWithStudentsData) msg.obj);
                break;
            case MSG_GET_UPDATE_RATING_OK:
                CToast.showCustomToast(getApplicationContext(), "修改成功");
                if (mCurData != null) {
                    // The update result carries the new star value in arg1, and it is written into
                    // the remembered row.
                    mCurData.star = msg.arg1;
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case MSG_GET_QUESTION_FAIL:
            case MSG_GET_UPDATE_RATING_FAIL:
                // Both failure codes carry the error text in obj as a String.
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
        }
    }

    /**
     * Rows are appended, not replaced, so calling this twice would duplicate the question block.
     * The type values TITLE, CONTENT and TRIPS select the adapter's row layouts and must match it.
     */
    private void assignData(QuestionWithStudentsData data) {
        // Builds the first header row from the question's title and display content.
        Task task = new Task();
        task.type = Task.TITLE;
        task.title = data.title;
        task.titleType = Task.TitleType.QUESTION;
        task.content = data.content_disp;
        mAdapter.addData(task);

        task = new Task();
        task.type = Task.TITLE;
        task.content = data.answer_disp;
        task.title = "参考答案：";
        task.titleType = Task.TitleType.ANSWER;
        mAdapter.addData(task);

        // A TRIPS row carries no data and sits between the answers block and the student rows.
        task = new Task();
        task.type = Task.TRIPS;
        mAdapter.addData(task);

        Task temp;
        for (QuestionWithStudentsData.Student student : data.users) {
            temp = new Task();
            temp.type = Task.CONTENT;
            temp.title = student.student;
            temp.content = student.answer;
            temp.titleType = Task.TitleType.QUESTION;
            temp.star = student.star;
            temp.uts = student.uts;
            // The student's uid is kept on the row because the rating update sends it to identify
            // whose star to change.
            temp.uerid = student.uid;
            mAdapter.addData(temp);
        }
    }

    private void requestStudentAnswerForXieJuQuestion() {
        // The spinner stays up until handleMessage receives either the OK or the FAIL code.
        showLoading();
        HttpUtil.listStudentAnswerForXieJuQuestion("http://app.host.example/zuowen/roomexercise", mEcid, mTmid, mSuperHandler, MSG_GET_QUESTION_OK, MSG_GET_QUESTION_FAIL);

    }

    private YqCommonDialog mModifyStarDialog;
    private ModifyStarView mModifyStarView;

    private void showModifyStarDialog(int position) {
        Task data = mAdapter.getItem(position);
        // The dialog and its rating view are built once and reused. DialogUtil returns them as the
        // first and second array elements.
        if (mModifyStarDialog == null) {
            Object[] array = DialogUtil.getModifyStarDialog(this);
            mModifyStarDialog = (YqCommonDialog) array[0];
            mModifyStarView = (ModifyStarView) array[1];
            mModifyStarView.setNumStars(3);
        }
        // the stored star is zero-based, the rating view is one-based
        mModifyStarView.setRating(data.star + 1);
        // A new listener is set on every open so that confirm works on the row at this position
        // rather than an earlier one.
        mModifyStarView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void confirm(float Rating) {
                mModifyStarDialog.dismiss();
                // The float rating is truncated to a whole star count. For example, stored star 1
                // opens as 2. Picking 3 gives score 3, which differs, so 2 is sent. Picking 2
                // again sends nothing and shows no spinner.
                int score = (int) Rating;
                if ((data.star + 1) != score) {
                    showLoading();
                    HttpUtil.updateStarRating("http://app.host.example/zuowen/comment", mEcid, mTmid, data.uerid + "", score - 1, mSuperHandler, MSG_GET_UPDATE_RATING_OK, MSG_GET_UPDATE_RATING_FAIL);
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
