/*
 * Keeps the guide content text view of one guide row, looked up by id once when the holder is
 * created.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class GuideViewholder extends RecyclerView.ViewHolder {
    public TextView tvGuideContent;

    public GuideViewholder(@NonNull View itemView) {
        super(itemView);
        tvGuideContent = itemView.findViewById(R.id.tv_guide_content);
    }
}
