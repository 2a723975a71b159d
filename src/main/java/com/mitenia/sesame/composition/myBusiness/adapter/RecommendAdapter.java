/*
 * Binds NetCompositionData to excellent_home_item rows: the title, three labels from subcategory,
 * level and length, and a rating bar set from the star value.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;

public class RecommendAdapter extends BaseQuickAdapter<NetCompositionData, BaseViewHolder> {

    public RecommendAdapter(){
        super(R.layout.excellent_home_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NetCompositionData item) {
        helper.setText(R.id.tvContent, item.getTitle());
        helper.setText(R.id.tv_label1, item.getSubcate());
        helper.setText(R.id.tv_label2, item.getLevel());
        helper.setText(R.id.tv_label3, item.getInfolen());
        BaseRatingBar rating = helper.getView(R.id.rating);
        // star is divided by 10, and any result under 0.5 is multiplied back by 10. So star 45
        // gives 4.5, and star 3 gives 0.3, which becomes 3.0.
        float f = item.getStar() / 10f;
        if(f < 0.5) {
            f = f * 10;
        }
        rating.setRating(f);
    }
}
