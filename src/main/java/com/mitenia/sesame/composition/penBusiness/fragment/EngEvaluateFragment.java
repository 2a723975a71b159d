/*
 * Shows one tab of an evaluation result as a list of grade rows. initData asks the hosting
 * EngEvaluateActivity to parse the result for this tab and post MSG_GET_EVALUATION_OK with the
 * rows to this fragment's handler. handleMessage then installs the rows and applies any pending
 * target set through setData. Clicks on comment rows in tab 0 send the activity to another tab
 * with a target name, and selection in tabs 2 and 3 drives the activity's dot highlight. The host
 * must be an EngEvaluateActivity, since every call to it casts getActivity().
 */
package com.mitenia.sesame.composition.penBusiness.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.FragmentSubsectionBinding;
import com.mitenia.sesame.composition.penBusiness.activity.EngEvaluateActivity;
import com.mitenia.sesame.composition.penBusiness.adapter.EngEvaluateAdapter;
import com.mitenia.sesame.composition.penBusiness.data.WordGradeData;

import java.util.List;

public class EngEvaluateFragment extends BaseDatabindFragment<FragmentSubsectionBinding> {

    /**
     * Decides click handling: tab 0 jumps to other tabs, while tabs 2 and 3 select rows and scroll
     * to targets.
     */
    private int mTabIndex;

    private EngEvaluateAdapter mAdapter;

    /**
     * The single row currently selected through this field; the previous one is cleared before a
     * new one is set.
     */
    private WordGradeData mSelectData;

    /**
     * Name prefix to scroll to; it is consumed by one scroll attempt.
     */
    private String mTargetItemInfo;

    public EngEvaluateFragment() {
    }

    /**
     * Stores the tab both in the field and in the arguments, and initView rereads the arguments so
     * a recreated fragment keeps its tab.
     */
    public static EngEvaluateFragment newInstance(int tabIndex) {
        EngEvaluateFragment evalFragment = new EngEvaluateFragment();
        evalFragment.mTabIndex = tabIndex;
        Bundle args = new Bundle();
        args.putInt("tab_index", tabIndex);
        evalFragment.setArguments(args);

        return evalFragment;
    }

    private static final int MSG_GET_EVALUATION_OK = 10;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subsection;
    }


    @Override
    public void handleMessage(Message message) {
        // Every message ends the loading state, whether it reports success or failure.
        hideLoading();
        switch (message.what) {
            case MSG_GET_EVALUATION_OK:
                // The activity must post a List of WordGradeData as obj for this cast to hold.
                List<WordGradeData> dataList = (List<WordGradeData>) message.obj;
                mAdapter.setNewData(dataList);
                // A target set before the data arrived is applied once the rows exist.
                if (mTargetItemInfo != null) {
                    scrollRecyclerView();
                }
                break;
            // Failure messages carry a String error that is shown as a toast.
            case MSG_LIST_DICTATION_FAIL: {
                String error = (String) message.obj;
                CToast.showCustomToast(getContext(), error);
            }
            break;

        }
    }


    @Override
    public void initView(View view) {
        mTabIndex = getArguments().getInt("tab_index", mTabIndex);
        mAdapter = new EngEvaluateAdapter();
        mDataBindView.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBindView.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            WordGradeData gradeData = (WordGradeData) adapter.getItem(position);
            // In tab 2 a score row becomes the only selected row and its dot range is highlighted.
            if (mTabIndex == 2 && gradeData.itemType == WordGradeData.CONTENT_SCORE) {
                if (mSelectData != null) {
                    mSelectData.select = false;
                }
                mSelectData = gradeData;
                mSelectData.select = true;
                mAdapter.notifyDataSetChanged();
                ((EngEvaluateActivity) getActivity()).updateHilight(gradeData.dotStart, gradeData.dotEnd);
            }

            if (mTabIndex == 0 && gradeData.itemType == WordGradeData.CONTENT_COMMENT) {
                if (!TextUtils.isEmpty(gradeData.src)) {
                    // "char" and "word" open tab 1 with no target. "radical" and "letter" open tab
                    // 2, and "stroke" opens tab 3, with the name up to the full-width colon as
                    // target, for example "b：..." gives "b". The name must contain that colon.
                    switch (gradeData.src) {
                        case "char":
                        case "word": {
                            ((EngEvaluateActivity) getActivity()).changeTab(1, null);
                        }
                        break;
                        case "radical":
                        case "letter": {
                            ((EngEvaluateActivity) getActivity()).changeTab(2, gradeData.name.substring(0, gradeData.name.indexOf("：")));
                        }
                        break;
                        case "stroke": {
                            ((EngEvaluateActivity) getActivity()).changeTab(3, gradeData.name.substring(0, gradeData.name.indexOf("：")));
                        }
                        break;
                    }
                }
            } else if (mTabIndex == 2 && gradeData.itemType == WordGradeData.HEAD_SCORE) {
                gradeData.select = !gradeData.select;
                mAdapter.notifyDataSetChanged();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WordGradeData gradeData = (WordGradeData) adapter.getItem(position);
                // Only the eye view toggles expansion, and only that row is redrawn.
                if (view.getId() == R.id.eye) {
                    gradeData.expand = !gradeData.expand;
                    mAdapter.notifyItemChanged(position);
                }
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // Returning true consumes the long press, so nothing else handles it.
                return true;
            }
        });
    }

    /**
     * Data arrives asynchronously through mSuperHandler, so the list is empty until handleMessage
     * runs.
     */
    @Override
    public void initData() {
        ((EngEvaluateActivity) getActivity()).parseEvalResult(mTabIndex, mSuperHandler, MSG_GET_EVALUATION_OK);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A target set while hidden is applied when the fragment is shown again.
        if (!hidden && mTargetItemInfo != null) {
            scrollRecyclerView();
        }
    }

    /**
     * Scans rows in order and takes the first match: the title prefix in tab 2, the name prefix in
     * tab 3. It moves selection, scrolls and highlights. The scroll goes past the match, for
     * example a match at 5 scrolls to 7 in tab 2 and to 6 in tab 3.
     */
    private void scrollRecyclerView() {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            WordGradeData gradeData = mAdapter.getItem(i);
            if (mTabIndex == 2 && gradeData.title != null && gradeData.title.startsWith(mTargetItemInfo)) {
                if (mSelectData != null) {
                    mSelectData.select = false;
                }
                mSelectData = gradeData;
                mSelectData.select = true;
                mDataBindView.recyclerView.smoothScrollToPosition(i + 2);
                ((EngEvaluateActivity) getActivity()).updateHilight(gradeData.dotStart, gradeData.dotEnd);
                mAdapter.notifyDataSetChanged();
                break;
            } else if (mTabIndex == 3 && gradeData.name != null && gradeData.name.startsWith(mTargetItemInfo)) {
                if (mSelectData != null) {
                    mSelectData.select = false;
                }
                mSelectData = gradeData;
                mSelectData.select = true;
                mDataBindView.recyclerView.smoothScrollToPosition(i + 1);
                mAdapter.notifyDataSetChanged();
                ((EngEvaluateActivity) getActivity()).updateHilight(gradeData.dotStart, gradeData.dotEnd);
                break;
            }
        }
        // Cleared even when nothing matched, so a target is applied at most once.
        mTargetItemInfo = null;
    }

    /**
     * Only records the target; it takes effect on the next data arrival or when the fragment is
     * unhidden.
     */
    public void setData(String targetName) {
        mTargetItemInfo = targetName;
    }

    /**
     * handleMessage switches on these alongside MSG_GET_EVALUATION_OK (10), so the values must
     * stay distinct from it.
     */
    private final int MSG_LIST_DICTATION_OK = 3;
    private final int MSG_LIST_DICTATION_FAIL = 4;
    private final int MSG_DELETE_DICTATION_OK = 5;
    private final int MSG_DELETE_DICTATION_FAIL = 6;
}
