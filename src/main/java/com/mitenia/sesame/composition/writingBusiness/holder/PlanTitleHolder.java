/*
 * Holds the index, title and add-icon views of one plan header row. All three are found by id in
 * the constructor, so an adapter only has to bind values to them.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class PlanTitleHolder extends RecyclerView.ViewHolder {
    public TextView tvIndex;
    public TextView tvTitle;
    public ImageView ivAdd;

    public PlanTitleHolder(@NonNull View itemView) {
        super(itemView);

        tvIndex = itemView.findViewById(R.id.tvIndex);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        ivAdd = itemView.findViewById(R.id.ivAdd);
    }
}
