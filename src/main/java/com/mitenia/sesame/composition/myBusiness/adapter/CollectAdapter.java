/*
 * Binds CollectData into collect_item rows: title, category, level, length, a relative time, a
 * star rating and a collect icon whose tap is routed to the adapter's child-click listener.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.DateUtils;
import com.mitenia.sesame.composition.myBusiness.data.CollectData;

public class CollectAdapter extends BaseQuickAdapter<CollectData,BaseViewHolder> {

    public CollectAdapter() {
        super(R.layout.collect_item,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectData item) {
        helper.setText(R.id.tvTitle,item.getTitle()).setText(R.id.tvLabel1,item.getCate())
                .setText(R.id.tvLabel2,item.getLevel())
                .setText(R.id.tvLabel3,String.valueOf(item.getInfolen()))
                .setText(R.id.time,DateUtils.getRangeTime(item.getUdt()*1000l))
        .addOnClickListener(R.id.ivShoucang)
        ;
        BaseRatingBar baseRatingBar = (BaseRatingBar) helper.getView(R.id.rating);
        // The stored star value is divided by ten; for example, 35 shows as 3.5.
        baseRatingBar.setRating(item.getStar()/10.0f);
        // Only a collect value of exactly 1 shows the selected icon; any other value shows the
        // plain one.
        if(item.getCollect() == 1){
            helper.setImageResource(R.id.ivShoucang,R.mipmap.shoucang_selected_icon);
        }else{
            helper.setImageResource(R.id.ivShoucang,R.mipmap.shoucang_icon);
        }
    }
}
