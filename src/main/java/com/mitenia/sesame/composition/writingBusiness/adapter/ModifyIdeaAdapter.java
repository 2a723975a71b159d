/*
 * Lays out revision suggestions as a vertical sequence, styling each row's text color and
 * background from its flag. Connector lines are toggled by position: the first row shows its top
 * line, and the last row, as decided by the base class's isLast, shows its bottom line. Unlike the
 * comment list, styling here ignores selection state. Taps on rows reach the adapter with their
 * position tag.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentMainPoint;
import com.mitenia.sesame.composition.writingBusiness.holder.ModifyIdeaViewHolder;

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
        // Each line's visibility is set in both branches because a recycled holder would otherwise
        // keep the visibility from an earlier position.
        if (position == 0) {
            holder.vLine1.setVisibility(View.VISIBLE);
        } else {
            holder.vLine1.setVisibility(View.GONE);
        }
        if (isLast(position)) {
            holder.vLine2.setVisibility(View.VISIBLE);
        } else {
            holder.vLine2.setVisibility(View.GONE);
        }
        NetCommentMainPoint data = getData(position);
        holder.tvContent.setBackgroundResource(getBgImg(data));
        holder.tvContent.setText(data.getZname());
        holder.tvContent.setTextColor(getTextColor(data));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Flags are tested in the order "好", "中", "部分满足", "无", and the first match wins. Unmatched
     * flags get the gray background, the same as "无". The flag must be non-null.
     */
    public int getBgImg(NetCommentMainPoint point) {
        String flag = point.getFlag();
        if (flag.contains("好")) {
            return R.drawable.modify_idea_text_red_bg;
        } else if (flag.contains("中")) {
            return R.drawable.modify_idea_text_blue_bg;
        } else if (flag.contains("部分满足")) {
            return R.drawable.modify_idea_text_green_bg;
        } else if (flag.contains("无")) {
            return R.drawable.modify_idea_text_gray_bg;
        } else {
            return R.drawable.modify_idea_text_gray_bg;
        }
    }

    /**
     * Colors follow the same flag order, and "无" and unmatched flags share one light gray.
     */
    public int getTextColor(NetCommentMainPoint point) {
        String flag = point.getFlag();
        if (flag.contains("好")) {
            return Color.parseColor("#FF8A17");
        } else if (flag.contains("中")) {
            return Color.parseColor("#31B0F2");
        } else if (flag.contains("部分满足")) {
            return Color.parseColor("#58C4A1");
        } else if (flag.contains("无")) {
            return Color.parseColor("#cccccc");
        } else {
            return Color.parseColor("#cccccc");
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.modify_item_view;
    }
}
