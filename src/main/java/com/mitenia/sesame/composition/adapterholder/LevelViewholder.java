/*
 * Keeps an image plus level, description and word count texts of one row. They are found by id
 * once, when the holder is created, so binding need not search the view tree again.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

public class LevelViewholder extends RecyclerView.ViewHolder {

    public ImageView ivImg;

    public TextView tvLevel;

    public TextView tvDesc;

    public TextView tvWordNum;

    public LevelViewholder(@NonNull View itemView) {
        super(itemView);
        tvLevel = itemView.findViewById(R.id.tvLevel);
        tvWordNum = (TextView) itemView.findViewById(R.id.tv_word_num);
        ivImg =  itemView.findViewById(R.id.iv_img);
        tvDesc = itemView.findViewById(R.id.tvDesc);
    }
}
