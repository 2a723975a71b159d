/*
 * Holds one row's text view, found by the id etItemContent. It is declared as a TextView, so the
 * layout may supply any TextView subclass there.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

public class DrawerItemViewHolder extends RecyclerView.ViewHolder {

    public TextView etItemContent;

    public DrawerItemViewHolder(@NonNull View itemView) {
        super(itemView);
        etItemContent = itemView.findViewById(R.id.etItemContent);
    }
}
