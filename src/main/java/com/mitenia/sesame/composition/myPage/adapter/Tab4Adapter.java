/*
 * Supplies Tab4Viewholder rows inflated from tab4_item_view for NetMyCompositionData items.
 */
package com.mitenia.sesame.composition.myPage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.homePage.data.NetMyCompositionData;
import com.mitenia.sesame.composition.myPage.holder.Tab4Viewholder;

public class Tab4Adapter extends BaseRecycleAdapter<Tab4Viewholder, NetMyCompositionData> {
    public Tab4Adapter(Context mContext) {
        super(mContext);
    }

    @NonNull
    @Override
    public Tab4Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Tab4Viewholder(getView());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tab4_item_view;
    }

    /**
     * Nothing is set at bind time, so each row keeps the content its layout file defines.
     */
    @Override
    public void onBindViewHolder(@NonNull Tab4Viewholder tab4Viewholder, int i) {

    }




}
