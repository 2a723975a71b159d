/*
 * Lists comment labels for a composition case as text chips whose look reflects each item's
 * selection flag. Binding only reads the flag, so a toggled selection appears when the row is
 * bound again. Taps reach the adapter through the position tag.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetDetailData;
import com.mitenia.sesame.composition.writingBusiness.holder.CompositionCommentViewHolder;

public class CompositionCommentAdapter extends BaseRecycleAdapter<CompositionCommentViewHolder, NetDetailData> {

    public CompositionCommentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CompositionCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CompositionCommentViewHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull CompositionCommentViewHolder holder, int position) {
        NetDetailData data = getData(position);
        holder.tvComment.setText(data.getZname());
        // Both branches set the text color and the background together, so a recycled view never
        // keeps the other state's styling.
        if (data.isSelect()) {
            holder.tvComment.setTextColor(Color.parseColor("#ffffff"));
            holder.tvComment.setBackgroundResource(R.drawable.composition_comment_select_shape);
        } else {
            holder.tvComment.setTextColor(Color.parseColor("#ff666666"));
            holder.tvComment.setBackgroundResource(R.drawable.composition_comment_shape);
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.composition_case_comment_item;
    }
}
