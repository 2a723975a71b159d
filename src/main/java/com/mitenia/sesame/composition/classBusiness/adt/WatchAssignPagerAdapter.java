/*
 * Serves a caller-supplied list of fragments to a ViewPager, with each page index mapping directly
 * to a list index.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 查看作业：学生 / 题目 两页
 */
public class WatchAssignPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    public WatchAssignPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // The list is kept by reference, so later changes to it change what getItem and getCount
        // report.
        mList = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
