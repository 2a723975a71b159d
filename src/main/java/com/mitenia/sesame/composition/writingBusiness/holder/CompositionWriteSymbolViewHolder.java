/*
 * Keeps the one image view of a symbol row, found by id once so an adapter can set its image on
 * each bind.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class CompositionWriteSymbolViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivSymbol;

    public CompositionWriteSymbolViewHolder(@NonNull View itemView) {
        super(itemView);
        ivSymbol = itemView.findViewById(R.id.ivSymbol);
    }
}
