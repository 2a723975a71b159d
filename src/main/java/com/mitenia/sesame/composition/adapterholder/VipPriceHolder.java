/*
 * Holds the views of one price option row: image, price and original price, two description texts,
 * a check box and the enclosing container, each looked up by id once at construction.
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

public class VipPriceHolder  extends RecyclerView.ViewHolder {


    public ImageView ivImg;
    public TextView tvPrice;
    public TextView tvOriginPrice;
    public AppCompatCheckBox cbCheckBox;
    public RelativeLayout rlView;
    public TextView tvDesc;
    public TextView tvDesc2;

    /**
     * Each cast needs the found view to match its field type. A missing id leaves the field null
     * rather than failing here, so the error only shows when binding code uses that field.
     */
    public VipPriceHolder(@NonNull View itemView) {
        super(itemView);
        ivImg = (ImageView) itemView.findViewById(R.id.ivImg);
        tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
        tvOriginPrice = (TextView) itemView.findViewById(R.id.tvOriginPrice);
        cbCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.cbCheckBox);
        rlView = (RelativeLayout) itemView.findViewById(R.id.rlView);
        tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
        tvDesc2 = (TextView) itemView.findViewById(R.id.tvDesc2);
    }
}
