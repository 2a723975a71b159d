/*
 * Binds each TopicData DoclistBean into a row, using the same text and rating mapping as the other
 * list adapters. The final row is marked differently from the rest.
 */
package com.mitenia.sesame.composition.materialPage.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.materialPage.data.TopicData;

public class TopicHomeAdapter extends BaseQuickAdapter<TopicData.TopNcourseList.DoclistBean, BaseViewHolder> {

    public TopicHomeAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicData.TopNcourseList.DoclistBean item) {

        helper.setText(R.id.tvContent, item.getTitle())
                .setText(R.id.tv_label1, item.getSubcate())
                .setText(R.id.tv_label2, item.getLevel())
                .setText(R.id.tv_label3, item.getInfolen())
                .setText(R.id.tvWatchNum, item.getInfolen());


        BaseRatingBar baseRatingBar = helper.getView(R.id.rating);
        // The final row hides the vLine1 divider and shows last; every other row does the reverse.
        // Both views are set in each branch because rows are recycled.
        if((helper.getLayoutPosition() + 1) == getItemCount()){
            helper.getView(R.id.vLine1).setVisibility(View.GONE);
            helper.getView(R.id.last).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.vLine1).setVisibility(View.VISIBLE);
            helper.getView(R.id.last).setVisibility(View.GONE);
        }
        try {
            // Example: "42" gives 4.2, while "2" gives 0.2, which is below 0.5 and so becomes 2.0.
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
