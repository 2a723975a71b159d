/*
 * Holds the one text view of a row, found by the id tv_comment when the holder is created. The
 * field is null if the layout lacks that id.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

//类描述：文章评语数据holder
public class CompositionCommentViewHolder extends RecyclerView.ViewHolder {

    public TextView tvComment;

    public CompositionCommentViewHolder(@NonNull View itemView) {
        super(itemView);
        tvComment = itemView.findViewById(R.id.tv_comment);
    }
}
