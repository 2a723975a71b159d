/*
 * Shows one student's answers to the questions of an exercise, one question at a time, with
 * previous and next paging. The question ids come from the comma-separated "all_tm" extra. Each
 * question is fetched only when first needed, by a GET request carrying the exercise id, student
 * id and question id. Its JSON is turned into styled text and posted to the handler. Fetched
 * questions are cached in mList in fetch order, so mList index i holds the question with id
 * mAllTmid.get(i). mCurIndex points at the one on screen. The footer's buttons move through the
 * cache and fetch the next question only when paging past the end of it.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.StudentCommitTongbuDetailAdapter;
import com.mitenia.sesame.composition.classBusiness.data.QuestionXiejuDetailData;
import com.mitenia.sesame.composition.classBusiness.data.Task;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Format;
import com.mitenia.sesame.composition.common.util.ParseUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityStudentCommitTongbuBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudentCommitTongbuActivity extends BaseDataBindActivity<ActivityStudentCommitTongbuBinding> {
    private final int MSG_GET_QUESTION_OK = 3;
    private final int MSG_GET_QUESTION_FAIL = 4;

    private Bundle mBundle;
    private String mEctype;
    /**
     * Question ids in display order, parsed once from the bundle.
     */
    private List<String> mAllTmid = new ArrayList<>();
    private int mEcid;
    private TextView mNext, mPrev , mPs;
    private String mUserId;

    private StudentCommitTongbuDetailAdapter mAdapter;
    /**
     * Starts at -1 so that the first successful fetch moves it to 0, the index of the first id.
     */
    private int mCurIndex = -1;
    /**
     * Cache of fetched questions. Entries are only ever appended, so its size is one more than the
     * highest index fetched.
     */
    List<QuestionXiejuDetailData> mList = new ArrayList<>();;

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_commit_tongbu;
    }


    @Override
    public void handleMessage(Message msg) {
        hideLoading();
        switch (msg.what) {
            case MSG_GET_QUESTION_OK:
                // The footer is added once, on the first result, and never when opened from the
                // write screen. Without it mPs stays null and no paging controls exist.
                if (mAdapter.getFooterLayoutCount() == 0 && !"StudentWriteActivity".equals(mBundle.getString("intent_from"))) {
                    addFooterView();
                }
                // The result is appended and then shown as the current question. This keeps
                // mList's last index equal to mCurIndex after each fetch.
                mList.add((QuestionXiejuDetailData) msg.obj);
                mCurIndex++;
                assignData((QuestionXiejuDetailData) msg.obj);
                break;
            case MSG_GET_QUESTION_FAIL:
                DLog.e((String) msg.obj);
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
        }
    }
    @Override
    public void initData() {
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        mEctype = mBundle.getString("ectype");
        String str = mBundle.getString("all_tm");
        // An empty or missing id list leaves mAllTmid empty, and then no request is sent at all.
        if (!TextUtils.isEmpty(str)) {
            String[] tms = str.split(",");
            for (String tm : tms)
                mAllTmid.add(tm);
        }
        String getTitle = mBundle.getString("title");
        mEcid = mBundle.getInt("ecid");
        mUserId = mBundle.getString("userid");
        mAdapter = new StudentCommitTongbuDetailAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mDataBindingView.title.setText(getTitle);
        if (mAllTmid.size() > 0) {
            // The first id is requested here, since mCurIndex + 1 is 0 at this point.
            getTmsByStudent(mAllTmid.get(mCurIndex + 1));
        }
        mDataBindingView.ivBack.setOnClickListener(v -> {
            finish();
        });
    }
    void getTmsByStudent(String id) {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET).url("http://app.host.example/zuowen/roomexercise").addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", String.valueOf(mEcid))
                .addParam("userid",mUserId)
                .addParam("tmid", id).send(new WrapItgCallback() {
            @Override
            public void onWrapFailure(String strerr, int errwho) {
                DispatchUtil.sendMessage(MSG_GET_QUESTION_FAIL, strerr, mSuperHandler);
            }

            @Override
            public void onWrapResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    QuestionXiejuDetailData data = new QuestionXiejuDetailData();
                    // Question and student text share one highlight colour and the reference
                    // answer uses another, applied by ParseUtil.getStyle.
                    data.ssb_content_disp = ParseUtil.getStyle(jsonObject.optString("content_disp"), Color.parseColor("#E57552"));
                    data.ssb_answer_disp = ParseUtil.getStyle(jsonObject.optString("answer_disp"), Color.parseColor("#78AD5D"));
                    // Line breaks are removed from the student's answer before it is styled.
                    data.ssb_uanswer = ParseUtil.getStyle(jsonObject.optString("uanswer").replace("\n",""), Color.parseColor("#E57552"));
                    data.star = jsonObject.optInt("star");
                    data.tmid = jsonObject.optInt("tmid");
                    // Unlike the optional fields, title uses getString, which throws when the key
                    // is missing. That is caught below and reported as a parse failure.
                    data.title = jsonObject.getString("title");
                    data.picture = jsonObject.optString("picture");
                    data.uid = jsonObject.optInt("uid");
                    data.student = jsonObject.optString("student");

                    DispatchUtil.sendMessage(MSG_GET_QUESTION_OK, data, mSuperHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(MSG_GET_QUESTION_FAIL, "json格式错误", mSuperHandler);
                }
            }
        });
    }
    @Override
    public void addClick() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.commonDetail) {
                    Task data = (Task) adapter.getItem(position);
                    Intent intent = new Intent(StudentCommitTongbuActivity.this, TongbuExersiceTeacherDetailActivity.class);
                    intent.putExtra("type" ,"tongbu");
                    intent.putExtra("ecid" ,mEcid);
                    // The detail screen is opened for the question currently shown, not the tapped
                    // row. mUserId must be a decimal integer string, or Integer.valueOf throws.
                    intent.putExtra("tmid" ,mAllTmid.get(mCurIndex));
                    intent.putExtra("userid" ,Integer.valueOf(mUserId));
                    startActivity(intent);
                }
            }
        });
    }
    void assignData(QuestionXiejuDetailData data) {
        // The list is cleared first, so each page shows exactly three rows for the current
        // question.
        mAdapter.getData().clear();
        Task task = new Task();
        task.type = Task.TITLE;
        task.title = data.title;
        task.titleType = Task.TitleType.QUESTION;
        task.content = data.ssb_content_disp;
        task.pic = data.picture;
        mAdapter.addData(task);

        task = new Task();
        task.type = Task.TITLE;
        task.content = data.ssb_answer_disp;
        task.title = "参考答案：";
        task.titleType = Task.TitleType.ANSWER;
        mAdapter.addData(task);

        task = new Task();
        // The stored star is zero-based and is shown one-based, so 0 displays as 1.
        task.star = data.star + 1;
        task.type = Task.CONTENT;
        task.content = data.ssb_uanswer;
        task.titleType = Task.TitleType.QUESTION;
        mAdapter.addData(task);

        if(mPs != null){
            // Shows position over total. For example, mCurIndex 0 with 5 ids gives "第 1/5 题".
            String ps = String.format("第 %d/%d 题", mCurIndex + 1, mAllTmid.size());
            mPs.setText(Format.setColor(ps ,2 ,1 ,Color.RED));
        }
    }
    private void addFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.student_commit_bottom_item,null,false);
        mAdapter.addFooterView(footerView);
        mPs = (TextView) footerView.findViewById(R.id.ps);
        mPrev = (TextView) footerView.findViewById(R.id.prev);
        mPrev.setOnClickListener(v -> {
            // Going back always reads from the cache, because every earlier index has already been
            // fetched.
            if (mCurIndex > 0) {
                mCurIndex--;
                assignData(mList.get(mCurIndex));
            }
        });


        mNext = (TextView)footerView.findViewById(R.id.next);
        mNext.setOnClickListener(v -> {
            // With 3 ids and mCurIndex 1: if mList holds 3 entries, the cached third question is
            // shown. If it holds 2, id 2 is fetched, and mCurIndex advances only when that result
            // arrives.
            if(mCurIndex < mAllTmid.size() - 1){
                if (mCurIndex < mList.size() - 1) {//当前题目不是最后一题，继续呈现后面的题
                    mCurIndex++;
                    assignData(mList.get(mCurIndex));
                } else {//当前为最后一题,需去获取下一题的数据
                    getTmsByStudent(mAllTmid.get(mCurIndex + 1));
                }
            }
        });
    }


}
