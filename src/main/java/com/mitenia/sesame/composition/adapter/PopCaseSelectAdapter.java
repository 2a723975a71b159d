/*
 * Binds popup rows that each show a part label built from the item's index, followed by the part
 * name, both in colours taken from the item data. The final row gets the corner background and
 * every other row the plain one. Only items marked clickable show the enter arrow and respond to
 * taps, with the position stored as the row's tag. Holders are built from the base class's getView
 * using pop_item_view.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.HeadRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.PopViewHolder;
import com.mitenia.sesame.composition.data.data.PopCaseSelectData;

public class PopCaseSelectAdapter extends HeadRecycleAdapter<PopViewHolder,PopCaseSelectData>{

    public PopCaseSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.pop_item_view;
    }


    @Override
    public PopViewHolder onSubCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PopViewHolder(getView());
    }

    @Override
    public void onSubBindViewHolder(@NonNull PopViewHolder holder, int position) {
        PopCaseSelectData data = getData(position);
        holder.tvPart.setText("第"+data.getIndex()+"部分: ");
        holder.tvPartName.setText(data.getPartName());
        holder.tvPart.setTextColor(data.getIndexColor());
        holder.tvPartName.setTextColor(data.getPartNameColor());
        // isLast decides the background, so only the final row takes the corner variant.
        if(isLast(position)){
            holder.llLayout.setBackgroundResource(R.drawable.pop_select_corner_bg);
        }else{
            holder.llLayout.setBackgroundResource(R.drawable.pop_select_bg);
        }
        // The tag is set in both branches so every row carries its current position, clickable or
        // not.
        if(data.isClick()){
            holder.ivEnter.setVisibility(View.VISIBLE);
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        } else{
            holder.ivEnter.setVisibility(View.GONE);
            holder.itemView.setTag(position);
            // Clearing the listener matters because holders are recycled: a row once bound as
            // clickable would otherwise keep reacting to taps.
            holder.itemView.setOnClickListener(null);
        }
    }
}
