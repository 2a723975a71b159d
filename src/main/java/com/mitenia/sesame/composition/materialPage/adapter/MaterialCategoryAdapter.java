/*
 * Draws each Subcatelist as a labelled item whose background and text colour follow its select
 * flag. A change of selection shows only once the item is bound again.
 */
package com.mitenia.sesame.composition.materialPage.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.materialPage.data.Subcatelist;

public class MaterialCategoryAdapter extends BaseQuickAdapter<Subcatelist, BaseViewHolder> {

    public MaterialCategoryAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Subcatelist item) {
        // Each branch sets both background and text colour, because a recycled row would otherwise
        // keep the previous item's style.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.tvContent, R.drawable.drawerlayout_selected_shape);
            helper.setTextColor(R.id.tvContent, Color.parseColor("#ffffff"));
        } else {
            helper.setBackgroundRes(R.id.tvContent, R.drawable.drawerlayout_shape);
            helper.setTextColor(R.id.tvContent, Color.parseColor("#333333"));
        }
        helper.setText(R.id.tvContent, item.getName());
    }
}
