/*
 * Keeps an index text, a content text and a rating bar of one row, each looked up by id once when
 * the holder is built.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;

public class DrawerViewholder extends RecyclerView.ViewHolder {
    public TextView tvContent;
    public BaseRatingBar rating;
    public TextView tvIndex;

    public DrawerViewholder(@NonNull View itemView) {
        super(itemView);
        tvIndex = itemView.findViewById(R.id.tvIndex);
        // The casts throw ClassCastException if the layout's views are of other types.
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        rating = (BaseRatingBar)itemView.findViewById(R.id.rating);
    }
}
