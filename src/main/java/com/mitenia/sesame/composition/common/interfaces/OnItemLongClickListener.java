/*
 * Long-click callback for a view and position that returns a boolean.
 */
package com.mitenia.sesame.composition.common.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemClick(View view, int position);
}
