/*
 * Puts each string from its data list into a row's tvContent view; the list starts empty because
 * the constructor passes null.
 */
package com.mitenia.sesame.composition.materialPage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;

public class HotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HotAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tvContent, item);

    }
}
