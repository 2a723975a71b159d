/*
 * ViewHolder for a guide page that looks up the page's skip, mode, image, try and step views once,
 * when it is built, and exposes them as public fields for binding.
 */
package com.mitenia.sesame.composition.faceBusiness.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class GuidePageHolder  extends RecyclerView.ViewHolder {
    public ImageView ivSkip;
    public ImageView ivMode;
    public ImageView ivImg;
    public TextView tvTry;
    public ImageView ivStep;

    public GuidePageHolder(@NonNull View itemView) {
        // findViewById returns null for any id missing from the layout, leaving that field null.
        super(itemView);
        ivSkip = itemView.findViewById(R.id.ivSkip);
        ivMode = itemView.findViewById(R.id.ivMode);
        ivImg = itemView.findViewById(R.id.ivImg);
        tvTry = itemView.findViewById(R.id.tvTry);
        ivStep = itemView.findViewById(R.id.ivStep);
    }
}
