/*
 * Fills each synced-exercise row with a level's name, description and background image, taking the
 * image resource id straight from the item's resid field.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.data.NetLevelData;

public class CompositionSyncExerciseAdapter extends BaseQuickAdapter<NetLevelData, BaseViewHolder> {

    public CompositionSyncExerciseAdapter() {
        // Passing null starts the adapter with an empty list.
        super(R.layout.composition_sync_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NetLevelData data) {
        holder.setText(R.id.tvName, data.getLevelName()).setImageResource(R.id.ivBg, data.resid)
                .setText(R.id.tvDes, data.getLevelDesc());
    }
}
