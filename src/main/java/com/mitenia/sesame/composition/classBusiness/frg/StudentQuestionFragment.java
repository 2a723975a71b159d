/*
 * Lists the questions of one class exercise and opens a student detail screen for the tapped
 * question. newInstance stores the exercise id, type and part names as arguments, and onCreate
 * reads them back. initView builds the adapter from the type and part names. initData shows
 * loading and asks HttpUtil for the list, which reports back through mSuperHandler with the OK or
 * FAIL codes that handleMessage handles. The tapped row's type string selects the detail activity.
 */
package com.mitenia.sesame.composition.classBusiness.frg;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.ShowHwrExerciseStudentDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.ShowTongbuDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.ShowXieDuanExerciseStudentDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.ShowXieJuExerciseStudentDetailActivity;
import com.mitenia.sesame.composition.classBusiness.adt.StudentQuestionFragmentAdapter;
import com.mitenia.sesame.composition.classBusiness.data.QuestionOutlineData;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.databinding.FragmentStudentQuestionBinding;

import java.util.List;

public class StudentQuestionFragment extends BaseDatabindFragment<FragmentStudentQuestionBinding> {

    private StudentQuestionFragmentAdapter mAdapter;
    private String mEctype;
    private String[]   mParts;
    private int ecid;
    /**
     * These codes are passed to HttpUtil in initData, and handleMessage tells success from failure
     * by them, so the two sides must match.
     */
    private final int MSG_LIST_QUESTION_OK = 0x0003;
    private final int MSG_LIST_QUESTION_FAIL = 0x0004;

    public static StudentQuestionFragment newInstance(int ecid, String ectype, String[] parts) {
        StudentQuestionFragment fragment = new StudentQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ecid", ecid);
        bundle.putString("ectype", ectype);
        bundle.putStringArray("partName", parts);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fragment is expected to come from newInstance; without arguments, getArguments
        // returns null and these reads throw.
        ecid = args.getInt("ecid");
        mEctype = args.getString("ectype");
        mParts = args.getStringArray("partName");
    }

    @Override
    public void handleMessage(Message msg) {
        // Clears the loading state for any message, including codes the switch does not handle.
        hideLoading();
        switch (msg.what) {
            case MSG_LIST_QUESTION_OK:
                hideLoading();
                // Assumes the OK message carries a List of QuestionOutlineData in obj.
                List< QuestionOutlineData> list = (List<QuestionOutlineData>) msg.obj;
                // addData appends, so a second OK message adds rows after those already shown
                // instead of replacing them.
                mAdapter.addData(list);
                // The empty-state hint is visible only when the adapter count is zero after the
                // append.
                if(mAdapter.getItemCount() == 0){
                    mDataBindView.trips.setVisibility(View.VISIBLE);
                }else{
                    mDataBindView.trips.setVisibility(View.GONE);
                }
                break;
            case MSG_LIST_QUESTION_FAIL:
                hideLoading();
                showError(msg);
                break;
        }
    }

    @Override
    public void initView(View view) {
        mAdapter = new StudentQuestionFragmentAdapter(mEctype, mParts);
        mDataBindView.recyclerView.addItemDecoration(new ItemLineDecoration(false));
        mDataBindView.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBindView.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addClick() {
        // Needs the adapter that initView creates; if this runs first, mAdapter is null and the
        // call throws.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QuestionOutlineData questionData = (QuestionOutlineData) adapter.getItem(position);
                // Every detail screen receives ecid and tmid; the xieduan branch also adds the
                // question's part.
                Bundle bundle = new Bundle();
                bundle.putInt("ecid", ecid);
                bundle.putString("tmid", questionData.tmid);
                // Types are compared with equals on the literal, so a null or unknown mEctype
                // matches no branch and the tap opens nothing.
                if("xieju".equals(mEctype)){
                    // 写句
                    SkipUtil.gotoCommonActivity(getActivity(), ShowXieJuExerciseStudentDetailActivity.class, bundle);
                }else if("xieduan".equals(mEctype)){
                    // 写段
                    bundle.putInt("part", questionData.part);
                    SkipUtil.gotoCommonActivity(getActivity(), ShowXieDuanExerciseStudentDetailActivity.class, bundle);
                }else if("tongbu".equals(mEctype)){
                    // 同步绘本
                    SkipUtil.gotoCommonActivity(getActivity(), ShowTongbuDetailActivity.class, bundle);
                }else if("xiezi".equals(mEctype) || "xiezien".equals(mEctype)){
                    // 手写单字
                    SkipUtil.gotoCommonActivity(getActivity(), ShowHwrExerciseStudentDetailActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void initData() {
        showLoading();
        // The exercise type goes into the request, so this one call serves every type. Results
        // come back as the two message codes above.
        HttpUtil.listQuestion(ecid, mEctype, "http://app.sample.example/api/roomexercise", mSuperHandler, MSG_LIST_QUESTION_OK, MSG_LIST_QUESTION_FAIL);
    }

    private void requestXieJuQuestion() {
        showLoading();
        HttpUtil.listXieJuQuestion(ecid, "http://app.sample.example/api/roomexercise", mSuperHandler, MSG_LIST_QUESTION_OK, MSG_LIST_QUESTION_FAIL);
    }

    private void requestXieduanQuestion() {
        showLoading();
        HttpUtil.listXieDuanQuestion(ecid, "http://app.sample.example/api/roomexercise", mSuperHandler, MSG_LIST_QUESTION_OK, MSG_LIST_QUESTION_FAIL);
    }

    private void reqeustTongbuQuesiton() {
        showLoading();
        HttpUtil.listTongbuQuestion(ecid, "http://app.sample.example/api/roomexercise", mSuperHandler, MSG_LIST_QUESTION_OK, MSG_LIST_QUESTION_FAIL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_student_question;
    }
}
