/*
 * Shows one student's answers to an ecid exercise, one question at a time, and lets the reviewer
 * change the star rating of an answer. Question ids come in through the launch bundle. Each
 * question is fetched over HTTP, parsed on the callback, and passed to mSuperHandler as a message.
 * handleMessage caches each fetched question in mList and renders it through assignData. The
 * footer's prev and next buttons walk that cache and fetch only questions not yet loaded. Rating
 * changes go through a shared dialog and HttpUtil, and the reply comes back as a handler message.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.StudentCommitDetailAdapter;
import com.mitenia.sesame.composition.classBusiness.data.QuestionXiejuDetailData;
import com.mitenia.sesame.composition.classBusiness.data.Task;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Format;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.ParseUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.ModifyStarView;
import com.mitenia.sesame.composition.databinding.ActivityStudentCommitDetailBinding;
import com.mitenia.sesame.composition.databinding.StudentCommitBottomItemBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudentCommitXieJuDetailActivity extends BaseDataBindActivity<ActivityStudentCommitDetailBinding> {

    private StudentCommitDetailAdapter mAdapter;
    private StudentCommitBottomItemBinding mBottomDataBinding;

    private PopupWindow mStartStarPanner;
    private Task mCurData;

    private String mEctype;
    private int mEcid;
    private String mUserid;
    private Bundle mBundle;
    private YqCommonDialog mModifyStarDialog;
    private ModifyStarView mModifyStarView;

    /**
     * what codes shared by the network callbacks and handleMessage; each request posts exactly one
     * OK or FAIL code back to mSuperHandler.
     */
    private final int MSG_GET_QUESTION_OK = 3;
    private final int MSG_GET_QUESTION_FAIL = 4;
    private final int MSG_GET_UPDATE_RATING_OK = 5;
    private final int MSG_GET_UPDATE_RATING_FAIL = 6;
    /**
     * Question ids in launch order, split from the comma-separated "all_tm" extra; mCurIndex
     * indexes both this list and mList.
     */
    private List<String> mAllTmid = new ArrayList<>();
    /**
     * Starts at -1 so the first request uses index 0, and the OK handler's increment lands on 0
     * once that first question arrives.
     */
    private int mCurIndex = -1;
    /**
     * Questions already fetched, kept in the same order as mAllTmid; mList.size() - 1 is never
     * below mCurIndex after a fetch succeeds.
     */
    List<QuestionXiejuDetailData> mList = new ArrayList<>();

    @Override
    public void initData() {

        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        mEctype = mBundle.getString("ectype");
        mEcid = mBundle.getInt("ecid");
        mUserid = mBundle.getString("userid");

        String allTmids = mBundle.getString("all_tm");
        if (!TextUtils.isEmpty(allTmids)) {
            String[] split = allTmids.split(",");
            for (String s : split) {
                mAllTmid.add(s);
            }
        }

        String title = mBundle.getString("title");
        mDataBindingView.title.setText(title);
        mAdapter = new StudentCommitDetailAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        if (mAllTmid.size() > 0) {
            getTmsByStudent(mAllTmid.get(mCurIndex + 1));
        }

        mDataBindingView.ivBack.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void addClick() {
        // Records which row was tapped so the rating reply in handleMessage can update that same
        // Task.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mCurData = (Task) adapter.getItem(position);
                showModifyStarDialog(position);
            }
        });
    }

    /**
     * Replaces the adapter contents with three rows: question title and text, the reference
     * answer, and the student's styled answer carrying the star count. The CONTENT row is the only
     * one given a star value.
     */
    void assignData(QuestionXiejuDetailData data) {
        // Clearing first keeps each question's rows from piling up under the previous question's
        // rows.
        mAdapter.getData().clear();

        Task task = new Task();
        task.type = Task.TITLE;
        task.title = data.title;
        task.titleType = Task.TitleType.QUESTION;
        task.content = data.ssb_content_disp;
        mAdapter.addData(task);

        Task task1 = new Task();
        task1.type = Task.TITLE;
        task1.content = data.ssb_answer_disp;
        task1.title = "参考答案：";
        task1.titleType = Task.TitleType.ANSWER;
        mAdapter.addData(task1);

        Task task2 = new Task();
        task2.star = data.star;
        task2.type = Task.CONTENT;
        task2.content = data.ssb_uanswer;
        task2.titleType = Task.TitleType.QUESTION;
        mAdapter.addData(task2);

        // The footer is absent when launched from StudentWriteActivity, so the position label is
        // skipped there. Example: index 1 of 5 ids shows 2/5.
        if (mBottomDataBinding != null) {
            String format = String.format("第 %d/%d 题", (mCurIndex + 1), mAllTmid.size());
            CharSequence styleText = Format.setColor(format, 2, 1, Color.RED);
            mBottomDataBinding.ps.setText(styleText);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Every code ends a request, so the loading indicator is hidden before branching.
        hideLoading();

        switch (msg.what) {
            case MSG_GET_QUESTION_OK:
                // The footer check means the prev/next footer is added at most once, on the first
                // successful load. It is never added when launched from StudentWriteActivity.
                if (mAdapter.getFooterLayoutCount() == 0 && !"StudentWriteActivity".equals(mBundle.getString("intent_from"))) {
                    addFooterView();
                }

                // Appending before incrementing keeps mList.get(mCurIndex) pointing at this
                // question. A fetch only happens when the cache ends at mCurIndex.
                mList.add((QuestionXiejuDetailData) msg.obj);
                mCurIndex++;
                assignData((QuestionXiejuDetailData) msg.obj);
                break;
            case MSG_GET_QUESTION_FAIL:
                DLog.e((String)msg.obj);
                CToast.showCustomToast(getApplicationContext(),(String)msg.obj);
                break;
            case MSG_GET_UPDATE_RATING_OK:

                CToast.showCustomToast(getApplicationContext(), "修改成功");
                // msg.arg1 is written into the Task that was tapped, and the list is then redrawn
                // to show the new stars.
                if (mCurData != null) {
                    mCurData.star = msg.arg1;
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case MSG_GET_UPDATE_RATING_FAIL:
                DLog.e((String)msg.obj);
                CToast.showCustomToast(getApplicationContext(),(String)msg.obj);
                break;
        }

    }

    /**
     * Builds the footer once and wires navigation. prev and next move within mList when the
     * question is cached; next fetches from the server only when it reaches the end of the cache.
     */
    private void addFooterView() {
        mBottomDataBinding = StudentCommitBottomItemBinding.inflate(LayoutInflater.from(this));
        mAdapter.addFooterView(mBottomDataBinding.getRoot());
        mBottomDataBinding.prev.setOnClickListener(v -> {
            // Index 0 is the lower bound; prev never fetches, because every earlier question is
            // already cached.
            if (mCurIndex > 0) {
                mCurIndex--;
                assignData(mList.get(mCurIndex));
            }
        });

        mBottomDataBinding.next.setOnClickListener(v -> {
            // Example: with 3 ids, mCurIndex 1 and mList size 2, next fetches id 2. The OK handler
            // then raises mCurIndex to 2.
            if (mCurIndex < mAllTmid.size() - 1) {
                if (mCurIndex < mList.size() - 1) {
                    mCurIndex++;
                    assignData(mList.get(mCurIndex));
                } else {
                    getTmsByStudent(mAllTmid.get(mCurIndex + 1));
                }
            }
        });
    }

    /**
     * 获取学生练习分页题
     */
    void getTmsByStudent(String tmid) {
        // Each call posts either MSG_GET_QUESTION_OK with a QuestionXiejuDetailData or
        // MSG_GET_QUESTION_FAIL with a message string.
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET).url("http://app.sample.example/zuowen/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", mEcid + "")
                .addParam("userid", mUserid)
                .addParam("tmid", tmid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String errorMsg, int errCode) {
                        DispatchUtil.sendMessage(MSG_GET_QUESTION_FAIL, errorMsg, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String body) {
                        // Parsing happens in the callback, so handleMessage only receives a
                        // finished object.
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            QuestionXiejuDetailData data = new QuestionXiejuDetailData();
                            data.ssb_content_disp = ParseUtil.getStyle(jsonObject.optString("content_disp"), Color.parseColor("#E57552"));
                            data.ssb_answer_disp = ParseUtil.getStyle(jsonObject.optString("answer_disp"), Color.parseColor("#78AD5D"));
                            // Newlines are stripped from the student's answer before styling.
                            data.ssb_uanswer = ParseUtil.getStyle(jsonObject.optString("uanswer").replace("\n", ""), Color.parseColor("#E57552"));
                            data.star = jsonObject.optInt("star");
                            data.tmid = jsonObject.optInt("tmid");
                            // title is read with getString, so a missing title throws and is
                            // reported as a JSON format error. The other fields fall back to the
                            // opt* defaults.
                            data.title = jsonObject.getString("title");
                            data.uid = jsonObject.optInt("uid");
                            data.student = jsonObject.optString("student");

                            DispatchUtil.sendMessage(MSG_GET_QUESTION_OK, data, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_GET_QUESTION_FAIL,"json格式错误",mSuperHandler);
                        }
                    }
                });

    }

    /**
     * Builds the star popup once on first use and reuses it. It is shown below the given view,
     * offset half its width to the right.
     */
    private void showStartSelectPannel(View tv) {
        // 点击弹出选星控件
        if (mStartStarPanner == null) {
            Object[] objects = DialogUtil.getSetStartPop(this);
            mStartStarPanner = (PopupWindow) objects[0];
            View view = (View) objects[1];
            view.findViewById(R.id.start1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            view.findViewById(R.id.start1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            view.findViewById(R.id.start1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // The isShowing check keeps repeated taps from showing the popup again while it is open.
        if (!mStartStarPanner.isShowing()) {
            mStartStarPanner.showAsDropDown(tv, tv.getWidth() / 2, tv.getHeight());
        }
    }

    /**
     * Reuses one dialog and star view across taps, limited to 3 stars. A new confirm/cancel
     * listener is set each time so it captures the current row's Task.
     */
    private void showModifyStarDialog(int position) {
        final Task data = mAdapter.getItem(position);
        if (mModifyStarDialog == null) {
            Object[] objects = DialogUtil.getModifyStarDialog(this);
            mModifyStarDialog = (YqCommonDialog) objects[0];
            mModifyStarView = (ModifyStarView) objects[1];
            mModifyStarView.setNumStars(3);
        }

        // The stored star is zero-based and the view is one-based. Example: a stored 0 is shown as
        // 1 star.
        mModifyStarView.setRating(data.star + 1);
        mModifyStarView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void confirm(float star) {
                mModifyStarDialog.dismiss();
                // The float rating is cast to an int, dropping any fraction.
                int newStar = (int) star;
                int oldStar = data.star + 1;
                // An unchanged rating sends nothing and shows no loading indicator.
                if (oldStar != newStar) {
                    showLoading();
                    // The question id comes from mCurIndex, the question on screen. The star is
                    // converted back to zero-based, so choosing 3 stars sends 2.
                    HttpUtil.updateStarRating("http://app.sample.example/zuowen/comment",
                            mEcid,
                            mAllTmid.get(mCurIndex),
                            mUserid,
                            newStar - 1,
                            mSuperHandler,
                            MSG_GET_UPDATE_RATING_OK,
                            MSG_GET_UPDATE_RATING_FAIL);
                }
            }

            @Override
            public void cancel() {
                mModifyStarDialog.dismiss();
            }
        });
        mModifyStarDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_commit_detail;
    }
}
