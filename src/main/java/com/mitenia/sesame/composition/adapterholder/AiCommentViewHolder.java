/*
 * Looks up the title row, the two part texts and the rating bar of one row once, by id, so binding
 * code can reach them as fields. A field is null if the row layout lacks that id.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;

//类描述：AI点评数据holder
public class AiCommentViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout llTitle;

    public TextView tvPart;

    public TextView tvPartName;

    public BaseRatingBar ratingBar;

    public AiCommentViewHolder(@NonNull View itemView) {
        super(itemView);
        llTitle = itemView.findViewById(R.id.llTitle);
        tvPart = itemView.findViewById(R.id.tvPart);
        tvPartName = itemView.findViewById(R.id.tvPartName);
        ratingBar = itemView.findViewById(R.id.rating);
    }
}
