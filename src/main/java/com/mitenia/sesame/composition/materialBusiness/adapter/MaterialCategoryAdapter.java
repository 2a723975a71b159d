/*
 * Renders Subcatelist items as selectable entries: the item's select flag picks a selected or
 * normal background and text color, and its name fills tvContent. Selection state lives in the
 * items, so after changing it the caller must refresh the adapter for the look to update.
 */
package com.mitenia.sesame.composition.materialBusiness.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.materialBusiness.data.Subcatelist;

public class MaterialCategoryAdapter extends BaseQuickAdapter<Subcatelist, BaseViewHolder> {
    public MaterialCategoryAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Subcatelist item) {
        // Both branches set the background and the color, so a recycled row never keeps the style
        // of the item it showed before.
        if(item.isSelect()){
            helper.setBackgroundRes(R.id.tvContent,R.drawable.drawerlayout_selected_shape);
            helper.setTextColor(R.id.tvContent,Color.parseColor("#ffffff"));

        }else {
            helper.setBackgroundRes(R.id.tvContent,R.drawable.drawerlayout_shape);
            helper.setTextColor(R.id.tvContent,Color.parseColor("#333333"));
        }
        helper.setText(R.id.tvContent, item.getName());
    }
}
