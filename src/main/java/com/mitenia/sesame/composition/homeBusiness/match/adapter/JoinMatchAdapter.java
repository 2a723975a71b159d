/*
 * Binds each NetCompositionData to one composition_match_item row. The row shows the title and
 * three labels taken from the category, subcategory and level names. It also shows a star rating
 * scaled from the item's star value. The item's matid decides which of two status images is
 * visible, and isSelect decides which icon ivLabel uses.
 */
package com.mitenia.sesame.composition.homeBusiness.match.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;

public class JoinMatchAdapter extends BaseQuickAdapter<NetCompositionData, BaseViewHolder> {

    public JoinMatchAdapter() {
        super(R.layout.composition_match_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetCompositionData item) {
        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvLabel1, item.getCateName())
                .setText(R.id.tvLabel2, item.getSubcateName())
                .setText(R.id.tvLabel3, item.getLevelName())
        ;
        BaseRatingBar ratingBar = helper.getView(R.id.rating);
        // The raw star value is divided by 10, and anything under 0.5 is multiplied back. For
        // example, 45 gives 4.5, but 3 gives 0.3 and is restored to 3.0.
        float star = item.getStar()/10f;
        if (star<0.5) star*=10;
        // An empty or null matid passes false and any other matid passes true, so the two images
        // flip visibility between these cases.
        if (TextUtils.isEmpty(item.getMatid())) checkboxState(helper,item,false);
        else checkboxState(helper,item,true);

        ratingBar.setRating(star);
    }


    /**
     * Gives ivUnComplete and ivLabel opposite visibility from flag, then sets the ivLabel icon
     * from isSelect whether or not that view is shown.
     */
    private void checkboxState( BaseViewHolder holder, NetCompositionData mData,boolean flag) {
        holder.setGone(R.id.ivUnComplete, flag);
        holder.setGone(R.id.ivLabel, !flag);
        if (mData.isSelect) {
            holder.setImageResource(R.id.ivLabel, R.mipmap.person_switch_selected_icon);
        } else {
            holder.setImageResource(R.id.ivLabel, R.mipmap.person_switch_icon);
        }
    }

}
