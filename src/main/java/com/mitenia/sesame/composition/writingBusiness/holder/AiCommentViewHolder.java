/*
 * Holds the title layout, part label, rating bar and part name views of one AI comment row. Each
 * view is looked up by id once, when the holder is created, so binding only sets values.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;

public class AiCommentViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout llTitle;
    public TextView tvPart;
    public BaseRatingBar ratingBar;

    public TextView tvPartName;

    public AiCommentViewHolder(@NonNull View itemView) {
        super(itemView);
        llTitle = itemView.findViewById(R.id.llTitle);
        tvPart = itemView.findViewById(R.id.tvPart);
        // The ratingBar field is filled from the id rating.
        ratingBar = itemView.findViewById(R.id.rating);
        tvPartName = itemView.findViewById(R.id.tvPartName);
    }
}
