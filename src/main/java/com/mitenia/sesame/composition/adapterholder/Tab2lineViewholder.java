/*
 * Caches the views of one row in the tab 2 list: title, image, category, description and two
 * separator lines, each looked up by id once at construction. The RelativeLayout and ImageView
 * casts need those ids to have matching view types in the inflated layout.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;

/***
 * 功能   tab2列表的viewholder
 */
public class Tab2lineViewholder extends RecyclerView.ViewHolder {

    public TextView title;
    public RelativeLayout rlLayout;
    public ImageView ivImg;
    public TextView tvCategory;
    public TextView tvDesc;
    public View vLine;
    public View vLine1;

    public Tab2lineViewholder(@NonNull View view) {
        super(view);
        title=(TextView) view.findViewById(R.id.title);
        rlLayout = (RelativeLayout) view.findViewById(R.id.rlLayout);
        ivImg = (ImageView) view.findViewById(R.id.ivImg);
        tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        // Both separators stay plain View, so no cast can fail for them.
        vLine = view.findViewById(R.id.vLine);
        vLine1 = view.findViewById(R.id.vLine1);
    }
}
