/*
 * Holds the etItemContent text view of one drawer list item, looked up by id once when the holder
 * is created.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class DrawerItemViewHolder extends RecyclerView.ViewHolder {
    public TextView etItemContent;

    public DrawerItemViewHolder(@NonNull View itemView) {
        super(itemView);

        etItemContent = itemView.findViewById(R.id.etItemContent);
    }
}
