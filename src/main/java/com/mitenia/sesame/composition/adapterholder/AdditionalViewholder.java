package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder with no views of its own, for other holders to extend.
 */
public class AdditionalViewholder extends RecyclerView.ViewHolder {
    public AdditionalViewholder(@NonNull View itemView) {
        super(itemView);
    }
}
