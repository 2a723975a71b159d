/*
 * Shows writing-help search keys as a plain text list, putting each key's content string into the
 * row's content view. The adapter starts with an empty list.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.data.SearchData;

public class HelpAdapter extends BaseQuickAdapter<SearchData.SearchKey, BaseViewHolder> {

    public HelpAdapter() {
        super(R.layout.write_help_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SearchData.SearchKey searchKey) {
        holder.setText(R.id.content, searchKey.content);
    }
}
