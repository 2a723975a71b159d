/*
 * Binds each PenData to a book_item row, showing a numbered brief and the item's time.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.PenData;

public class BookAdapter extends BaseQuickAdapter<PenData,BaseViewHolder> {

    public BookAdapter() {
        super(R.layout.book_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final PenData item) {
        // Numbers count down, for example with 3 items position 0 shows [3] and the last shows
        // [1]. An empty or null brief shows the fixed placeholder.
        helper.setText(R.id.name,"["+(getItemCount()-helper.getLayoutPosition())+"] "+
                (TextUtils.isEmpty(item.brief)?"未命名":item.brief))
            .setText(R.id.time,item.time);

    }
}
