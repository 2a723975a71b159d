/*
 * Caches a dot image, a content text and two line views of one row, each found by id when the
 * holder is created. The lines are kept as plain Views, so any view type in the layout fits.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

public class ModifyIdeaViewHolder extends RecyclerView.ViewHolder {
    public TextView tvContent;

    public View vLine1;

    public View vLine2;

    public ImageView ivPot;

    public ModifyIdeaViewHolder(@NonNull View itemView) {
        super(itemView);
        ivPot = (ImageView) itemView.findViewById(R.id.iv_pot);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        vLine1 = itemView.findViewById(R.id.vLine1);
        vLine2 = itemView.findViewById(R.id.vLine2);
    }
}
