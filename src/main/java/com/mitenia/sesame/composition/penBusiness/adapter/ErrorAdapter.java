/*
 * Lists PenWordData entries in error_book_item rows, showing only each entry's word, with no click
 * handling of its own.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

public class ErrorAdapter extends BaseQuickAdapter<PenWordData, BaseViewHolder> {

    public ErrorAdapter() {
        super(R.layout.error_book_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final PenWordData item) {
        helper.setText(R.id.word,item.word);
    }
}
