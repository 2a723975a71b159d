/*
 * Binds CommonCompositionData to per_composition_list_item rows: the name, up to four labels, and
 * a status icon chosen from inclassStatus.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.data.CommonCompositionData;

public class PerAdapter extends BaseQuickAdapter<CommonCompositionData, BaseViewHolder> {

    public PerAdapter(){
        super(R.layout.per_composition_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonCompositionData item) {
        helper.setText(R.id.tvContent, item.name)
                .setText(R.id.tv_label1, item.label1)
                .setText(R.id.tv_label2, item.label2)
                .setText(R.id.tv_label3, item.label3)
                .setText(R.id.tv_label4, item.label4);
        // Each label view is shown only when its text is non-empty. Both branches set visibility,
        // so a recycled row never keeps a previous row's labels. For example, an empty label1 with
        // label2 set shows only label2's view.
        if(TextUtils.isEmpty(item.label1)) {
            helper.setGone(R.id.tv_label1, false);
        }else {
            helper.setGone(R.id.tv_label1, true);
        }
        if(TextUtils.isEmpty(item.label2)) {
            helper.setGone(R.id.tv_label2, false);
        }else {
            helper.setGone(R.id.tv_label2, true);
        }
        if(TextUtils.isEmpty(item.label3)) {
            helper.setGone(R.id.tv_label3, false);
        }else {
            helper.setGone(R.id.tv_label3, true);
        }
        if(TextUtils.isEmpty(item.label4)) {
            helper.setGone(R.id.tv_label4, false);
        }else {
            helper.setGone(R.id.tv_label4, true);
        }

        // Comparing from the constant side means a null inclassStatus picks the not_corrected icon
        // instead of throwing. Any value other than "inclasspgend" does the same.
        if("inclasspgend".equals(item.inclassStatus)) {
            helper.setImageResource(R.id.status, R.mipmap.corrected_icon);
        }else {
            helper.setImageResource(R.id.status, R.mipmap.not_corrected_icon);
        }
    }

}
