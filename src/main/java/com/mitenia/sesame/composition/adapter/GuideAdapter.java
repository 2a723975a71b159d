/*
 * Shows guide entries, each a List<String>. The row text comes from the element at index 1, and a
 * click reports the row's position through its tag.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.GuideViewholder;

import java.util.List;

public class GuideAdapter extends BaseRecycleAdapter<GuideViewholder, List<String>> {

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
        List<String> data = getData(position);
        // Each entry must have at least two elements, or get(1) throws; index 0 is not read here.
        holder.tvGuideContent.setText(data.get(1));
        // The position tag lets the shared click handler find the clicked entry.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.write_guide_view_item;
    }
}
