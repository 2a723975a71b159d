/*
 * Shows NetCommentMainPoint items as rows with an icon, a title and a background, each chosen by
 * matching the item's flag against the keywords "好", "中", "部分满足" and "无". The three helper methods
 * test the keywords in that same order, and the first keyword found wins. Only the background also
 * depends on the item's selected state. Every row tags its position and routes clicks to the
 * adapter.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.CommentViewholder;
import com.mitenia.sesame.composition.data.net.NetCommentMainPoint;

public class CommentAdapter extends BaseRecycleAdapter<CommentViewholder, NetCommentMainPoint> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CommentViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewholder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewholder holder, int position) {
        NetCommentMainPoint data = getData(position);
        // Icon, title color and background are all reset on every bind, so a recycled holder never
        // keeps another item's look.
        holder.ivImv.setImageResource(getLevelImg(data));
        holder.tvTitle.setText(data.getZname());
        holder.tvTitle.setTextColor(getTextColor(data));

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.llRoot.setBackgroundResource(getBgImg(data));
    }

    /**
     * Uses contains, so a flag holding both "好" and "中" gets level1. A flag with none of the
     * keywords gets level4, the same as "无". getFlag must not be null here.
     */
    public int getLevelImg(NetCommentMainPoint data){
        String flag = data.getFlag();
        if(flag.contains("好")){
            return R.mipmap.comment_level1;
        }else if(flag.contains("中")){
            return R.mipmap.comment_level2;
        }else if(flag.contains("部分满足")){
            return R.mipmap.comment_level3;
        }else if(flag.contains("无")){
            return R.mipmap.comment_level4;
        }

        return R.mipmap.comment_level4;
    }

    /**
     * Each keyword maps to a color family: red, blue, green or gray. isSelect picks the "select"
     * variant within that family. An unmatched flag always gets the unselected gray background,
     * even when the item is selected.
     */
    public int getBgImg(NetCommentMainPoint data){
        String flag = data.getFlag();
        if(flag.contains("好")){
            if(data.isSelect()){
                return R.drawable.modify_idea_text_select_red_bg;
            }else{
                return R.drawable.modify_idea_text_red_bg;
            }
        }else if(flag.contains("中")){
            if(data.isSelect()){
                return R.drawable.modify_idea_text_select_blue_bg;
            }else{
                return R.drawable.modify_idea_text_blue_bg;
            }
        }else if(flag.contains("部分满足")){
            if(data.isSelect()){
                return R.drawable.modify_idea_text_select_green_bg;
            }else{
                return R.drawable.modify_idea_text_green_bg;
            }
        }else if(flag.contains("无")){
            if(data.isSelect()){
                return R.drawable.modify_idea_text_select_gray_bg;
            }else{
                return R.drawable.modify_idea_text_gray_bg;
            }
        }
        return R.drawable.modify_idea_text_gray_bg;
    }

    /**
     * The color strings are parsed on each call. "#ffff8a17" is in ARGB form with full alpha; the
     * others are RGB and come out opaque.
     */
    public int getTextColor(NetCommentMainPoint data){
        String flag = data.getFlag();
        if(flag.contains("好")){
            return Color.parseColor("#ffff8a17");
        }else if(flag.contains("中")){
            return Color.parseColor("#0AAEEB");
        }else if(flag.contains("部分满足")){
            return Color.parseColor("#227573");
        }else if(flag.contains("无")){
            return Color.parseColor("#999999");
        }

        return Color.parseColor("#999999");
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.comment_item;
    }
}
