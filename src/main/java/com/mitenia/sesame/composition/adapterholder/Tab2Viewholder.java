/*
 * Holds one category row that pairs a title with its own nested, horizontally scrolling list. The
 * constructor wires the nested RecyclerView fully, so binding code only has to hand data to
 * tab2InnerAdapter.
 */
package com.mitenia.sesame.composition.adapterholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.adapter.Tab2InnerAdapter;

/***
 * 功能  用于分类父布局
 */
public class Tab2Viewholder extends RecyclerView.ViewHolder {

    public TextView title;
    public RecyclerView tabRecyclerView;
    public Tab2InnerAdapter tab2InnerAdapter;

    public Tab2Viewholder(@NonNull View view) {
        super(view);
        title=(TextView) view.findViewById(R.id.title);
        tabRecyclerView = (RecyclerView) view.findViewById(R.id.tab_recyclerView);
        // A new adapter per holder keeps each row's nested list separate from every other row's.
        tab2InnerAdapter = new Tab2InnerAdapter(view.getContext());
        // The false argument keeps the horizontal order unreversed, so items run from left to
        // right.
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(),LinearLayoutManager.HORIZONTAL,false));
        tabRecyclerView.setAdapter(tab2InnerAdapter);
    }
}
