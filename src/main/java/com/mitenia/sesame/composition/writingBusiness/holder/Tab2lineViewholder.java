/*
 * Holds the views of one line-style row: an image used as the title, a container layout, two line
 * views, category and description texts, and a second image. Each one is looked up by id in the
 * constructor. Unlike the TextView title in Tab2Viewholder, the title field here is an ImageView.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class Tab2lineViewholder extends RecyclerView.ViewHolder {
    public ImageView title;
    public RelativeLayout rlLayout;
    public View vLine, vLine1;
    public TextView tvCategory,tvDesc;
    public ImageView ivImg;

    public Tab2lineViewholder(@NonNull View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.title);
        rlLayout = itemView.findViewById(R.id.rlLayout);
        ivImg = itemView.findViewById(R.id.ivImg);
        tvCategory = itemView.findViewById(R.id.tvCategory);
        tvDesc = itemView.findViewById(R.id.tvDesc);
        vLine = itemView.findViewById(R.id.vLine);
        vLine1 = itemView.findViewById(R.id.vLine1);
    }
}
