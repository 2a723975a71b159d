/*
 * Finds the views of one purchase row once, by id, and keeps them as public fields for the binding
 * adapter. These are an image, discount and original price texts each with a symbol text, a
 * description, a check box and the row layout.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

//类描述：购买类数据holder
public class BuyViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivImg;

    public TextView tvSymbol;

    public TextView tvDiscountPrice;

    public TextView tvOriginPrice;

    public AppCompatCheckBox cbCheckBox;

    public RelativeLayout rlLayout;

    public TextView tvDesc;

    public TextView tvOSymbol;

    /**
     * The lookup order differs from the declaration order, but each lookup is independent. A field
     * is null if the layout lacks its id.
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
