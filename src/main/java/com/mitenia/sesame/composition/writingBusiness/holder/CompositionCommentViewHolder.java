/*
 * Keeps the single comment text view of a composition comment row, looked up by id once when the
 * holder is built.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class CompositionCommentViewHolder extends RecyclerView.ViewHolder {
    public TextView tvComment;

    public CompositionCommentViewHolder(@NonNull View itemView) {
        super(itemView);
        tvComment = itemView.findViewById(R.id.tv_comment);
    }
}
