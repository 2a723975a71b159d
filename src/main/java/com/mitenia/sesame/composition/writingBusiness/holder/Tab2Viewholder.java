/*
 * Holds a section title and a nested RecyclerView. Each holder builds its own Tab2InnerAdapter and
 * a horizontal, non-reversed LinearLayoutManager once in the constructor, so binding a section
 * only needs to feed that adapter.
 */
package com.mitenia.sesame.composition.writingBusiness.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.adapter.Tab2InnerAdapter;

public class Tab2Viewholder extends RecyclerView.ViewHolder {
    public TextView title;
    public RecyclerView tabRecyclerView;
    public Tab2InnerAdapter tab2InnerAdapter;

    public Tab2Viewholder(@NonNull View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.title);
        tabRecyclerView = itemView.findViewById(R.id.tab_recyclerView);
        // The inner adapter stays with the holder, so a recycled holder reuses the same adapter.
        tab2InnerAdapter = new Tab2InnerAdapter(itemView.getContext());
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        tabRecyclerView.setAdapter(tab2InnerAdapter);
    }
}
