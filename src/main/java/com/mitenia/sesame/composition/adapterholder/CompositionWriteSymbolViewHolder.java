/*
 * Holds the single symbol image of a row. WriteSymbolAdapter fills it with a drawable, tags it
 * with its position and wires it for clicks.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mitenia.sesame.composition.R;

public class CompositionWriteSymbolViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivSymbol;

    public CompositionWriteSymbolViewHolder(@NonNull View itemView) {
        super(itemView);
        ivSymbol = itemView.findViewById(R.id.ivSymbol);
    }
}
