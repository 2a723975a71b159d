/*
 * Shows each NetDetailData name as a chip. A selected chip has white text on the selected shape;
 * an unselected one has grey text on the plain shape. Each chip stores its position as a tag and
 * reports clicks to the adapter.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.CompositionCommentViewHolder;
import com.mitenia.sesame.composition.data.net.NetDetailData;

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
        // Both branches set the text color and the background, because a recycled holder would
        // otherwise keep the previous item's selected look.
        if(data.isSelect()){
            holder.tvComment.setTextColor(Color.parseColor("#ffffff"));
            holder.tvComment.setBackgroundResource(R.drawable.composition_comment_select_shape);
        }else{
            holder.tvComment.setTextColor(Color.parseColor("#ff666666"));
            holder.tvComment.setBackgroundResource(R.drawable.composition_comment_shape);
        }
        // The tag lets the click handler map the clicked view back to its position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.composition_case_comment_item;
    }
}
