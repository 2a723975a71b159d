/*
 * Caches one price row's image, price and original-price texts, two description texts, check box
 * and container. Each is resolved by id once in the constructor, so the row can be rebound without
 * further lookups.
 */
package com.mitenia.sesame.composition.myPage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class VipPriceHolder extends RecyclerView.ViewHolder {
    public ImageView ivImg;
    public TextView tvPrice;
    public TextView tvOriginPrice;
    public AppCompatCheckBox cbCheckBox;
    public RelativeLayout rlView;

    public TextView tvDesc;
    public TextView tvDesc2;

    /**
     * Every id must be present in the inflated layout; otherwise findViewById returns null and the
     * first use of that field would throw.
     */
    public VipPriceHolder(@NonNull View itemView) {
        super(itemView);
        ivImg = itemView.findViewById(R.id.ivImg);
        tvPrice = itemView.findViewById(R.id.tvPrice);
        tvOriginPrice = itemView.findViewById(R.id.tvOriginPrice);
        cbCheckBox = itemView.findViewById(R.id.cbCheckBox);
        rlView = itemView.findViewById(R.id.rlView);
        tvDesc = itemView.findViewById(R.id.tvDesc);
        tvDesc2 = itemView.findViewById(R.id.tvDesc2);
    }
}
