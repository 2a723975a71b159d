/*
 * Fills a popup list of case parts, each row showing "第N部分: " plus the part name, with colors
 * taken from the item. Creation and binding go through the header-aware base class's onSub hooks,
 * and the last row gets a rounded-corner background.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.HeadRecycleAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.PopCaseSelectData;
import com.mitenia.sesame.composition.writingBusiness.holder.PopViewHolder;

public class PopCaseSelectAdapter extends HeadRecycleAdapter<PopViewHolder, PopCaseSelectData> {
    public PopCaseSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public PopViewHolder onSubCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PopViewHolder(getView());
    }

    @Override
    public void onSubBindViewHolder(@NonNull PopViewHolder holder, int position) {
        PopCaseSelectData data = getData(position);
        holder.tvPart.setText("第" + data.getIndex() + "部分: ");
        holder.tvPartName.setText(data.getPartName());
        holder.tvPart.setTextColor(data.getIndexColor());
        holder.tvPartName.setTextColor(data.getPartNameColor());
        if (isLast(position)) {
            holder.llLayout.setBackgroundResource(R.drawable.pop_select_corner_bg);
        } else {
            holder.llLayout.setBackgroundResource(R.drawable.pop_select_bg);
        }
        // Only clickable items show the enter arrow and route taps to the adapter. Other rows
        // clear the listener because a recycled view could still hold one from a clickable row.
        if (data.isClick()) {
            holder.ivEnter.setVisibility(View.VISIBLE);
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        } else {
            holder.ivEnter.setVisibility(View.GONE);
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.pop_item_view;
    }
}
