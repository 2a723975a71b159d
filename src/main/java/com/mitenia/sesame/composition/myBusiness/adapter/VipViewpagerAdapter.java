/*
 * Supplies the fragments of the membership pager from a list the caller passes in.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 会员页：VIP / 购买课时 两页
 */
public class VipViewpagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    public VipViewpagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // Keeps the caller's list rather than a copy, so changing that list changes what the pager
        // sees.
        mList = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // position must lie within the list; the count below comes straight from the list size.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
