/*
 * Pager adapter over a fixed set of fragments passed to the constructor; each page position
 * indexes that list directly.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 写段作业页面：分段写作 / 自由写作，页序即传入 fragment 的顺序
 */
public class PenWriteArticleAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    public PenWriteArticleAdapter(FragmentManager fm, Fragment... fragments) {
        super(fm);
        // Arrays.asList returns a fixed-size list, so pages cannot be added or removed after
        // construction.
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
