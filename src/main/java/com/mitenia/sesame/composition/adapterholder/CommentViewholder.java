/*
 * Keeps the root layout, title text and image of one row as fields found by id when the holder is
 * created.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

public class CommentViewholder extends RecyclerView.ViewHolder {
    public LinearLayout llRoot;
    public TextView tvTitle;
    public ImageView ivImv;
    public CommentViewholder(@NonNull View itemView) {
        super(itemView);
        // Each cast throws ClassCastException if the layout gives that id a different view type.
        llRoot = (LinearLayout)itemView.findViewById(R.id.ll_root);
        tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
        ivImv = (ImageView)itemView.findViewById(R.id.iv_imv);
    }
}
