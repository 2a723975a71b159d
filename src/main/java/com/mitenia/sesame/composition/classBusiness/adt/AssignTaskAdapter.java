/*
 * Binds rows of a task-assignment list from SentenceData, where each item is either a section
 * title or a content entry. The adapter starts with no data, and items are supplied later through
 * the base adapter.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceData;

import java.util.List;

public class AssignTaskAdapter extends BaseQuickAdapter<SentenceData, BaseViewHolder> {

    public AssignTaskAdapter() {
        super(R.layout.at_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SentenceData item) {
        // Title rows show only tvLabel with the name. The other branch hides tvLabel and shows the
        // image, the name and a count filled from getTmcn(), so 12 gives "共12题".
        if (item.isTitle()) {
            helper.setGone(R.id.ivBg, false)
                    .setGone(R.id.name, false)
                    .setGone(R.id.count, false)
                    .setGone(R.id.tvLabel, true)
                    .setText(R.id.tvLabel, item.getName());
        } else {
            helper.setGone(R.id.ivBg, true)
                    .setGone(R.id.name, true)
                    .setGone(R.id.count, true)
                    .setGone(R.id.tvLabel, false)
                    .setImageResource(R.id.ivBg, item.getResId())
                    .setText(R.id.name, item.getName())
                    .setText(R.id.count, String.format("共%d题", item.getTmcn()));
        }
    }

    /**
     * Returns a new, empty SentenceData for callers to fill in.
     */
    public static SentenceData getContent() {
        return new SentenceData();
    }

    public static List<SentenceData> getContentList(String selectContent) {
        return null;
    }


}
