/*
 * Binds each PenData to a words_notes_item row, showing its date, brief text and page label.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.PenData;

public class WordsNotesAdapter extends BaseQuickAdapter<PenData, BaseViewHolder> {

    public WordsNotesAdapter() {
        super(R.layout.words_notes_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PenData item) {
        // The page string replaces %s in a fixed label template; a null page prints as "null"
        // because String.format does so.
        helper
                .setText(R.id.time, item.time)
                .setText(R.id.content, item.brief)
                .setText(R.id.page, String.format("第%s页",item.page));
    }
}
