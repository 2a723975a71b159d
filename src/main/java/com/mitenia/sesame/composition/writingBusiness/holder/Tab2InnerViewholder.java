/*
 * Keeps the image and sub_title text views of one inner tab item, found by id once when the holder
 * is created.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class Tab2InnerViewholder extends RecyclerView.ViewHolder {
    public ImageView ivImg;
    public TextView subTitle;

    public Tab2InnerViewholder(@NonNull View itemView) {
        super(itemView);

        ivImg = itemView.findViewById(R.id.iv_img);
        subTitle = itemView.findViewById(R.id.sub_title);
    }
}
