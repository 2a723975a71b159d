/*
 * Keeps the editable etItemContent field of one plan item row, looked up by id once, so an adapter
 * can read or set its text.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class PlanItemHolder extends RecyclerView.ViewHolder {
    public EditText etItemContent;

    public PlanItemHolder(@NonNull View itemView) {
        super(itemView);

        etItemContent = itemView.findViewById(R.id.etItemContent);
    }
}
