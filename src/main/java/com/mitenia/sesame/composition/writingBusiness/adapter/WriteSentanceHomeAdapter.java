/*
 * Binds sentence entries into a single item layout that acts either as a section label or as an
 * image card, depending on the entry's title flag.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceData;

public class WriteSentanceHomeAdapter extends BaseQuickAdapter<SentenceData, BaseViewHolder> {

    public WriteSentanceHomeAdapter() {
        // The adapter starts with no data, and items are supplied later through the base adapter.
        super(R.layout.write_sentence_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SentenceData item) {
        // Title rows show only the label with the name, while other rows show the background image
        // and the name and hide the label.
        if (item.isTitle()) {
            helper.setGone(R.id.ivBg, false)
                    .setGone(R.id.tvName, false)
                    .setGone(R.id.tvLabel, true)
                    .setText(R.id.tvLabel, item.getName());
        } else {
            helper.setGone(R.id.ivBg, true)
                    .setGone(R.id.tvName, true)
                    .setGone(R.id.tvLabel, false)
                    .setImageResource(R.id.ivBg, item.getResId())
                    .setText(R.id.tvName, item.getName());
        }
    }
}
