/*
 * Shows the synchronous composition assignments as tabs over a ViewPager. initData requests the
 * task list through TcpUtil, which replies on the base handler. A 10060 message carries the list
 * of NetSubcateData that builds the pager adapter and links the tab layout, and a -10000 message
 * shows an error. Tapping back finishes the screen.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.os.Message;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.databinding.ActivityAssignCompositionSyncExerciseBinding;
import com.mitenia.sesame.composition.writingBusiness.adapter.ViewPagerAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetSubcateData;

import java.util.List;

public class AssignCompositionSyncExerciseActivity extends BaseDataBindActivity<ActivityAssignCompositionSyncExerciseBinding> {

    private ViewPagerAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_assign_composition_sync_exercise;
    }

    public void init() {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -10000:
                showError(msg);
                break;
            case 10060:
                // For code 10060, msg.obj must be a List of NetSubcateData; this is an unchecked
                // cast.
                setTablayout((List<NetSubcateData>) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        init();
        // The task list comes back later as a message on mSuperHandler, not as a return value.
        TcpUtil.getAssignSyncCompositionTask(mSuperHandler);
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());
    }

    private void setTablayout(List<NetSubcateData> data) {
        // Every 10060 reply builds a new adapter from the fragment manager, replacing the previous
        // one.
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), data);
        mDataBindingView.viewPager.setAdapter(mAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        mDataBindingView.viewPager.setOffscreenPageLimit(5);
        // Linked after the adapter is set, because setupWithViewPager builds the tabs from that
        // adapter's page titles.
        mDataBindingView.tabLayout.setupWithViewPager(mDataBindingView.viewPager);
    }
}
