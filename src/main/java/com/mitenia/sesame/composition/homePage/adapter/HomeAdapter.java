/*
 * Binds composition records into list rows through the quick-adapter convert callback, which runs
 * once for each row shown. Each row's rounded background and inner divider depend on its position
 * in the list. Its status, star rating, edit time and up to three category labels come from the
 * record. Every branch sets the visibility of each view it touches, so a reused row does not keep
 * a state from the record it showed before.
 */
package com.mitenia.sesame.composition.homePage.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.homePage.data.NetMyCompositionData;

public class HomeAdapter extends BaseQuickAdapter<NetMyCompositionData, BaseViewHolder> {
    /**
     * Passes a null list to the base adapter, so the adapter starts with no rows until data is set
     * on it.
     */
    public HomeAdapter(int layoutResId ) {
        super(layoutResId, null);
    }
    @Override
    protected void convert(BaseViewHolder holder, NetMyCompositionData data) {
        // Row 0 always takes the top shape, even when it is also the last row, so a one-item list
        // gets the top background with its divider visible.
        if( holder.getLayoutPosition() ==0 ){
            holder.getView(R.id.vLine).setVisibility(View.VISIBLE);
            holder.setBackgroundRes(R.id.rl_bg, R.drawable.tab1_item_top_selector);
        }else {
            // Marks the last row: with a data size of 5, position 4 gives 5 == 4 + 1, so that row
            // takes the bottom shape and drops the inner divider. Rows in between take the center
            // shape.
            if( getData().size() == holder.getLayoutPosition() +1){
                holder.getView(R.id.vLine).setVisibility(View.GONE);
                holder.setBackgroundRes(R.id.rl_bg, R.drawable.tab1_item_bottom_selector);
            }else{
                holder.getView(R.id.vLine).setVisibility(View.VISIBLE);
                holder.setBackgroundRes(R.id.rl_bg, R.drawable.tab1_item_center_selector);
            }
        }
        //titl
        holder.setText(R.id.tv_title, data.getTitle());
        // Only the status text "end" counts as finished. Any other value, null included, shows the
        // state label and the continue-writing button.
        if( "end".equals( data.getStatus() ) ){
            holder.getView(R.id.tv_state).setVisibility( View.GONE );
            holder.getView(R.id.rating).setVisibility( View.VISIBLE );
            holder.setText(R.id.tv_click_btn,"查看作文")
                    .setBackgroundRes( R.id.tv_click_btn, R.drawable.tab1_item_watch_composition_select );
            // Star values under 5 are used as they are, and values of 5 or more are divided by
            // ten. For example, 3 gives 0.3, which is below 0.5, so the rating is 3.0; 45 gives
            // 4.5.
            float rating1= data.getStar()/10f;
            float rating;
            if(rating1<0.5){
                rating=rating1*10f;
            }else {
                rating=rating1;
            }
            ((BaseRatingBar)holder.getView( R.id.rating )).setRating( rating);
        }else{
            holder.getView(R.id.tv_state).setVisibility( View.VISIBLE );
            holder.getView(R.id.rating).setVisibility( View.GONE );
            holder.setText(R.id.tv_click_btn,"继续写作")
                    .setBackgroundRes( R.id.tv_click_btn, R.drawable.tab1_item_write_composition_selector );
        }
        holder.getView(R.id.tvTime).setVisibility(View.VISIBLE);
        //时间
        holder.setText(R.id.tvTime,  Util.getTimeStateNew(data.getEdt()  ));
        //标签
        if (!TextUtils.isEmpty(data.getCateName())) {
            holder.getView(R.id.tv_label1).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_label1, data.getCateName());
        } else {
            holder.getView(R.id.tv_label1).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getSubcateName())) {
            holder.getView(R.id.tv_label2).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_label2, data.getSubcateName());
        } else {
            holder.getView(R.id.tv_label2).setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(data.getLevelName())) {
            holder.getView(R.id.tv_label3).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_label3, data.getLevelName());
        } else {
            holder.getView(R.id.tv_label3).setVisibility(View.GONE);
        }

        if (holder.getLayoutPosition()+1 == getItemCount()) {
            holder.getView(R.id.lastLineView).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.lastLineView).setVisibility(View.GONE);
        }
    }
}
