/*
 * Supplies one CompositionSyncExerciseFragment page per subcategory, with each page title taken
 * from the same entry's name.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.writingBusiness.data.NetSubcateData;
import com.mitenia.sesame.composition.writingBusiness.fragment.CompositionSyncExerciseFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The list is kept by reference, not copied, so changes made elsewhere alter getCount and
     * getItem, and the pager only sees them after notifyDataSetChanged.
     */
    private List<NetSubcateData> mList;

    public ViewPagerAdapter(@NonNull FragmentManager fm, List<NetSubcateData> list) {
        super(fm);
        mList = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        DLog.e("ViewPagerAdapter", "创建fragmetn");
        // A fresh fragment is built each time the pager asks for one, from the id and name at that
        // position, and the state adapter may destroy and recreate pages as they scroll away.
        return CompositionSyncExerciseFragment.newInstance(mList.get(position).getSubcateID(), mList.get(position).getSubcateName());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getSubcateName();
    }
}
