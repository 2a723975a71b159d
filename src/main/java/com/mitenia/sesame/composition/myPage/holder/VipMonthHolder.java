/*
 * Keeps a row's container, month text, discount text and check box, each found once by id at
 * construction so the row can be rebound directly.
 */
package com.mitenia.sesame.composition.myPage.holder;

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

    /**
     * An id missing from the row layout leaves its field null.
     */
    public VipMonthHolder(@NonNull View itemView) {
        super(itemView);
        rlView = itemView.findViewById(R.id.rlView);
        tvMonth = itemView.findViewById(R.id.tvMonth);
        tvDiscount = itemView.findViewById(R.id.tvDiscount);
        cbCheckBox =  itemView.findViewById(R.id.cbCheckBox);
    }
}
