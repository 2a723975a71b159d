/*
 * Lists composition categories with their subcategories and opens SelectLevelActivity for the
 * tapped row. initData shows a loading view and asks TcpUtil for the categories, passing
 * mSuperHandler. handleMessage appends the list on code 10005, or shows the error and the empty
 * view on -10000. The bundle the host activity was started with is forwarded unchanged to the next
 * screen.
 */
package com.mitenia.sesame.composition.classBusiness.frg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.SelectLevelActivity;
import com.mitenia.sesame.composition.classBusiness.adt.SubsectionAdapter;
import com.mitenia.sesame.composition.classBusiness.data.SubsectionData;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.databinding.FragmentSubsectionBinding;
import com.mitenia.sesame.composition.penBusiness.data.LineItemDecoration;

import java.util.List;

public class SubsectionFragment extends BaseDatabindFragment<FragmentSubsectionBinding> {

    private SubsectionAdapter mAdapter;
    private Bundle mBundle;

    public static SubsectionFragment newInstance() {
        return new SubsectionFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subsection;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -10000:
                hideLoading();
                showError(msg);
                // The empty view replaces the loading view only when nothing has been shown, so
                // rows already listed stay visible after a later failure.
                if (mAdapter.getItemCount() <= 0) {
                    mAdapter.setEmptyView(mRecyclerEmptyView);
                }
                break;
            case 10005:
                if (msg.obj != null) {
                    stopRecyclerViewLoading();
                    // addData appends rather than replaces, so each 10005 message adds to the rows
                    // already shown.
                    mAdapter.addData((List<SubsectionData>) msg.obj);
                }
                break;
        }
    }

    @Override
    public void initView(View view) {
        // Read from the host activity's intent and used only when forwarding on tap;
        // getBundleExtra returns null when the intent has no such extra.
        mBundle = getActivity().getIntent().getBundleExtra("intent_extra_bundle");

        mAdapter = new SubsectionAdapter(getContext());
        mDataBindView.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBindView.recyclerView.addItemDecoration(new LineItemDecoration(LinearLayoutManager.VERTICAL));
        mDataBindView.recyclerView.setAdapter(mAdapter);
        initRecycleViewEmpty(mDataBindView.recyclerView);
        initRecycleViewLoading(mDataBindView.recyclerView);
        initRecycleViewNoData(mDataBindView.recyclerView);
    }

    @Override
    public void initData() {
        // The loading view serves as the empty view until the first result arrives.
        mAdapter.setEmptyView(mRecycleLoading);
        startRecyclerViewLoading();
        TcpUtil.getCompositionCategory(mSuperHandler);
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SubsectionData subsectionData = (SubsectionData) adapter.getItem(position);
            Intent intent = new Intent(getActivity(), SelectLevelActivity.class);
            // Joins the ids and names as cateId|cateName_subcateID|subcateName; for cateId 3,
            // cateName A, subcateID 7 and subcateName B it gives "3|A_7|B".
            intent.putExtra("param", "" + subsectionData.cateId + "|" + subsectionData.cateName + "_" + subsectionData.subcateID + "|" + subsectionData.subcateName);
            intent.putExtra("cateName", subsectionData.subcateName);
            intent.putExtra("intent_extra_bundle", mBundle);
            startActivity(intent);
        });
    }
}
