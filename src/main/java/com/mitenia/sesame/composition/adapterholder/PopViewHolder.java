/*
 * Adds to AdditionalViewholder the part and part name texts, an enter image and the row layout.
 * Each is found by id in the constructor after the superclass constructor has run.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

public class PopViewHolder extends AdditionalViewholder {

    public TextView tvPart;

    public TextView tvPartName;

    public ImageView ivEnter;

    public LinearLayout llLayout;

    public PopViewHolder(@NonNull View itemView) {
        super(itemView);
        tvPart = itemView.findViewById(R.id.tvPart);
        tvPartName = itemView.findViewById(R.id.tvPartName);
        ivEnter = itemView.findViewById(R.id.ivEnter);
        llLayout = itemView.findViewById(R.id.llLayout);
    }
}
