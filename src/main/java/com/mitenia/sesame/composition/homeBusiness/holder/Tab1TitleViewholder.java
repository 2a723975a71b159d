/*
 * Holds the four views of a home-page group title row, looked up once per inflated row so binding
 * code reuses them instead of searching the tree again.
 */
package com.mitenia.sesame.composition.homeBusiness.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.AdditionalViewholder;

/**
 * 首页分组标题行（tab1_title_item）：图标、标题、"更多"和没有数据时的空白提示区
 */
public class Tab1TitleViewholder extends AdditionalViewholder {
    public ImageView ivImg;
    public TextView tvTitle;
    public TextView tvMore;
    public FrameLayout flEmpty;

    public Tab1TitleViewholder(@NonNull View itemView) {
        super(itemView);
        // findViewById returns null for an id that is missing from the inflated row, so each field
        // is only as present as the layout makes it.
        ivImg = itemView.findViewById(R.id.iv_img);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvMore = itemView.findViewById(R.id.tv_more);
        flEmpty = itemView.findViewById(R.id.fl_empty);
    }
}
