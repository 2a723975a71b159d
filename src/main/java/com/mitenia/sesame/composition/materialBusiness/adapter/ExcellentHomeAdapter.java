/*
 * Binds each ExecllentCompositionData.Doclist item to one row of the layout passed to the
 * constructor. Text views are filled straight from the item's getters, and the star string is
 * turned into a rating bar value. The adapter starts with no data, so items are supplied later
 * through the base adapter.
 */
package com.mitenia.sesame.composition.materialBusiness.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.materialBusiness.data.ExecllentCompositionData;

public class ExcellentHomeAdapter extends BaseQuickAdapter<ExecllentCompositionData.Doclist, BaseViewHolder> {
    public ExcellentHomeAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper,  ExecllentCompositionData.Doclist item) {
        // The same infolen value fills both tv_label3 and tvWatchNum.
        helper.setText(R.id.tvContent, item.getTitle())
                .setText(R.id.tv_label1, item.getSubcate())
                .setText(R.id.tv_label2, item.getLevel())
                .setText(R.id.tv_label3, item.getInfolen())
                .setText(R.id.tvWatchNum, item.getInfolen())
        ;
        BaseRatingBar baseRatingBar= helper.getView(R.id.rating);

        if (helper.getLayoutPosition()+1==getItemCount()) {
            helper.getView(R.id.vLine1).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.vLine1).setVisibility(View.VISIBLE);
        }

        float score;
        try{
            // A null or non-integer star string throws here, and the catch only prints the trace,
            // so a recycled row's rating bar keeps the previous item's rating.
            int num = Integer.valueOf(item.getStar()).intValue();
            // Dividing by ten turns "37" into 3.7, while "3" gives 0.3, which is below 0.5 and is
            // scaled back up to 3.0.
            score =num / 10.0f;
            if(score <0.5){//如果 星级<5 3.7 强制转10
                score=score*10;
            }
            baseRatingBar.setRating(score);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
