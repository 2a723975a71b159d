/*
 * Click callback for a list item, giving the view and its position.
 */
package com.mitenia.sesame.composition.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
