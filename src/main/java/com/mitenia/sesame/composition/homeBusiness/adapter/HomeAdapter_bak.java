/*
 * Renders the home list from `NetTab1Data` as two kinds of rows, section titles and essay cards,
 * with the layout chosen per item type. Title rows switch between the free-trial section and the
 * user's own essays, where an empty placeholder is made clickable. Card rows take their corner
 * style from a precomputed radius type and their button and rating from level and completion. Up
 * to three tag labels come from the item's type list. Items whose level is neither FREE nor MY
 * leave the level-specific views as the recycled holder last set them.
 */
package com.mitenia.sesame.composition.homeBusiness.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.homeBusiness.data.NetTab1Data;
import com.mitenia.sesame.composition.homeBusiness.data.Tab1Data;

import java.util.List;

public class HomeAdapter_bak extends BaseMultiItemQuickAdapter<NetTab1Data, BaseViewHolder> {

    /**
     * Registers one layout per view type. `BaseMultiItemQuickAdapter` reads each item's
     * `getItemType()` to choose among them, so an item matching neither constant has no layout
     * registered here.
     */
    public HomeAdapter_bak(List<NetTab1Data> data) {
        super(data);
        addItemType(Tab1Data.TAB1_TITLE, R.layout.tab1_title_item);
        addItemType(Tab1Data.TAB1_ITEM, R.layout.tab1_item_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, NetTab1Data item) {

        // The holder's view type was fixed from the item type when the holder was created, so each
        // branch touches only ids present in its own layout.
        switch (holder.getItemViewType()) {
            case Tab1Data.TAB1_TITLE:
                //title
                holder.setText(R.id.tv_title,item.getTitle());

                if (item.getLevel() == NetTab1Data.FREE){
                    //免费体验
                    holder.getView(R.id.tvMore).setVisibility(View.GONE);
                    holder.getView(R.id.flEmpty).setVisibility(View.GONE);

                    holder.setImageResource(R.id.iv_img,R.mipmap.tab1_title_good_icon);

                }else if (item.getLevel() == NetTab1Data.MY){
                    //我的作文
                    holder.setImageResource(R.id.iv_img,R.mipmap.tab1_title1_icon);
                    holder.getView(R.id.tvMore).setVisibility(View.VISIBLE);

                    if (item.isEmpty()) {
                        holder.getView(R.id.flEmpty).setVisibility(View.VISIBLE);
                        // `addOnClickListener` routes taps on the placeholder to the adapter's
                        // item-child click listener; it is registered only in this empty-section
                        // branch.
                        holder.addOnClickListener(R.id.flEmpty);
                    }else {
                        holder.getView(R.id.flEmpty).setVisibility(View.GONE);
                    }
                }

                break;
            // Corner style comes from the item's radius type rather than its position, so the data
            // decides where each section starts and ends. Any value other than `TOP_RADIUS` or
            // `BOTTOM_RADIUS` gets the center background with the divider shown.
            case Tab1Data.TAB1_ITEM:
                //根据圆角类型判断是否为第一个或最后一个

                if (item.getRadiusType() == Tab1Data.TOP_RADIUS) {
                    // Set up the first item.
                    holder.getView(R.id.vLine).setVisibility(View.VISIBLE);
                    holder.setBackgroundRes(R.id.rl_bg,R.drawable.tab1_item_top_selector);
                }  else if(item.getRadiusType() == Tab1Data.BOTTOM_RADIUS) {
                    holder.getView(R.id.vLine).setVisibility(View.GONE);
                    holder.setBackgroundRes(R.id.rl_bg,R.drawable.tab1_item_bottom_selector);
                }else {
                    holder.getView(R.id.vLine).setVisibility(View.VISIBLE);
                    holder.setBackgroundRes(R.id.rl_bg,R.drawable.tab1_item_center_selector);

                }

                holder.setText(R.id.tv_title,item.getItemTitle());

                // The FREE branch never makes the button or labels visible again. It
                // relies on them being visible in the layout or reset elsewhere, and it always
                // hides the labels even though the tag block below may show them again.
                if (item.getLevel() == NetTab1Data.FREE){
                    //免费体验
                    holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_state,"免费");

                    holder.setText(R.id.tv_click_btn,"开始体验")
                            .setBackgroundRes(R.id.tv_click_btn,R.drawable.tab1_item_watch_composition_select);

                    holder.getView(R.id.rating).setVisibility(View.GONE);

                    holder.getView(R.id.tv_label1).setVisibility(View.GONE);
                    holder.getView(R.id.tv_label2).setVisibility(View.GONE);
                    holder.getView(R.id.tv_label3).setVisibility(View.GONE);

                    holder.getView(R.id.rating).setVisibility(View.GONE);

                    // Free cards hide the edit time; only MY cards fill it in.
                    holder.getView(R.id.tvTime).setVisibility(View.GONE);

                }else if (item.getLevel() == NetTab1Data.MY){
                    //我们的作文

                    if (item.isCompleteComposition()){
                        //已完成的作文隐藏状态，显示评星和查看作文
                        holder.getView(R.id.tv_state).setVisibility(View.GONE);

                        holder.getView(R.id.rating).setVisibility(View.VISIBLE);

                        holder.setText(R.id.tv_click_btn,"查看作文")
                                .setBackgroundRes(R.id.tv_click_btn,R.drawable.tab1_item_watch_composition_select);

                        // A score of 42 maps to 4.2 stars. A score of 0 to 4 gives under 0.5 after
                        // division and is multiplied back, so 3 shows as 3.0 stars.
                        float starNum = item.getScore() / 10.0f;

                        starNum = starNum < 0.5 ? starNum * 10 : starNum;

                         ((BaseRatingBar)holder.getView(R.id.rating)).setRating(starNum);
                    }else {
                        // Unfinished essays show the state tag and hide the rating, so no rating
                        // value is set here.
                        holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);

                        holder.getView(R.id.rating).setVisibility(View.GONE);

                        holder.setText(R.id.tv_click_btn,"继续写作")
                                .setBackgroundRes(R.id.tv_click_btn,R.drawable.tab1_item_write_composition_selector);
                    }

                    // Edit time is shown for every MY card, finished or not.
                    holder.getView(R.id.tvTime).setVisibility(View.VISIBLE);

                    holder.setText(R.id.tvTime,Util.getTimeStateNew(item.getEdt()));
                }

                //在我们的作文类型中 有标签的文作类型显示标签最多显示三个超出不显示
                if (item.getCompositionType() != null && item.getCompositionType().size() > 0) {
                    // With more than three tags only the first three are shown. Labels beyond the
                    // count are hidden.
                    switch (item.getCompositionType().size()) {
                        // Sizes 1 and 2 hide the unused labels explicitly, since a recycled holder
                        // may still show labels from a longer list. Size 3 and above reaches
                        // default and reads exactly indices 0 to 2, which exist because the size
                        // check and cases 1 and 2 rule out shorter lists.
                        case 1:
                            holder.getView(R.id.tv_label1).setVisibility(View.VISIBLE);
                            holder.setText(R.id.tv_label1, item.getCompositionType().get(0));
                            holder.getView(R.id.tv_label2).setVisibility(View.GONE);
                            holder.getView(R.id.tv_label3).setVisibility(View.GONE);
                            break;
                        case 2:
                            holder.getView(R.id.tv_label1).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_label2).setVisibility(View.VISIBLE);

                            holder.setText(R.id.tv_label1, item.getCompositionType().get(0));
                            holder.setText(R.id.tv_label2, item.getCompositionType().get(1));
                            holder.getView(R.id.tv_label3).setVisibility(View.GONE);
                            break;
                        case 3:
                        default:
                            holder.getView(R.id.tv_label1).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_label2).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_label3).setVisibility(View.VISIBLE);

                            holder.setText(R.id.tv_label1, item.getCompositionType().get(0));
                            holder.setText(R.id.tv_label2, item.getCompositionType().get(1));
                            holder.setText(R.id.tv_label3, item.getCompositionType().get(2));
                            break;
                    }
                }else {
                    // A null or empty type list hides all three labels. For MY cards this clears
                    // any labels left by a previous row.
                    holder.getView(R.id.tv_label1).setVisibility(View.GONE);
                    holder.getView(R.id.tv_label2).setVisibility(View.GONE);
                    holder.getView(R.id.tv_label3).setVisibility(View.GONE);
                }

                // `getItemCount()` in `BaseQuickAdapter` also counts header, footer and load-more
                // rows. The bottom line therefore shows only when this card is the adapter's very
                // last row.
                if (holder.getLayoutPosition()+1 == getItemCount()) {
                    holder.getView(R.id.lastLineView).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.lastLineView).setVisibility(View.GONE);
                }


                break;


        }

    }
}
