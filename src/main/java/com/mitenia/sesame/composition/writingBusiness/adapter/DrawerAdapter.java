/*
 * Renders plan data in a drawer list with two row kinds. Title rows show an index, content, a
 * learned-state color and a star rating; plain rows show only content in an edit field.
 * getItemViewType picks the kind from each item's title flag, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it by checking the holder's class. Only title rows
 * are clickable.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.PlanData;
import com.mitenia.sesame.composition.writingBusiness.holder.DrawerItemViewHolder;
import com.mitenia.sesame.composition.writingBusiness.holder.DrawerViewholder;

public class DrawerAdapter extends BaseRecycleAdapter<RecyclerView.ViewHolder, PlanData> {
    public DrawerAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 comes from getItemViewType for title items; every other type gets the plain
        // item layout.
        if (viewType == 1) {
            return new DrawerViewholder(LayoutInflater.from(getContext()).inflate(R.layout.comment_drawer_item, null, false));
        }
        return new DrawerItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.drawer_plan_item_view, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlanData data = getData(position);
        if (holder instanceof DrawerViewholder) {
            DrawerViewholder viewholder = (DrawerViewholder) holder;
            viewholder.tvContent.setText(data.getContent());
            viewholder.tvIndex.setText(String.valueOf(data.getIndex()));
            // Learned items use darker text than unlearned ones.
            if (data.isLearn()) {
                viewholder.tvContent.setTextColor(Color.parseColor("#ff333333"));
            } else {
                viewholder.tvContent.setTextColor(Color.parseColor("#ABABAB"));
            }
            // Uses the same scaling as the score list: 45 shows 4.5 stars. Any value under 5, such
            // as 4, gives 0.4, which is below 0.5 and is restored to 4.0.
            float stars = ((float) data.getStar() / 10);
            if (stars < 0.5) {
                stars = stars * 10;
            }
            viewholder.rating.setRating(stars);
            viewholder.itemView.setTag(position);
            viewholder.itemView.setOnClickListener(this);
        } else if (holder instanceof DrawerItemViewHolder) {
            DrawerItemViewHolder itemViewHolder = (DrawerItemViewHolder) holder;
            itemViewHolder.etItemContent.setText(data.getContent());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getData(position).isTitle()) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.comment_drawer_item;
    }
}
