/*
 * Caches the child views of one row in the tab 4 composition list, looking each up by id once so
 * the row can be rebound cheaply. Unlike Tab1ItemViewholder it extends RecyclerView.ViewHolder
 * directly and adds an image and a second separator. One layout must hold every id used here,
 * since a missing id leaves its field null.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;

public class Tab4Viewholder extends RecyclerView.ViewHolder {

    public RelativeLayout rlBg;
    public LinearLayout llTitle;
    public TextView tvTitle;
    public TextView tvState;
    public BaseRatingBar rating;
    public TextView tvLabel1;
    public TextView tvLabel2;
    public TextView tvLabel3;
    public TextView tvClickBtn;
    /**
     * vLine, like vLine1 below, is an untyped View, so no cast is needed for it.
     */
    public View vLine;
    public ImageView ivImg;
    //我的作文--待审核
    public TextView tvTime;
    public View vLine1;


    /**
     * Each lookup is an independent search, so their order does not matter; the last three serve
     * the pending-review state.
     */
    public Tab4Viewholder(@NonNull View itemView) {
        super(itemView);
        rlBg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
        llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvState = (TextView) itemView.findViewById(R.id.tv_state);
        rating = (BaseRatingBar) itemView.findViewById(R.id.rating);
        tvLabel1 = (TextView) itemView.findViewById(R.id.tv_label1);
        tvLabel2 = (TextView) itemView.findViewById(R.id.tv_label2);
        tvLabel3 = (TextView) itemView.findViewById(R.id.tv_label3);
        tvClickBtn = (TextView) itemView.findViewById(R.id.tv_click_btn);
        vLine = itemView.findViewById(R.id.vLine);

        //我的作文--待审核
        ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        vLine1 = itemView.findViewById(R.id.vLine1);
    }
}
