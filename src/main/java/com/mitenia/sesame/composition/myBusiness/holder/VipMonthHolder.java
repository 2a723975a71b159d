/*
 * Keeps the four views of one row (its outer layout, a month text, a discount text and a check
 * box), found once when the RecyclerView creates the holder, for the adapter to fill during
 * binding.
 */
package com.mitenia.sesame.composition.myBusiness.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class VipMonthHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rlView;
    public TextView tvMonth;
    public TextView tvDiscount;
    public AppCompatCheckBox cbCheckBox;
    public VipMonthHolder(@NonNull View itemView) {
        super(itemView);
        rlView = itemView.findViewById(R.id.rlView);
        tvMonth = itemView.findViewById(R.id.tvMonth);
        tvDiscount = itemView.findViewById(R.id.tvDiscount);
        cbCheckBox = itemView.findViewById(R.id.cbCheckBox);
    }
}
