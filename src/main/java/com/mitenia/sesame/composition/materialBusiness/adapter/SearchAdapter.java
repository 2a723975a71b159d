/*
 * Binds SearchKeyBean.DoclistBean search results into rows: title, subcategory, level and infolen
 * go to text views, and the star string becomes a rating. Unlike the home and topic adapters, it
 * does nothing with a divider.
 */
package com.mitenia.sesame.composition.materialBusiness.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.materialBusiness.data.SearchKeyData;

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
                .setText(R.id.tvWatchNum, item.getInfolen())
        ;
        BaseRatingBar baseRatingBar = helper.getView(R.id.rating);
        float score;
        try {
            // Parsing fails on a null or non-numeric star, and the exception is only printed, so
            // the bar keeps its prior value. A star of "45" gives 4.5, while "4" gives 0.4 and is
            // multiplied back to 4.0.
            int num = Integer.valueOf(item.getStar()).intValue();
            score = num / 10.0f;
            if (score < 0.5) {//如果 星级<5 3.7 强制转10
                score = score * 10;
            }
            baseRatingBar.setRating(score);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
