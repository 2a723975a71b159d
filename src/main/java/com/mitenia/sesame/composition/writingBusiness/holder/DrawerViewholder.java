/*
 * Holds the index and content text views and the rating bar of one drawer row. All three are found
 * by id in the constructor, so binding only sets values.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;

public class DrawerViewholder extends RecyclerView.ViewHolder {
    public TextView tvIndex, tvContent;
    public BaseRatingBar rating;

    public DrawerViewholder(@NonNull View itemView) {
        super(itemView);
        tvIndex = itemView.findViewById(R.id.tvIndex);
        tvContent = itemView.findViewById(R.id.tv_content);
        rating = itemView.findViewById(R.id.rating);
    }
}
