/*
 * Serves a fixed set of fragments to a ViewPager; position i returns the i-th constructor
 * argument.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 智能笔练习页的 ViewPager，页序即传入 fragment 的顺序
 */
public class PenExerciseAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    public PenExerciseAdapter(FragmentManager fm, Fragment... fragments) {
        super(fm);
        // Arrays.asList keeps the given order and cannot grow, so the page count is fixed at
        // construction; passing no fragments gives zero pages.
        mList = Arrays.asList(fragments);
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
