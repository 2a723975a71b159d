/*
 * Pager adapter with one page per grade. Each page is a new SyncExerciseFragment built from the
 * grade name plus the room id and name that all pages share.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mitenia.sesame.composition.classBusiness.frg.SyncExerciseFragment;
import com.mitenia.sesame.composition.penBusiness.data.GradeData;

import java.util.List;

/**
 * 同步练习：每个年级一页，页标题为年级名
 */
public class SyncExercisePagerAdapter extends FragmentStatePagerAdapter {

    private List<GradeData> mList;
    private String mRoomId;
    private String mRoomName;

    /**
     * The list is kept by reference, so changes to it affect paging once notifyDataSetChanged is
     * called.
     */
    public SyncExercisePagerAdapter(FragmentManager fm, List<GradeData> list, String roomId, String roomName) {
        super(fm);
        mList = list;
        mRoomId = roomId;
        mRoomName = roomName;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call from the grade at this position.
        return SyncExerciseFragment.newInstance(mList.get(position).grade, mRoomId, mRoomName);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem and getPageTitle are not asked for any
        // position.
        return mList == null ? 0 : mList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The page title is the grade name at the same position.
        return mList.get(position).grade;
    }
}
