/*
 * Binds each SearchKeyData DoclistBean into a row. Title, subcate, level and infolen are shown as
 * text, with infolen appearing twice, and the star string is turned into a rating bar value.
 */
package com.mitenia.sesame.composition.materialPage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.materialPage.data.SearchKeyData;

public class SearchAdapter extends BaseQuickAdapter<SearchKeyData.SearchKeyBean.DoclistBean, BaseViewHolder> {

    public SearchAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchKeyData.SearchKeyBean.DoclistBean item) {

        helper.setText(R.id.tvContent, item.getTitle())
                .setText(R.id.tv_label1, item.getSubcate())
                .setText(R.id.tv_label2, item.getLevel())
                .setText(R.id.tv_label3, item.getInfolen())
                .setText(R.id.tvWatchNum, item.getInfolen());


        BaseRatingBar baseRatingBar = helper.getView(R.id.rating);

        try {
            // The integer star is divided by 10, so "35" gives 3.5. Values below 5 come out under
            // 0.5 and are multiplied back, so "4" gives 4.0. Parse failures, including a null
            // star, are caught and printed, and the bar is left unchanged.
            float rating = ((float) Integer.valueOf(item.getStar()).intValue()) / 10;
            if (rating < 0.5) {
                rating = rating * 10;
            }
            baseRatingBar.setRating(rating);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
