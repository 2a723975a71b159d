/*
 * Binds each Doclist item into one list row: title, subcate, level and infolen go into text views,
 * the footer view is toggled by row position, and the star string becomes a rating bar value.
 * Items come from BaseQuickAdapter's data list, which starts empty because the constructor passes
 * null.
 */
package com.mitenia.sesame.composition.materialPage.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.materialPage.data.ExecllentCompositionData;

public class ExcellentHomeAdapter extends BaseQuickAdapter<ExecllentCompositionData.Doclist, BaseViewHolder> {

    public ExcellentHomeAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExecllentCompositionData.Doclist item) {

        helper.setText(R.id.tvContent, item.getTitle())
                .setText(R.id.tv_label1, item.getSubcate())
                .setText(R.id.tv_label2, item.getLevel())
                .setText(R.id.tv_label3, item.getInfolen())
                .setText(R.id.tvWatchNum, item.getInfolen());


        BaseRatingBar baseRatingBar = helper.getView(R.id.rating);
        // A row is last when its layout position plus one equals getItemCount(). Only that row
        // shows the last view; every other row hides it.
        if ((helper.getLayoutPosition() + 1) == getItemCount()) {
            helper.getView(R.id.vLine1).setVisibility(View.VISIBLE);
            helper.getView(R.id.last).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.vLine1).setVisibility(View.VISIBLE);
            helper.getView(R.id.last).setVisibility(View.GONE);
        }
        try {
            // Example: star "45" gives 4.5; star "3" gives 0.3, which the next check multiplies
            // back to 3.0. A null or non-numeric star throws inside the try, so the bar keeps
            // whatever rating it already had.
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
