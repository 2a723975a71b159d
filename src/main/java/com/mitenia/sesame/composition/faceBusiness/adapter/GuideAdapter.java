/*
 * RecyclerView adapter that shows one guide text per row. The text is the second string of each
 * item's string list. Each row is tagged with its position, and the adapter itself, which must be
 * a View.OnClickListener through its base class, handles the clicks for every row.
 */
package com.mitenia.sesame.composition.faceBusiness.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.writingBusiness.holder.GuideViewholder;

import java.util.List;

public class GuideAdapter extends BaseRecycleAdapter<GuideViewholder,List<String>> {
    public GuideAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public GuideViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideViewholder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewholder holder, int position) {
        // Each item list needs at least two entries, because index 1 holds the displayed text; a
        // shorter list throws when the row is bound.
        holder.tvGuideContent.setText(getData(position).get(1));
        // Every row shares this one listener, so the position tag is how a click can be traced
        // back to its row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.write_guide_view_item;
    }
}
