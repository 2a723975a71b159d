/*
 * Shows one tab of the character evaluation screen hosted by HanziEvaluateActivity, which it casts
 * its activity to throughout. The tab index comes from the arguments. initData asks the activity
 * to parse the result for that tab, and the rows arrive back through the handler as
 * MSG_GET_EVALUATION_OK. Row taps behave differently per tab: on tab 0, comment rows switch to
 * tabs 1–3; on tabs 2 and 3, rows are selected and the activity highlights a dot range.
 * mSelectData keeps a single selection. setData stores a text prefix that scrollRecyclerView later
 * uses to find, select and scroll to a matching row.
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
import com.mitenia.sesame.composition.penBusiness.activity.HanziEvaluateActivity;
import com.mitenia.sesame.composition.penBusiness.adapter.HanziEvaluateAdapter;
import com.mitenia.sesame.composition.penBusiness.data.WordGradeData;

import java.util.List;

/**
 * 字词评测
 */
public class HanziEvaluateFragment extends BaseDatabindFragment<FragmentSubsectionBinding> {
    /**
     * The handler code for a delivered row list, distinct from the 3–6 codes below.
     */
    private static final int MSG_GET_EVALUATION_OK = 10;
    private HanziEvaluateAdapter mAdapter;
    private int mTabIndex;
    /**
     * The currently selected row; selecting another row clears its flag first. Header toggles on
     * tab 3 bypass it.
     */
    private WordGradeData mSelectData;
    /**
     * A prefix waiting to be located. scrollRecyclerView resets it to null after each pass.
     */
    private String mTargetItemInfo;

    public HanziEvaluateFragment() {
    }

    public static HanziEvaluateFragment newInstance(int index) {
        HanziEvaluateFragment fragment = new HanziEvaluateFragment();
        // Kept in both the field and the arguments. onCreate re-reads the arguments and uses the
        // field only as the default.
        fragment.mTabIndex = index;
        Bundle args = new Bundle();
        args.putInt("tab_index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        hideLoading();
        switch (msg.what) {
            case MSG_LIST_DICTATION_FAIL:
                CToast.showCustomToast(getContext(), (String) msg.obj);
                break;

            case MSG_GET_EVALUATION_OK:
                // Unchecked cast: the activity must post a List<WordGradeData> with this code.
                mAdapter.setNewData((List<WordGradeData>) msg.obj);
                // If setData arrived before the rows, the pending target is applied as soon as
                // they load.
                if (mTargetItemInfo != null) {
                    scrollRecyclerView();
                }
                break;
        }
    }

    @Override
    public void initView(View view) {
        mAdapter = new HanziEvaluateAdapter();
        mDataBindView.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBindView.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            WordGradeData data = (WordGradeData) adapter.getItem(position);

            // On tab 3, tapping a score row always selects it, never toggles it, and highlights
            // its dot range.
            if (mTabIndex == 3 && data.itemType == WordGradeData.CONTENT_SCORE) {
                //点击词语
                if (mSelectData != null)
                    mSelectData.select = false;
                mSelectData = data;
                mSelectData.select = true;

                adapter.notifyDataSetChanged();

                ((HanziEvaluateActivity) getActivity()).updateHilight(data.dotStart, data.dotEnd);
            }

            // src picks the target tab. For radical and stroke rows, the text of name before the
            // full-width "：" becomes the target, so name must contain that colon or substring
            // throws. For example, "横：..." gives "横".
            if (mTabIndex == 0 && data.itemType == WordGradeData.CONTENT_COMMENT) {
                if (!TextUtils.isEmpty(data.src)) {
                    switch (data.src) {
                        case "char":
                            ((HanziEvaluateActivity) getActivity()).changeTab(1, null);
                            break;

                        case "radical":
                            ((HanziEvaluateActivity) getActivity()).changeTab(2, data.name.substring(0, data.name.indexOf("：")));
                            break;

                        case "stroke":
                            ((HanziEvaluateActivity) getActivity()).changeTab(3, data.name.substring(0, data.name.indexOf("：")));
                            break;
                    }
                }
            } else if (mTabIndex == 2 && data.itemType == WordGradeData.HEAD_SCORE) {

                // On tab 2, tapping the selected header again toggles it off, and tapping another
                // header moves the selection.
                if (data == mSelectData) {
                    mSelectData.select = !mSelectData.select;
                } else {
                    if (mSelectData != null)
                        mSelectData.select = false;
                    mSelectData = data;
                    mSelectData.select = true;
                }

                //点击汉字
                ((HanziEvaluateActivity) getActivity()).updateHilight(mSelectData.select ? data.dotStart : -1, mSelectData.select ? data.dotEnd : -1);

                adapter.notifyDataSetChanged();
            } else if (mTabIndex == 3 && data.itemType == WordGradeData.HEAD_SCORE) {
                // On tab 3, headers toggle their own flag independently of mSelectData.
                data.select = !data.select;

                adapter.notifyDataSetChanged();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WordGradeData data = (WordGradeData) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.eye:
                        // The eye child flips expand and redraws only that row.
                        data.expand = !data.expand;
                        mAdapter.notifyItemChanged(position);
                        break;
                }
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press, so no further handling follows.
                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subsection;
    }

    /**
     * The rows come back asynchronously through mSuperHandler, not from this call.
     */
    @Override
    public void initData() {
        ((HanziEvaluateActivity) getActivity()).parseEvalResult(mTabIndex, mSuperHandler, MSG_GET_EVALUATION_OK);
    }

    private final int MSG_LIST_DICTATION_OK = 3;
    /**
     * The only code of this group handled in handleMessage, where msg.obj must be a String toast
     * text.
     */
    private final int MSG_LIST_DICTATION_FAIL = 4;
    private final int MSG_DELETE_DICTATION_OK = 5;
    private final int MSG_DELETE_DICTATION_FAIL = 6;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The field value set by newInstance is the default if the key is absent.
            mTabIndex = getArguments().getInt("tab_index", mTabIndex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-showing the tab applies a target set by setData while it was hidden.
        if (!hidden) {
            if (mTargetItemInfo != null) {
                scrollRecyclerView();
            }
        }
    }

    /**
     * Scans rows in order and stops at the first match: on tab 2 a title, on tab 3 a name,
     * starting with the target. That row gets the selection and the highlight. The scroll goes two
     * rows past the match on tab 2 and one row past it on tab 3, so a match at 4 scrolls to 6 or
     * 5.
     */
    private void scrollRecyclerView() {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            WordGradeData data = mAdapter.getItem(i);

            if (mTabIndex == 2 && data.title != null && data.title.startsWith(mTargetItemInfo)) {

                if (mSelectData != null)
                    mSelectData.select = false;
                mSelectData = data;
                mSelectData.select = true;
                mDataBindView.recyclerView.smoothScrollToPosition(i + 2);
                //点击汉字
                ((HanziEvaluateActivity) getActivity()).updateHilight(data.dotStart, data.dotEnd);
                mAdapter.notifyDataSetChanged();
                break;
            } else if (mTabIndex == 3 && data.name != null && data.name.startsWith(mTargetItemInfo)) {

                if (mSelectData != null)
                    mSelectData.select = false;
                mSelectData = data;
                mSelectData.select = true;
                mDataBindView.recyclerView.smoothScrollToPosition(i + 1);
                mAdapter.notifyDataSetChanged();

                //点击汉字
                ((HanziEvaluateActivity) getActivity()).updateHilight(data.dotStart, data.dotEnd);
                break;
            }
        }
        // The target is cleared even with no match or on other tabs, so each setData is applied at
        // most once.
        mTargetItemInfo = null;
    }

    /**
     * This only stores the prefix. Nothing scrolls until the next row delivery or until the
     * fragment is shown again after being hidden.
     */
    public void setData(String data) {
        mTargetItemInfo = data;
    }
}
