/*
 * Caches the views of one card row: background, title block, title and state texts, rating bar,
 * three label texts, action text, image, time text and two divider views. Each is looked up by id
 * once in the constructor, so binding code can reach them without searching the layout again.
 */
package com.mitenia.sesame.composition.myPage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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
    public View vLine;
    public ImageView ivImg;
    public  TextView tvTime;
    public View vLine1;

    /**
     * Ids mix snake_case and camelCase exactly as the layout defines them, and each must exist in
     * the inflated row or findViewById leaves that field null.
     */
    public Tab4Viewholder(@NonNull View itemView) {
        super(itemView);
        rlBg = itemView.findViewById(R.id.rl_bg);
        llTitle = itemView.findViewById(R.id.ll_title);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvState = itemView.findViewById(R.id.tv_state);
        rating = itemView.findViewById(R.id.rating);
        tvLabel1 = itemView.findViewById(R.id.tv_label1);
        tvLabel2 = itemView.findViewById(R.id.tv_label2);
        tvLabel3 = itemView.findViewById(R.id.tv_label3);
        tvClickBtn = itemView.findViewById(R.id.tv_click_btn);
        vLine = itemView.findViewById(R.id.vLine);
        ivImg = itemView.findViewById(R.id.iv_img);
        tvTime = itemView.findViewById(R.id.tvTime);
        vLine1 = itemView.findViewById(R.id.vLine1);
    }
}
