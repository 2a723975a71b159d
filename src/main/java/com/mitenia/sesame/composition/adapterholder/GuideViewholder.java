/*
 * Holds one row's guide text view, found by the id tv_guide_content when the holder is created.
 * The field is null if the layout lacks that id.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

public class GuideViewholder extends RecyclerView.ViewHolder {

    public TextView tvGuideContent;

    public GuideViewholder(@NonNull View itemView) {
        super(itemView);
        tvGuideContent = itemView.findViewById(R.id.tv_guide_content);
    }
}
