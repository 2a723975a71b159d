/*
 * Holds the child views of one row in the first tab's list: title, state, rating bar, three
 * labels, an action button, a background, dividers and a time text. The constructor looks each one
 * up by id once, so binding code reuses these references instead of searching the row every time
 * it is bound. If the inflated layout lacks one of these ids, findViewById returns null and that
 * field stays null.
 */
package com.mitenia.sesame.composition.homeBusiness.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.AdditionalViewholder;

public class Tab1ItemViewholder extends AdditionalViewholder {
    public TextView tvTitle;
    public TextView tvState;
    public BaseRatingBar rating;
    public TextView tvLabel1;
    public TextView tvLabel2;
    public TextView tvLabel3;
    public LinearLayout llTitle;
    public TextView tvClickBtn;
    public RelativeLayout rlBg;
    public View vLine;
    public TextView tvTime;
    public View lastLineView;

    public Tab1ItemViewholder(@NonNull View itemView) {
        // The superclass constructor runs first; each lookup then searches only inside this row's
        // view, so views in other rows are never matched.
        super(itemView);
        llTitle = itemView.findViewById(R.id.ll_title);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvState = itemView.findViewById(R.id.tv_state);
        rating = itemView.findViewById(R.id.rating);
        tvLabel1 = itemView.findViewById(R.id.tv_label1);
        tvLabel2 = itemView.findViewById(R.id.tv_label2);
        tvLabel3 = itemView.findViewById(R.id.tv_label3);
        tvClickBtn = itemView.findViewById(R.id.tv_click_btn);
        rlBg = itemView.findViewById(R.id.rl_bg);
        vLine = itemView.findViewById(R.id.vLine);
        tvTime = itemView.findViewById(R.id.tvTime);
        lastLineView =  itemView.findViewById(R.id.lastLineView);
    }
}
