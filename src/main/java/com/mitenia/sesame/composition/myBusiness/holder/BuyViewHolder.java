/*
 * Caches the child views of one list row for a RecyclerView adapter: an image, two price texts
 * that each have a separate symbol text, a check box, a description and the enclosing layout.
 */
package com.mitenia.sesame.composition.myBusiness.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class BuyViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivImg;
    public TextView tvSymbol;
    public TextView tvDiscountPrice;
    public TextView tvOSymbol;
    public TextView tvOriginPrice;
    public AppCompatCheckBox cbCheckBox;
    public RelativeLayout rlLayout;
    public TextView tvDesc;

    /**
     * Each lookup runs once per holder, so binding reuses these references. findViewById returns
     * null for any id absent from the inflated row layout.
     */
    public BuyViewHolder(@NonNull View itemView) {
        super(itemView);
        ivImg = itemView.findViewById(R.id.ivImg);
        tvSymbol = itemView.findViewById(R.id.tvSymbol);
        tvDiscountPrice = itemView.findViewById(R.id.tvDiscountPrice);
        tvOSymbol = itemView.findViewById(R.id.tvOSymbol);
        tvOriginPrice = itemView.findViewById(R.id.tvOriginPrice);
        cbCheckBox = itemView.findViewById(R.id.cbCheckBox);
        rlLayout = itemView.findViewById(R.id.rlLayout);
        tvDesc = itemView.findViewById(R.id.tvDesc);
    }
}
