/*
 * Lists search results, showing each result's content and a favorite icon chosen by its collected
 * flag.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.data.SearchData;

public class SearchResultAdapter extends BaseQuickAdapter<SearchData, BaseViewHolder> {

    public SearchResultAdapter() {
        super(R.layout.search_recule_view, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SearchData data) {
        holder.setText(R.id.content, data.content);
        // The icon is set in both cases, so a recycled row never keeps a stale collected state.
        holder.setImageResource(R.id.collectLabel, data.collected ? R.mipmap.shoucang_selected_icon : R.mipmap.shoucang_icon);
    }
}
