/*
 * Binds a mixed home-tab list of section titles and composition rows with the multi-item quick
 * adapter. Each record's item type picks one of the two layouts registered in the constructor, and
 * convert then fills the row by that type. Both kinds branch on the record's level. The free
 * section shows trial entries without score or time, while the user's own section shows status,
 * rating and edit time. Row shapes come from a radius type stored on the record, not from the
 * row's position.
 */
package com.mitenia.sesame.composition.homePage.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.homePage.data.NetTab1Data;

import java.util.List;

public class HomeAdapter_bak extends BaseMultiItemQuickAdapter<NetTab1Data, BaseViewHolder> {
    public HomeAdapter_bak(List<NetTab1Data> data) {
        // The list is handed to the base adapter as given. Only item types 1 and 2 have a layout
        // registered here, so a record reporting any other type has no layout of its own.
        super(data);
        // 1: title row, 2: composition item row
        addItemType(1, R.layout.tab1_title_item);
        addItemType(2, R.layout.tab1_item_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, NetTab1Data data) {
        // Dispatches on the holder's view type, which the multi-item base takes from the record's
        // item type. Any other type leaves the row untouched.
        switch (holder.getItemViewType()) {
            case 1:
                holder.setText(R.id.tv_title, data.getTitle());
                // Levels other than FREE and MY change nothing on the title row, so its icon and
                // its more and empty views keep whatever they held before.
                if( data.getLevel() == NetTab1Data.FREE){
                    holder.getView(R.id.tvMore).setVisibility( View.GONE);
                    holder.getView(R.id.flEmpty).setVisibility( View.GONE);
                    holder.setImageResource(R.id.iv_img, R.mipmap.tab1_title_good_icon);
                }else if( data.getLevel() ==NetTab1Data.MY){
                    holder.setImageResource(R.id.iv_img, R.mipmap.tab1_title1_icon);
                    holder.getView(R.id.tvMore).setVisibility( View.VISIBLE);
                    // When the user's own section has no compositions, the empty placeholder is
                    // shown and registered as a child click target. Taps on it then go to the
                    // adapter's child-click listener rather than to the row click.
                    if( data.isEmpty() ){
                        holder.getView(R.id.flEmpty).setVisibility( View.VISIBLE);
                        holder.addOnClickListener(R.id.flEmpty);
                    }else{
                        holder.getView(R.id.flEmpty).setVisibility( View.GONE);
                    }
                }
                break;
            case 2:
                // Radius type 1 gives the top shape with the divider, 2 gives the bottom shape
                // without it, and any other value gives the center shape.
                if( data.getRadiusType() ==1 ){
                    holder.getView(R.id.vLine).setVisibility( View.VISIBLE);
                    holder.setBackgroundRes(R.id.rl_bg, R.drawable.tab1_item_top_selector);
                }else if(  data.getRadiusType() ==2 ){
                    holder.getView(R.id.vLine).setVisibility( View.GONE);
                    holder.setBackgroundRes(R.id.rl_bg, R.drawable.tab1_item_bottom_selector);
                }else{
                    holder.getView(R.id.vLine).setVisibility( View.VISIBLE);
                    holder.setBackgroundRes(R.id.rl_bg, R.drawable.tab1_item_center_selector);
                }
                //titl
                holder.setText(R.id.tv_title, data.getItemTitle());
                // The free row hides rating, labels and time here. However, the label block below
                // runs for every level, so it shows the labels again when the record carries
                // composition types.
                if( data.getLevel() == NetTab1Data.FREE){
                    holder.getView(R.id.tv_state).setVisibility( View.VISIBLE );
                    holder.setText(R.id.tv_state,"免费").setText(R.id.tv_click_btn,"开始体验")
                            .setBackgroundRes( R.id.tv_click_btn, R.drawable.tab1_item_watch_composition_select );
                    holder.getView(R.id.rating).setVisibility( View.GONE );
                    holder.getView(R.id.tv_label1).setVisibility( View.GONE);
                    holder.getView(R.id.tv_label2).setVisibility( View.GONE);
                    holder.getView(R.id.tv_label3).setVisibility( View.GONE);
                    holder.getView(R.id.rating).setVisibility(View.GONE);
                    holder.getView(R.id.tvTime).setVisibility(View.GONE);
                }else if( data.getLevel() ==NetTab1Data.MY){
                    // A completed composition shows its rating and the view button. An unfinished
                    // one shows the state label and the continue-writing button instead.
                    if( data.isCompleteComposition() ){
                        holder.getView(R.id.tv_state).setVisibility( View.GONE );
                        holder.getView(R.id.rating).setVisibility( View.VISIBLE );
                        holder.setText(R.id.tv_click_btn,"查看作文")
                                .setBackgroundRes( R.id.tv_click_btn, R.drawable.tab1_item_watch_composition_select );

                        // Score values under 5 pass through unchanged, and values of 5 or more are
                        // divided by ten. For example, 4 gives 0.4, which is below 0.5, so the
                        // rating is 4.0; 35 gives 3.5.
                        float rating1=data.getScore() /10f;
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
                    holder.setText(R.id.tvTime, Util.getTimeStateNew( data.getEdt()  ));
                }
                //标签
                if( data.getCompositionType()== null || data.getCompositionType().size() ==0 ) {
                    holder.getView(R.id.tv_label1).setVisibility( View.GONE);
                    holder.getView(R.id.tv_label2).setVisibility( View.GONE);
                    holder.getView(R.id.tv_label3).setVisibility( View.GONE);
                }else{
                    // Only sizes 1 to 3 are handled; for sizes 1 and 2 the unused labels are
                    // hidden, and for more than three nothing changes, so recycled rows may show
                    // stale labels.
                    switch (data.getCompositionType().size()){
                        case 1:
                            holder.getView(R.id.tv_label1).setVisibility( View.VISIBLE);
                            holder.setText( R.id.tv_label1,data.getCompositionType().get(0));
                            holder.getView(R.id.tv_label2).setVisibility( View.GONE);
                            holder.getView(R.id.tv_label3).setVisibility( View.GONE);
                            break;
                        case 2:
                            holder.getView(R.id.tv_label1).setVisibility( View.VISIBLE);
                            holder.getView(R.id.tv_label2).setVisibility( View.VISIBLE);
                            holder.setText( R.id.tv_label1,data.getCompositionType().get(0));
                            holder.setText( R.id.tv_label2,data.getCompositionType().get(1));
                            holder.getView(R.id.tv_label3).setVisibility( View.GONE);
                            break;
                        case 3:
                            holder.getView(R.id.tv_label1).setVisibility( View.VISIBLE);
                            holder.getView(R.id.tv_label2).setVisibility( View.VISIBLE);
                            holder.getView(R.id.tv_label3).setVisibility( View.VISIBLE);

                            holder.setText( R.id.tv_label1,data.getCompositionType().get(0));
                            holder.setText( R.id.tv_label2,data.getCompositionType().get(1));
                            holder.setText( R.id.tv_label3,data.getCompositionType().get(2));
                            break;
                    }

                }
                // The bottom line appears only on the final adapter position. It is compared with
                // getItemCount() rather than with the data list size.
                if (holder.getLayoutPosition()+1 == getItemCount()) {
                    holder.getView(R.id.lastLineView).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.lastLineView).setVisibility(View.GONE);
                }
                break;
        }
    }

}
