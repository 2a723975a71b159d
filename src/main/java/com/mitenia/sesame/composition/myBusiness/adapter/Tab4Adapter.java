/*
 * Supplies rows for a list of NetCompositionData through BaseRecycleAdapter. getItemLayoutId names
 * tab4_item_view, and onCreateViewHolder wraps the base class's getView() in a Tab4Viewholder. The
 * view type argument is ignored, so every row uses one holder type.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.myBusiness.holder.Tab4Viewholder;

public class Tab4Adapter extends BaseRecycleAdapter<Tab4Viewholder, NetCompositionData> {

    public Tab4Adapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Tab4Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Tab4Viewholder(getView());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tab4_item_view;
    }

    @Override
    public void onBindViewHolder(@NonNull Tab4Viewholder viewHolder, int i) {

    }

}
