/*
 * Binds each category row to its title and a nested list of its subcategories, and tapping a
 * subcategory opens LevelActivity. The click listener captures the outer row's category, while the
 * tapped subcategory is read from the inner adapter at click time, so both must describe the same
 * category when the tap arrives.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.writingBusiness.activity.LevelActivity;
import com.mitenia.sesame.composition.writingBusiness.data.NetCategoryData;
import com.mitenia.sesame.composition.writingBusiness.data.NetSubcateData;
import com.mitenia.sesame.composition.writingBusiness.holder.Tab2Viewholder;

public class Tab2Adapter extends BaseRecycleAdapter<Tab2Viewholder, NetCategoryData> {

    public Tab2Adapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Tab2Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Tab2Viewholder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull Tab2Viewholder tab2Viewholder, int i) {
        final NetCategoryData data = getData(i);
        tab2Viewholder.title.setText(data.getCateName());
        tab2Viewholder.tab2InnerAdapter.setList(data.getSubcates());
        // A new listener is set on every bind, so a recycled holder's inner list reports clicks
        // against the category now bound to it rather than the one it showed before.
        tab2Viewholder.tab2InnerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NetSubcateData data1 = tab2Viewholder.tab2InnerAdapter.getData(position);
                Intent intent = new Intent(getContext(), LevelActivity.class);
                Bundle bundle = new Bundle();
                // The send value joins category and subcategory as id|name pairs separated by an
                // underscore: category 3 named A with subcategory 7 named B gives 3|A_7|B.
                bundle.putString("intent_extra_sendvalue", data.getCateID() + "|" +
                        data.getCateName() + "_" + data1.getSubcateID() + "|" + data1.getSubcateName());
                bundle.putString("intent_extra_display_title", data1.getSubcateName());
                intent.putExtra("intent_extra_bundle", bundle);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tab2_item_view;
    }
}
