/*
 * Renders the title-and-card home list with hand-written holders on top of `HeadRecycleAdapter`.
 * `getSubItemViewType` maps each item's type to one of two local codes. `onSubCreateViewHolder`
 * inflates the matching layout into a dedicated holder class, and `onSubBindViewHolder` fills that
 * holder's fields directly. Taps on whole rows and on the empty placeholder go to this adapter as
 * the `View.OnClickListener`, with the position stored in the view's tag. `setCompositionType`
 * fills the three tag labels.
 */
package com.mitenia.sesame.composition.homeBusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.AdditionalViewholder;
import com.mitenia.sesame.composition.common.abase.HeadRecycleAdapter;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.homeBusiness.data.NetTab1Data;
import com.mitenia.sesame.composition.homeBusiness.data.Tab1Data;
import com.mitenia.sesame.composition.homeBusiness.holder.Tab1ItemViewholder;
import com.mitenia.sesame.composition.homeBusiness.holder.Tab1TitleViewholder;

public class Tab1Adapter extends HeadRecycleAdapter<AdditionalViewholder, NetTab1Data> {

    /**
     * Local view-type codes passed only between `getSubItemViewType` and `onSubCreateViewHolder`;
     * they need not equal the `Tab1Data` constants.
     */
    private static final int TITLE = 1;
    private static final int ITEM_VIEW = 2;

    public Tab1Adapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        // Returns 0; this adapter inflates its layouts itself in `onSubCreateViewHolder`.
        return 0;
    }

    @Override
    public int getSubItemViewType(int position) {
        // Any type other than `TAB1_TITLE`, unknown ones included, becomes a card row.
        return getData(position).getItemType() == Tab1Data.TAB1_TITLE ? TITLE : ITEM_VIEW;
    }

    @Override
    public AdditionalViewholder onSubCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TITLE){
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            return new Tab1TitleViewholder(LayoutInflater.from(getContext()).inflate(R.layout.tab1_title_item,null,false));
        }else if(viewType == ITEM_VIEW){
            return new Tab1ItemViewholder(LayoutInflater.from(getContext()).inflate(R.layout.tab1_item_view,null,false));
        }
        // `getSubItemViewType` produces only `TITLE` or `ITEM_VIEW`, so null is returned only if
        // another code arrives here.
        return null;
    }

    @Override
    public void onSubBindViewHolder(@NonNull AdditionalViewholder holder, int position) {

        NetTab1Data item = getData(position);

        if (holder instanceof Tab1TitleViewholder) {

            Tab1TitleViewholder tab1TitleViewholder_holder = (Tab1TitleViewholder) holder;

            tab1TitleViewholder_holder.tvTitle.setText(item.getTitle());

            if (item.getLevel() == NetTab1Data.FREE){
                //免费体验
                tab1TitleViewholder_holder.tvMore.setVisibility(View.GONE);
                tab1TitleViewholder_holder.flEmpty.setVisibility(View.GONE);

                tab1TitleViewholder_holder.ivImg.setImageResource(R.mipmap.tab1_title_good_icon);

            }else if (item.getLevel() == NetTab1Data.MY){
                //我的作文
                tab1TitleViewholder_holder.ivImg.setImageResource(R.mipmap.tab1_title1_icon);
                tab1TitleViewholder_holder.tvMore.setVisibility(View.VISIBLE);

                // While the section is empty, the placeholder is clickable and carries its
                // position in the tag. Otherwise its listener is cleared, so a recycled title
                // holder stops reacting to taps.
                if (item.isEmpty()) {
                    tab1TitleViewholder_holder.flEmpty.setOnClickListener(this);
                    tab1TitleViewholder_holder.flEmpty.setTag(position);
                    tab1TitleViewholder_holder.flEmpty.setVisibility(View.VISIBLE);
                }else {
                    tab1TitleViewholder_holder.flEmpty.setOnClickListener(null);
                    tab1TitleViewholder_holder.flEmpty.setVisibility(View.GONE);
                }
            }

        }
        if (holder instanceof Tab1ItemViewholder) {

            Tab1ItemViewholder tab1ItemViewholder_holder = (Tab1ItemViewholder) holder;

            // Corner style comes from the precomputed radius type, not the position; any other
            // value gets the center background with the divider shown.
            if (item.getRadiusType() == Tab1Data.TOP_RADIUS) {
                // Set up the first item.
                tab1ItemViewholder_holder.vLine.setVisibility(View.VISIBLE);
                tab1ItemViewholder_holder.rlBg.setBackgroundResource(R.drawable.tab1_item_top_selector);
            }  else if(item.getRadiusType() == Tab1Data.BOTTOM_RADIUS) {
                tab1ItemViewholder_holder.vLine.setVisibility(View.GONE);
                tab1ItemViewholder_holder.rlBg.setBackgroundResource(R.drawable.tab1_item_bottom_selector);
            }else {
                tab1ItemViewholder_holder.vLine.setVisibility(View.VISIBLE);
                tab1ItemViewholder_holder.rlBg.setBackgroundResource(R.drawable.tab1_item_center_selector);

            }

            tab1ItemViewholder_holder.tvTitle.setText(item.getItemTitle());



            // The FREE branch shows tvState, and setCompositionType below can show the labels
            // again.
            if (item.getLevel() == NetTab1Data.FREE){
                //免费体验
                tab1ItemViewholder_holder.tvState.setText("免费");
                tab1ItemViewholder_holder.tvState.setVisibility(View.VISIBLE);

                tab1ItemViewholder_holder.rating.setVisibility(View.GONE);

                tab1ItemViewholder_holder.tvLabel1.setVisibility(View.GONE);
                tab1ItemViewholder_holder.tvLabel2.setVisibility(View.GONE);
                tab1ItemViewholder_holder.tvLabel3.setVisibility(View.GONE);


                tab1ItemViewholder_holder.tvClickBtn.setText("开始体验");
                tab1ItemViewholder_holder.tvClickBtn.setBackgroundResource(R.drawable.tab1_item_watch_composition_select);

                // Free cards hide the edit time; MY cards show it, formatted by
                // `Util.getTimeStateNew`.
                tab1ItemViewholder_holder.tvTime.setVisibility(View.GONE);

            }else if (item.getLevel() == NetTab1Data.MY){

                //我们的作文
                if (item.isCompleteComposition()){
                    //已完成的作文隐藏状态，显示评星和查看作文
                    tab1ItemViewholder_holder.tvState.setVisibility(View.GONE);

                    tab1ItemViewholder_holder.rating.setVisibility(View.VISIBLE);

                    tab1ItemViewholder_holder.tvClickBtn.setText("查看作文");
                    tab1ItemViewholder_holder.tvClickBtn.setBackgroundResource(R.drawable.tab1_item_watch_composition_select);

                    // A score of 38 gives 3.8 stars. A score of 2 gives 0.2, which is below 0.5,
                    // so it is multiplied back to 2.0; 0 stays 0.
                    float starNum = item.getScore() / 10.0f;

                    starNum = starNum < 0.5 ? starNum * 10 : starNum;

                    tab1ItemViewholder_holder.rating.setRating(starNum);

                }else {
                    //未完成

                    tab1ItemViewholder_holder.tvState.setVisibility(View.VISIBLE);

                    // The rating keeps its previous value but is hidden for unfinished essays.
                    tab1ItemViewholder_holder.rating.setVisibility(View.GONE);

                    tab1ItemViewholder_holder.tvClickBtn.setText("继续写作");
                    tab1ItemViewholder_holder.tvClickBtn.setBackgroundResource(R.drawable.tab1_item_write_composition_selector);

                }

                tab1ItemViewholder_holder.tvTime.setVisibility(View.VISIBLE);
                tab1ItemViewholder_holder.tvTime.setText(Util.getTimeStateNew(item.getEdt()));
            }


            //在我们的作文类型中 有标签的文作类型显示标签最多显示三个超出不显示
            setCompositionType(item,tab1ItemViewholder_holder);
            // `isLast` comes from the base class. The bottom line is set both ways so a recycled
            // holder does not keep it.
            if (isLast(position)){
                tab1ItemViewholder_holder.lastLineView.setVisibility(View.VISIBLE);
            }else {
                tab1ItemViewholder_holder.lastLineView.setVisibility(View.GONE);
            }

        }

        // Every row, title or card, stores its position in the tag and sends taps to this adapter,
        // whose handler can read the tag back from the `View`.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Shows up to three tags in order. Lists longer than three show only the first three, and
     * unused labels are hidden.
     */
    public void setCompositionType(NetTab1Data item,Tab1ItemViewholder holder){
        if (item.getCompositionType() != null && item.getCompositionType().size() > 0) {
            // Hides all three first, so each case shows only the labels it fills and a recycled
            // holder cannot keep a label from a longer list.
            holder.tvLabel1.setVisibility(View.GONE);
            holder.tvLabel2.setVisibility(View.GONE);
            holder.tvLabel3.setVisibility(View.GONE);
            switch (item.getCompositionType().size()) {
                case 1:
                    holder.tvLabel1.setVisibility(View.VISIBLE);
                    holder.tvLabel1.setText(item.getCompositionType().get(0));
                    break;
                case 2:
                    holder.tvLabel1.setVisibility(View.VISIBLE);
                    holder.tvLabel2.setVisibility(View.VISIBLE);

                    holder.tvLabel1.setText(item.getCompositionType().get(0));
                    holder.tvLabel2.setText(item.getCompositionType().get(1));
                    break;
                // Default covers lists longer than three and reads only indices 0 to 2, which
                // exist because the size check and cases 1 and 2 rule out shorter lists.
                case 3:
                default:
                    holder.tvLabel1.setVisibility(View.VISIBLE);
                    holder.tvLabel2.setVisibility(View.VISIBLE);
                    holder.tvLabel3.setVisibility(View.VISIBLE);

                    holder.tvLabel1.setText(item.getCompositionType().get(0));
                    holder.tvLabel2.setText(item.getCompositionType().get(1));
                    holder.tvLabel3.setText(item.getCompositionType().get(2));
                    break;
            }
        }else {
            // Null or empty lists hide every label.
            holder.tvLabel1.setVisibility(View.GONE);
            holder.tvLabel2.setVisibility(View.GONE);
            holder.tvLabel3.setVisibility(View.GONE);
        }
    }
}
