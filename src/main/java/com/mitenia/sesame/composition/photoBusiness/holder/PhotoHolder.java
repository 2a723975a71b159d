/*
 * Adds nothing to BaseViewHolder; PhotoAdapter uses it as its holder type.
 */
package com.mitenia.sesame.composition.photoBusiness.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class PhotoHolder extends BaseViewHolder {
    public PhotoHolder(View view) {
        super(view);
    }
}
