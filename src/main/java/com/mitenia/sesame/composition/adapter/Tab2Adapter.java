/*
 * Lists content categories; each row shows the category name and hosts a nested adapter for that
 * category's subcategories. On each bind the nested adapter gets the category's subcategory list
 * and a fresh item-click listener tied to that category. A tap looks up the subcategory by its
 * index within the row and opens LevelActivity with the chosen ids and names.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.activity.LevelActivity;
import com.mitenia.sesame.composition.adapterholder.Tab2Viewholder;
import com.mitenia.sesame.composition.data.net.NetCategoryData;
import com.mitenia.sesame.composition.data.net.NetSubcateData;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;

public class Tab2Adapter extends BaseRecycleAdapter<Tab2Viewholder, NetCategoryData> {

    public Tab2Adapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tab2_item_view;
    }

    @NonNull
    @Override
    public Tab2Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Tab2Viewholder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull final Tab2Viewholder tab2Viewholder, int position) {
        final NetCategoryData data = getData(position);
        tab2Viewholder.title.setText(data.getCateName());
        //设置子分类的数据
        tab2Viewholder.tab2InnerAdapter.setList(data.getSubcates());
        //设置子分类的点击事件
        tab2Viewholder.tab2InnerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NetSubcateData netData = tab2Viewholder.tab2InnerAdapter.getData(position);
                Intent intent = new Intent(getContext(), LevelActivity.class);
                Bundle bundle = new Bundle();
                // Packs both ids and names as cateID|cateName_subcateID|subcateName; for example,
                // category 3 "Story" with subcategory 7 "People" gives "3|Story_7|People".
                bundle.putString("intent_extra_sendvalue",data.getCateID()+ "|" + data.getCateName() + "_" + netData.getSubcateID() + "|" + netData.getSubcateName());
                bundle.putString("intent_extra_display_title",netData.getSubcateName());
                // Both strings travel inside a nested bundle stored under one key, not directly as
                // intent extras.
                intent.putExtra("intent_extra_bundle",bundle);
                getContext().startActivity(intent);
            }
        });
    }

}
