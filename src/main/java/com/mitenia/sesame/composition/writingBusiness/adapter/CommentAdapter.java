/*
 * Shows comment points as rows with a level icon, a title and a background, all chosen from the
 * point's flag text. The three lookup methods test the flag in the same order, "好", "中", "部分满足",
 * then "无", and the first substring match wins. Any other flag falls back to the gray style and
 * the fourth level icon. Only the background also depends on the point's selection state, so a
 * selection change shows once the row is bound again.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentMainPoint;
import com.mitenia.sesame.composition.writingBusiness.holder.CommentViewholder;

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
        holder.ivImv.setImageResource(getLevelImg(data));
        holder.tvTitle.setText(data.getZname());
        holder.tvTitle.setTextColor(getTextColor(data));
        // Tagging the row with its position and registering the adapter as listener routes taps to
        // the adapter with the row index attached.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.llRoot.setBackgroundResource(getBgImg(data));

    }

    /**
     * Maps the flag to one of four level icons; "无" and unmatched flags share the fourth icon. The
     * flag must be non-null because contains is called on it directly.
     */
    public int getLevelImg(NetCommentMainPoint point) {
        String flag = point.getFlag();
        if (flag.contains("好")) {
            return R.mipmap.comment_level1;
        } else if (flag.contains("中")) {
            return R.mipmap.comment_level2;
        } else if (flag.contains("部分满足")) {
            return R.mipmap.comment_level3;
        } else if (flag.contains("无")) {
            return R.mipmap.comment_level4;
        } else {
            return R.mipmap.comment_level4;
        }

    }

    /**
     * Text colors follow the same flag order, and "无" and unmatched flags share one gray.
     */
    public int getTextColor(NetCommentMainPoint point) {
        String flag = point.getFlag();
        if (flag.contains("好")) {
            return Color.parseColor("#ffff8a17");
        } else if (flag.contains("中")) {
            return Color.parseColor("#0AAEEB");
        } else if (flag.contains("部分满足")) {
            return Color.parseColor("#227573");
        } else if (flag.contains("无")) {
            return Color.parseColor("#999999");
        } else {
            return Color.parseColor("#999999");
        }

    }

    /**
     * Picks one of four color families by flag, each with a selected and a plain drawable chosen
     * by isSelect. An unmatched flag gets the plain gray drawable even when selected, unlike the
     * "无" branch.
     */
    public int getBgImg(NetCommentMainPoint point) {
        String flag = point.getFlag();
        if (flag.contains("好")) {
            if (point.isSelect()) {
                return R.drawable.modify_idea_text_select_red_bg;
            } else {
                return R.drawable.modify_idea_text_red_bg;
            }
        } else if (flag.contains("中")) {
            if (point.isSelect()) {
                return R.drawable.modify_idea_text_select_blue_bg;
            } else {
                return R.drawable.modify_idea_text_blue_bg;
            }
        } else if (flag.contains("部分满足")) {
            if (point.isSelect()) {
                return R.drawable.modify_idea_text_select_green_bg;
            } else {
                return R.drawable.modify_idea_text_green_bg;
            }
        } else if (flag.contains("无")) {
            if (point.isSelect()) {
                return R.drawable.modify_idea_text_select_gray_bg;
            } else {
                return R.drawable.modify_idea_text_gray_bg;
            }
        } else {
            return R.drawable.modify_idea_text_gray_bg;
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.comment_item;
    }
}
