/*
 * Caches references to the child views of one row in the tab 1 composition list. Each view is
 * looked up by id once, so binding code can update the row on every reuse without searching the
 * view tree again. The layout must hold all these ids: findViewById returns null for a missing id,
 * and a cast throws ClassCastException if the view found has another type.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;

/***
 * 功能  用于tab1作文列表的viewholder
 */
public class Tab1ItemViewholder  extends AdditionalViewholder {

    public LinearLayout llTitle;//作文标题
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


    /**
     * vLine and lastLineView stay plain View, so the layout may use any view type for them.
     */
    public Tab1ItemViewholder(@NonNull View itemView) {
        super(itemView);
        llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvState = (TextView) itemView.findViewById(R.id.tv_state);
        rating = (BaseRatingBar) itemView.findViewById(R.id.rating);
        tvLabel1 = (TextView) itemView.findViewById(R.id.tv_label1);
        tvLabel2 = (TextView) itemView.findViewById(R.id.tv_label2);
        tvLabel3 = (TextView) itemView.findViewById(R.id.tv_label3);
        tvClickBtn = (TextView) itemView.findViewById(R.id.tv_click_btn);
        rlBg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
        vLine = itemView.findViewById(R.id.vLine);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        lastLineView = itemView.findViewById(R.id.lastLineView);

    }
}
