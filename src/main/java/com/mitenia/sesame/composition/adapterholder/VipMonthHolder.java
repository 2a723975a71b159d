/*
 * Holds the views of one month option: an outer container, the month and discount texts and a
 * check box, each found by id once when the holder is created.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

public class VipMonthHolder extends RecyclerView.ViewHolder {


    public RelativeLayout rlView;
    public TextView tvMonth;
    public TextView tvDiscount;
    /**
     * Typed as AppCompatCheckBox, so the view with this id must be that class or a subclass.
     */
    public AppCompatCheckBox cbCheckBox;

    public VipMonthHolder(@NonNull View itemView) {
        super(itemView);
        rlView = (RelativeLayout) itemView.findViewById(R.id.rlView);
        tvMonth = (TextView) itemView.findViewById(R.id.tvMonth);
        tvDiscount = (TextView) itemView.findViewById(R.id.tvDiscount);
        cbCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.cbCheckBox);
    }
}
