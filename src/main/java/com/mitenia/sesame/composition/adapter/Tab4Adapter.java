/*
 * Supplies list rows for NetMyCompositionData items. Every row uses the single layout
 * tab4_item_view returned from getItemLayoutId, and each holder wraps the view obtained from the
 * base class's getView.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.Tab4Viewholder;
import com.mitenia.sesame.composition.data.net.NetMyCompositionData;

public class Tab4Adapter extends BaseRecycleAdapter<Tab4Viewholder, NetMyCompositionData> {

    public Tab4Adapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tab4_item_view;
    }

    @NonNull
    @Override
    public Tab4Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Tab4Viewholder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull Tab4Viewholder viewholder, int i) {
    }

}
