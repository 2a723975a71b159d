/*
 * Binds CompositonGroupData to remove_group_item rows for picking a group: the name, a check mark
 * shown only when select is set, and a white or light gray background chosen from enable.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.data.CompositonGroupData;

public class RemoveGroupAdapter extends BaseQuickAdapter<CompositonGroupData, BaseViewHolder> {

    public RemoveGroupAdapter() {
        super(R.layout.remove_group_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompositonGroupData item) {
        helper.setText(R.id.tvName, item.groupname);
        // Both flags are applied in both branches, so a recycled row shows only the current item's
        // state.
        if(item.select) {
            helper.setGone(R.id.ivSelectBtn, true);
        }else {
            helper.setGone(R.id.ivSelectBtn, false);
        }

        if(item.enable) {
            helper.setBackgroundColor(R.id.flLayout, Color.parseColor("#ffffff"));
        }else {
            helper.setBackgroundColor(R.id.flLayout, Color.parseColor("#F8F8F8"));
        }
    }
}
