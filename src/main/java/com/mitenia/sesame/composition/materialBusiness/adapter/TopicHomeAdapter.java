/*
 * Binds TopNcourseList.DoclistBean topic entries into rows of the supplied layout. Title,
 * subcategory, level and infolen are copied into text views, and the star string becomes a rating
 * bar value. Each bind also sets the visibility of the vLine1 divider.
 */
package com.mitenia.sesame.composition.materialBusiness.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.materialBusiness.data.TopicData;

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
                .setText(R.id.tvWatchNum, item.getInfolen())
        ;
        BaseRatingBar baseRatingBar = helper.getView(R.id.rating);

        // Both the last-row case and the other-row case set vLine1 to VISIBLE, so every row shows
        // the divider.
        if (helper.getLayoutPosition() + 1 == getItemCount()) {
            helper.getView(R.id.vLine1).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.vLine1).setVisibility(View.VISIBLE);
        }

        float score;
        try {
            // "37" becomes 3.7, and "3" becomes 0.3, which is below 0.5 and turns into 3.0. A null
            // or unparsable star is caught and leaves the bar at its previous value.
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
