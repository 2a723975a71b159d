/*
 * A RecyclerView adapter that shows one text line per item, where each item is a list of strings.
 * Rows are created through the base class and bound by position. The adapter itself is registered
 * as every row's click listener.
 */
package com.mitenia.sesame.composition.facePage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.writingPage.holder.GuideViewholder;

import java.util.List;

public class GuideAdapter extends BaseRecycleAdapter<GuideViewholder, List<String>> {


    public GuideAdapter(Context mContext) {
        super(mContext);

    }

    @NonNull
    @Override
    public GuideViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row view comes from the base class's getView(), which pairs with the layout id
        // returned by getItemLayoutId.
        return new GuideViewholder(getView());
    }


    @Override
    public void onBindViewHolder(@NonNull GuideViewholder holder, int position) {
        // Only element 1 of each item's string list is shown, so every item must hold at least two
        // strings.
        holder.tvGuideContent.setText(getData(position).get(1));
        // Every row shares one listener (this adapter), so the position is kept in the tag to tell
        // rows apart.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

    }


    @Override
    public int getItemLayoutId() {
        return R.layout.write_guide_view_item;
    }
}
