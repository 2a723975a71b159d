/*
 * Caches the root layout, title text and image views of one comment row. They are found by id
 * once, in the constructor, so an adapter can rebind them without repeated lookups.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class CommentViewholder extends RecyclerView.ViewHolder {
    public LinearLayout llRoot;
    public TextView tvTitle;
    public ImageView ivImv;

    public CommentViewholder(@NonNull View itemView) {
        super(itemView);
        llRoot = itemView.findViewById(R.id.ll_root);
        tvTitle = itemView.findViewById(R.id.tv_title);
        ivImv = itemView.findViewById(R.id.iv_imv);
    }
}
