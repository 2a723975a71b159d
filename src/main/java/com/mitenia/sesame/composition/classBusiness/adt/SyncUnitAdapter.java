/*
 * Binds each synchronized-exercise unit row with its practise, course and spec texts and a
 * selected or unselected icon taken from item.isSelected. It also registers the top layout and
 * detail button as child click targets, so the hosting screen handles toggling and detail viewing.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.SyncExerciseUnitDetailData;

/**
 * 同步练习单元详情：点 topLayout 选中/取消练习，点 detailBtn 查看要素
 */
public class SyncUnitAdapter extends BaseQuickAdapter<SyncExerciseUnitDetailData, BaseViewHolder> {

    public SyncUnitAdapter() {
        super(R.layout.sync_unit_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SyncExerciseUnitDetailData item) {
        helper.setText(R.id.practise, item.practise)
                .setText(R.id.course, item.course)
                .setText(R.id.spec, item.spec)
                .setImageResource(R.id.select, item.isSelected ? R.mipmap.person_switch_selected_icon : R.mipmap.person_switch_icon);
        // Clicks on these ids go to the adapter's child-click listener, not its item-click
        // listener.
        helper.addOnClickListener(R.id.topLayout, R.id.detailBtn);
    }
}
