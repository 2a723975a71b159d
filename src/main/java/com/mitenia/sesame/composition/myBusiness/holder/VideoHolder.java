/*
 * Holds the four views of a tutorial-video row, looked up once when the row is created so that
 * binding and click code can reuse them.
 */
package com.mitenia.sesame.composition.myBusiness.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.AdditionalViewholder;

/**
 * 教学视频行（write_video_item_view）：封面、标题、简介和"观看"按钮
 */
public class VideoHolder extends AdditionalViewholder {
    public ImageView ivImg;
    public TextView tvTitle;
    public TextView tvDes;
    public TextView tvClickBtn;

    public VideoHolder(@NonNull View itemView) {
        super(itemView);
        // Lookups return null when the layout has no view with that id.
        ivImg = itemView.findViewById(R.id.iv_img);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDes = itemView.findViewById(R.id.tv_des);
        tvClickBtn = itemView.findViewById(R.id.tv_click_btn);
    }
}
