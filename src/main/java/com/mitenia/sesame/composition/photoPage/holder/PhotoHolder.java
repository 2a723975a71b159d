/*
 * View holder type for PhotoAdapter cells, adding nothing to BaseViewHolder.
 */
package com.mitenia.sesame.composition.photoPage.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class PhotoHolder extends BaseViewHolder {
    public PhotoHolder(View view) {
        super(view);
    }
}
