/*
 * Holds the dot image, content text and two line views of one modification idea row. The two line
 * views are typed only as View, so any view type at those ids fits.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class ModifyIdeaViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivPot;
    public TextView tvContent;
    public View vLine2;
    public View vLine1;

    public ModifyIdeaViewHolder(@NonNull View itemView) {
        super(itemView);

        ivPot = itemView.findViewById(R.id.iv_pot);
        tvContent = itemView.findViewById(R.id.tvContent);
        vLine1 = itemView.findViewById(R.id.vLine1);
        vLine2 = itemView.findViewById(R.id.vLine2);
    }
}
