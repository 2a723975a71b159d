/*
 * Keeps the image and subtitle views of one subject cell, found by id once when the holder is
 * built and reused each time the cell is rebound.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

/**
 * 科目
 */

public class Tab2InnerViewholder extends RecyclerView.ViewHolder {


    public ImageView ivImg;
    public TextView subTitle;

    public Tab2InnerViewholder(@NonNull View view) {
        super(view);
        ivImg = (ImageView) view.findViewById(R.id.iv_img);
        subTitle = (TextView) view.findViewById(R.id.sub_title);
    }
}
