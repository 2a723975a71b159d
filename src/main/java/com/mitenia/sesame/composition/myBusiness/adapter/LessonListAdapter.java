/*
 * Binds CompositonGroupData to lesson_item_view rows as a selectable list: the class name in
 * brackets, the group name, and a selected or unselected icon chosen from the select flag.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.data.CompositonGroupData;

public class LessonListAdapter extends BaseQuickAdapter<CompositonGroupData, BaseViewHolder> {

    public LessonListAdapter(){
        super(R.layout.lesson_item_view, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CompositonGroupData item) {
        // The %s format returns the bracketed string unchanged, so className "A1" gives "[A1]".
        helper.setText(R.id.unit, String.format("%s", "[" + item.className + "]"));
        helper.setText(R.id.unitName, item.groupname);
        helper.setImageResource(R.id.selectedLabel, item.select ? R.mipmap.person_switch_selected_icon : R.mipmap.person_switch_icon);
    }

}
