/*
 * A RecyclerView holder with no fields of its own; it only passes the item view to
 * RecyclerView.ViewHolder.
 */
package com.mitenia.sesame.composition.common.abase;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class AdditionalViewholder extends RecyclerView.ViewHolder {
    public AdditionalViewholder(@NonNull View itemView) {
        super(itemView);
    }
}
