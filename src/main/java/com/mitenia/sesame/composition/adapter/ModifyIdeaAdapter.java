/*
 * Shows NetCommentMainPoint items as a vertical chain of text rows. A top connector line appears
 * only on the first row and a bottom line only on the last. The background and text color are
 * chosen from the flag with the same keyword order as CommentAdapter, but selection is ignored
 * here. Each row tags its position and routes clicks to the adapter.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.ModifyIdeaViewHolder;
import com.mitenia.sesame.composition.data.net.NetCommentMainPoint;

public class ModifyIdeaAdapter extends BaseRecycleAdapter<ModifyIdeaViewHolder, NetCommentMainPoint> {

    public ModifyIdeaAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ModifyIdeaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ModifyIdeaViewHolder(getView());
    }



    @Override
    public void onBindViewHolder(@NonNull ModifyIdeaViewHolder holder, int position) {
        // Both lines are set on every bind because holders are recycled. A list of one item shows
        // both lines on its single row.
        if(position == 0){
            holder.vLine1.setVisibility(View.VISIBLE);
        }else{
            holder.vLine1.setVisibility(View.GONE);
        }

        // isLast comes from the base adapter and marks the final position.
        if(isLast(position)){
            holder.vLine2.setVisibility(View.VISIBLE);
        }else{
            holder.vLine2.setVisibility(View.GONE);
        }
        NetCommentMainPoint data = getData(position);
        // The background, text and color are all derived from the same flag, so a row's look
        // matches its rating keyword.
        holder.tvContent.setBackgroundResource(getBgImg(data));
        holder.tvContent.setText(data.getZname());
        holder.tvContent.setTextColor(getTextColor(data));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Keywords are tested in the order "好", "中", "部分满足", "无", and the first one found wins. An
     * unmatched flag falls back to gray. getFlag must not be null.
     */
    public int getBgImg(NetCommentMainPoint data){
        String flag = data.getFlag();
        if(flag.contains("好")){
            return R.drawable.modify_idea_text_red_bg;
        }else if(flag.contains("中")){
            return R.drawable.modify_idea_text_blue_bg;
        }else if(flag.contains("部分满足")){
            return R.drawable.modify_idea_text_green_bg;
        }else if(flag.contains("无")){
            return R.drawable.modify_idea_text_gray_bg;
        }
        return R.drawable.modify_idea_text_gray_bg;
    }

    /**
     * Uses the same keyword order as getBgImg, so the text color always matches the background's
     * color family. Unmatched flags get light grey.
     */
    public int getTextColor(NetCommentMainPoint data){
        String flag = data.getFlag();
        if(flag.contains("好")){
            return Color.parseColor("#FF8A17");
        }else if(flag.contains("中")){
            return Color.parseColor("#31B0F2");
        }else if(flag.contains("部分满足")){
            return Color.parseColor("#58C4A1");
        }else if(flag.contains("无")){
            return Color.parseColor("#cccccc");
        }

        return Color.parseColor("#cccccc");
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.modify_item_view;
    }
}
