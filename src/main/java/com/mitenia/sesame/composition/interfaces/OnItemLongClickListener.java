/*
 * Long-click callback for a list item; the boolean result reports whether the event was consumed.
 */
package com.mitenia.sesame.composition.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemClick(View view, int position);
}
