/*
 * Click callback that receives the view and its position.
 */
package com.mitenia.sesame.composition.common.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
