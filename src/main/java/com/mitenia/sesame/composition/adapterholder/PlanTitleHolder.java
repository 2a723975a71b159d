/*
 * Keeps an index text, a title text and an add image of one heading row, each found by id once
 * when the holder is created. A field is null if the layout lacks its id.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

public class PlanTitleHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;

    public ImageView ivAdd;

    public TextView tvIndex;

    public PlanTitleHolder(@NonNull View itemView) {
        super(itemView);
        tvIndex = itemView.findViewById(R.id.tvIndex);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        ivAdd = itemView.findViewById(R.id.ivAdd);
    }
}
