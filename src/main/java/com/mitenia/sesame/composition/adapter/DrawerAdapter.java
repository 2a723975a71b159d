/*
 * Shows PlanData rows of two kinds, chosen by isTitle in getItemViewType. That value picks which
 * holder onCreateViewHolder inflates, and onBindViewHolder then branches on the holder's class.
 * Title rows show an index, the content, a learned or not-learned text color and a star rating,
 * and they are clickable. The other rows only put the content into their text field.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.DrawerItemViewHolder;
import com.mitenia.sesame.composition.adapterholder.DrawerViewholder;
import com.mitenia.sesame.composition.data.data.PlanData;

public class DrawerAdapter extends BaseRecycleAdapter<RecyclerView.ViewHolder, PlanData> {

    public DrawerAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 (title rows) inflates the title layout; any other type inflates the plan
        // item layout. Both are inflated directly here instead of through getView.
        if(viewType == 1){
            return new DrawerViewholder(LayoutInflater.from(getContext()).inflate(R.layout.comment_drawer_item, null, false));
        }
        return new DrawerItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.drawer_plan_item_view, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlanData data = getData(position);
        if(holder instanceof DrawerViewholder) {
            DrawerViewholder viewholder = (DrawerViewholder) holder;
            viewholder.tvContent.setText(data.getContent());
            viewholder.tvIndex.setText(String.valueOf(data.getIndex()));
            // Learned items use dark text and unlearned ones light grey, so progress is visible in
            // the list.
            if (data.isLearn()) {
                viewholder.tvContent.setTextColor(Color.parseColor("#ff333333"));
            } else {
                viewholder.tvContent.setTextColor(Color.parseColor("#ABABAB"));
            }
            // Same star scaling as elsewhere: a raw 45 becomes 4.5 stars, and a raw 3 becomes 0.3
            // and then 3.
            float star = ((float)data.getStar()) / 10.0f;
            if(star < 0.5){
                star = star * 10;
            }
            viewholder.rating.setRating(star);
            viewholder.itemView.setTag(position);
            viewholder.itemView.setOnClickListener(this);
        }else if(holder instanceof DrawerItemViewHolder){
            DrawerItemViewHolder viewHolder = (DrawerItemViewHolder)holder;
            // Non-title rows get no tag and no click listener.
            viewHolder.etItemContent.setText(data.getContent());
        }
    }

    /**
     * Title items map to type 1 and all others to type 2. onCreateViewHolder relies on this to
     * choose a layout.
     */
    @Override
    public int getItemViewType(int position) {
        if(getData(position).isTitle()){
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemLayoutId() {
        // onCreateViewHolder here inflates its own layouts, so this id is not what it uses.
        return R.layout.comment_drawer_item;
    }


}
