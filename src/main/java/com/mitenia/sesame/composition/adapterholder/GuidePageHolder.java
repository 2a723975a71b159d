/*
 * Caches five views of a guide page, found by the ids ivSkip, ivMode, ivImg, tvTry and ivStep.
 * ViewPagerAdapter looks up these same ids on each page through findViewById.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

public class GuidePageHolder extends RecyclerView.ViewHolder {

    public ImageView ivSkip;

    public ImageView ivMode;

    public ImageView ivImg;

    public TextView tvTry;

    public ImageView ivStep;

    public GuidePageHolder(@NonNull View itemView) {
        super(itemView);
        ivSkip = itemView.findViewById(R.id.ivSkip);
        ivMode = itemView.findViewById(R.id.ivMode);
        ivImg = itemView.findViewById(R.id.ivImg);
        tvTry = itemView.findViewById(R.id.tvTry);
        ivStep = itemView.findViewById(R.id.ivStep);
    }
}
