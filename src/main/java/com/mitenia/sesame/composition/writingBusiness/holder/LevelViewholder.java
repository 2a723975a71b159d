/*
 * Holds the level title, word count, description and image views of one level row. The constructor
 * looks each one up by id once, so an adapter only fills them in.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class LevelViewholder extends RecyclerView.ViewHolder {
    public TextView tvLevel, tvWordNum, tvDesc;
    public ImageView ivImg;

    public LevelViewholder(@NonNull View itemView) {
        super(itemView);

        tvLevel = itemView.findViewById(R.id.tvLevel);
        tvWordNum = itemView.findViewById(R.id.tv_word_num);
        ivImg = itemView.findViewById(R.id.iv_img);
        tvDesc = itemView.findViewById(R.id.tvDesc);
    }
}
