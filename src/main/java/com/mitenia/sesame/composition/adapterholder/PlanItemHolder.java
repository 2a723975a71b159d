/*
 * Holds one row's editable text field, found by the id etItemContent. The layout must give that id
 * an EditText, or the assignment throws ClassCastException.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mitenia.sesame.composition.R;

public class PlanItemHolder extends RecyclerView.ViewHolder {

    public EditText etItemContent;

    public PlanItemHolder(@NonNull View itemView) {
        super(itemView);
        etItemContent = itemView.findViewById(R.id.etItemContent);
    }
}
