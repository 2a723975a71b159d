/*
 * Binds unit rows: the unit number with a suffix, a background image from the item's resource id,
 * and the unit name.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.SyncExerciseUnitData;

/**
 * 同步练习某年级的单元列表
 */
public class SyncExerciseAdapter extends BaseQuickAdapter<SyncExerciseUnitData, BaseViewHolder> {

    public SyncExerciseAdapter() {
        super(R.layout.composition_sync_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SyncExerciseUnitData item) {
        // For example unitid 3 displays as 3单元.
        helper.setText(R.id.tvName, item.unitid + "单元")
                .setImageResource(R.id.ivBg, item.resid)
                .setText(R.id.tvDes, item.unitname);
    }
}
