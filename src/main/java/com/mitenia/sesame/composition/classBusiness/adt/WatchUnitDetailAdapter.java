/*
 * Shows a list of plain strings, one per row, each put unchanged into the row's content text view;
 * no click targets are registered.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;

/**
 * 同步练习单元要素：每行一条 "名称:值" 文字
 */
public class WatchUnitDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public WatchUnitDetailAdapter() {
        super(R.layout.watch_unit_detail_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.content, item);
    }
}
