/*
 * Holds the part label, part name, enter icon and layout views of one popup row. It extends
 * AdditionalViewholder rather than RecyclerView.ViewHolder, and passes itemView to that parent
 * before looking up its views by id.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.AdditionalViewholder;

public class PopViewHolder extends AdditionalViewholder {
    public TextView tvPart;
    public TextView tvPartName;
    public ImageView ivEnter;
    public LinearLayout llLayout;

    public PopViewHolder(@NonNull View itemView) {
        super(itemView);
        tvPart = itemView.findViewById(R.id.tvPart);
        tvPartName = itemView.findViewById(R.id.tvPartName);
        ivEnter = itemView.findViewById(R.id.ivEnter);
        llLayout = itemView.findViewById(R.id.llLayout);
    }
}
