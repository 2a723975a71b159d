/*
 * Caches the child views of one list row. The constructor looks each view up once by id, and
 * binding code then reaches them through public fields instead of searching the row again on every
 * bind. The holder itself sets no text, colours or visibility. Whoever binds it fills these fields
 * from the row's data.
 */
package com.mitenia.sesame.composition.homePage.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.AdditionalViewholder;

public class Tab1ItemViewholder extends AdditionalViewholder {

    public LinearLayout llTitle;
    public TextView tvTitle;
    public TextView tvState;
    public BaseRatingBar rating;
    public TextView tvLabel1;
    public TextView tvLabel2;
    public TextView tvLabel3;
    public TextView tvClickBtn;
    public RelativeLayout rlBg;
    public View vLine;
    public TextView tvTime;
    public View lastLineView;

    public Tab1ItemViewholder(@NonNull View itemView) {
        // The superclass constructor must run first, so itemView is in place before the lookups
        // below.
        super(itemView);

        // findViewById returns null for an id that the inflated row layout does not contain. A
        // field then stays null, and binding code must not touch it for that layout.
        llTitle = itemView.findViewById(R.id.ll_title);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvState = itemView.findViewById(R.id.tv_state);
        rating = itemView.findViewById(R.id.rating);
        tvLabel1 = itemView.findViewById(R.id.tv_label1);
        tvLabel2 = itemView.findViewById(R.id.tv_label2);
        tvLabel3 = itemView.findViewById(R.id.tv_label3);
        tvClickBtn = itemView.findViewById(R.id.tv_click_btn);
        rlBg = itemView.findViewById(R.id.rl_bg);
        vLine= itemView.findViewById(R.id.vLine);
        tvTime = itemView.findViewById(R.id.tvTime);
        lastLineView = itemView.findViewById(R.id.lastLineView);

    }

}
