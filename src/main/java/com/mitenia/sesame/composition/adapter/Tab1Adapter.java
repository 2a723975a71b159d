/*
 * Renders the first tab's list, where each item is either a section title or a composition row,
 * chosen from the item's type field. Title rows switch their icon and the "more" link by level.
 * Composition rows pick a top, bottom or middle background, then fill the state text, star rating,
 * action button and time according to whether the item is free or the user's own, and whether it
 * is finished. Type labels are applied last from the item's type list. Every row, title or not,
 * gets its position as tag and the adapter as click listener.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.HeadRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.AdditionalViewholder;
import com.mitenia.sesame.composition.adapterholder.Tab1ItemViewholder;
import com.mitenia.sesame.composition.adapterholder.Tab1TitleViewholder;
import com.mitenia.sesame.composition.data.net.NetTab1Data;
import com.mitenia.sesame.composition.util.Util;

public class Tab1Adapter extends HeadRecycleAdapter<AdditionalViewholder, NetTab1Data> {

    /**
     * View-type codes returned from getSubItemViewType and matched in onSubCreateViewHolder.
     */
    private static final int TITLE = 1;
    private static final int ITEM_VIEW = 2;

    public Tab1Adapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        // Not consulted by this class: onSubCreateViewHolder inflates its own layout for each view
        // type.
        return 0;
    }

    @Override
    public int getSubItemViewType(int position) {
        NetTab1Data rankData = getData(position);
        // Type 1 marks a section title; every other type value is rendered as a composition row.
        if (rankData.getType() == 1) {
            return TITLE;
        } else {
            return ITEM_VIEW;
        }
    }

    @Override
    public AdditionalViewholder onSubCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            return new Tab1TitleViewholder(LayoutInflater.from(getContext()).inflate(R.layout.tab1_title_item, null, false));
        } else if (viewType == ITEM_VIEW) {
            return new Tab1ItemViewholder(LayoutInflater.from(getContext()).inflate(R.layout.tab1_item_view, null, false));
        } else {
            return null;
        }
    }

    @Override
    public void onSubBindViewHolder(@NonNull AdditionalViewholder holder, int position) {
        NetTab1Data data = getData(position);
        if (holder instanceof Tab1TitleViewholder) {
            Tab1TitleViewholder viewholder = (Tab1TitleViewholder) holder;
            viewholder.tvTitle.setText(data.getTitle());
            // Free sections hide the "more" link and use one icon; the user's own sections show
            // the link with another icon.
            if (data.getLevel() == NetTab1Data.FREE) {
                viewholder.tvMore.setVisibility(View.GONE);
                viewholder.ivImg.setImageResource(R.mipmap.tab1_title_good_icon);
            } else if (data.getLevel() == NetTab1Data.MY) {
                viewholder.ivImg.setImageResource(R.mipmap.tab1_title1_icon);
                viewholder.tvMore.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof Tab1ItemViewholder) {
            Tab1ItemViewholder viewholder = (Tab1ItemViewholder) holder;
            // Radius type 1 uses the top selector with the divider shown, 2 the bottom selector
            // with the divider hidden, and any other value the center selector with the divider
            // shown.
            if (data.getRadiusType() == 1) {
                viewholder.vLine.setVisibility(View.VISIBLE);
                viewholder.rlBg.setBackgroundResource(R.drawable.tab1_item_top_selector);
            } else if (data.getRadiusType() == 2) {
                viewholder.vLine.setVisibility(View.GONE);
                viewholder.rlBg.setBackgroundResource(R.drawable.tab1_item_bottom_selector);
            } else {
                viewholder.vLine.setVisibility(View.VISIBLE);
                viewholder.rlBg.setBackgroundResource(R.drawable.tab1_item_center_selector);
            }
            viewholder.tvTitle.setText(data.getItemTitle());
            //等级免费
            if (data.getLevel() == NetTab1Data.FREE) {
                // Free items show only the state text and a start button, and hide rating, labels
                // and time here; setCompositionType may show labels again afterwards.
                viewholder.tvState.setText("免费");
                viewholder.tvState.setVisibility(View.VISIBLE);
                viewholder.rating.setVisibility(View.GONE);
                viewholder.tvLabel1.setVisibility(View.GONE);
                viewholder.tvLabel2.setVisibility(View.GONE);
                viewholder.tvLabel3.setVisibility(View.GONE);
                viewholder.tvClickBtn.setText("开始体验");
                viewholder.tvClickBtn.setBackgroundResource(R.drawable.tab1_item_watch_composition_select);
                viewholder.tvTime.setVisibility(View.GONE);
            }
            //等级我的
            else if (data.getLevel() == NetTab1Data.MY) {
                // Finished compositions show a star rating and a view button; unfinished ones show
                // the state text and a continue-writing button.
                if (data.isCompleteComposition()) {
                    viewholder.tvState.setVisibility(View.GONE);
                    viewholder.rating.setVisibility(View.VISIBLE);
                    viewholder.tvClickBtn.setText("查看作文");
                    viewholder.tvClickBtn.setBackgroundResource(R.drawable.tab1_item_watch_composition_select);

                    // The raw score is divided by ten for the star bar, so 45 becomes 4.5. A
                    // result below 0.5, such as raw 3 giving 0.3, is multiplied back to 3.0, so
                    // small raw values are treated as already on the star scale.
                    float score = data.getScore() / 10.0f;
                    //小于0.5时按原始分数显示
                    if (score < 0.5) {
                        score *= 10;
                    }
                    viewholder.rating.setRating(score);
                } else {
                    viewholder.tvState.setVisibility(View.VISIBLE);
                    viewholder.rating.setVisibility(View.GONE);
                    viewholder.tvClickBtn.setText("继续写作");
                    viewholder.tvClickBtn.setBackgroundResource(R.drawable.tab1_item_write_composition_selector);
                }
                viewholder.tvTime.setVisibility(View.VISIBLE);
                // Finished and unfinished own items both show a time string that
                // Util.getTimeStateNew derives from the item's edt value.
                viewholder.tvTime.setText(Util.getTimeStateNew(data.getEdt()));
            }
            // Runs after the level branches so that labels reflect the item's type list, free
            // items included (ParseUtil gives them their lesson's types).
            setCompositionType(data, viewholder);
            // Only the last row in the list shows the closing line.
            if (isLast(position)) {
                viewholder.lastLineView.setVisibility(View.VISIBLE);
            } else {
                viewholder.lastLineView.setVisibility(View.GONE);
            }
        }
        // Title rows get the tag and listener too, so taps on them also reach the adapter's click
        // handling.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * A null or empty type list hides all three labels. One to three entries show that many labels
     * in list order: for example, two entries fill labels 1 and 2 and hide label 3. Lists longer
     * than three fall to the default case and leave label visibility and text as they were.
     */
    public void setCompositionType(NetTab1Data data, Tab1ItemViewholder viewholder) {
        if (data.getCompositionType() != null && data.getCompositionType().size() > 0) {
            switch (data.getCompositionType().size()) {
                case 1:
                    // Only the needed labels are made visible; unused ones are hidden.
                    viewholder.tvLabel1.setVisibility(View.VISIBLE);
                    viewholder.tvLabel2.setVisibility(View.GONE);
                    viewholder.tvLabel3.setVisibility(View.GONE);
                    viewholder.tvLabel1.setText(data.getCompositionType().get(0));
                    break;
                case 2:
                    viewholder.tvLabel1.setVisibility(View.VISIBLE);
                    viewholder.tvLabel2.setVisibility(View.VISIBLE);
                    viewholder.tvLabel3.setVisibility(View.GONE);
                    viewholder.tvLabel1.setText(data.getCompositionType().get(0));
                    viewholder.tvLabel2.setText(data.getCompositionType().get(1));
                    break;
                case 3:
                    viewholder.tvLabel1.setVisibility(View.VISIBLE);
                    viewholder.tvLabel2.setVisibility(View.VISIBLE);
                    viewholder.tvLabel3.setVisibility(View.VISIBLE);
                    viewholder.tvLabel1.setText(data.getCompositionType().get(0));
                    viewholder.tvLabel2.setText(data.getCompositionType().get(1));
                    viewholder.tvLabel3.setText(data.getCompositionType().get(2));
                    break;
                default:
                    break;
            }
        } else {
            viewholder.tvLabel1.setVisibility(View.GONE);
            viewholder.tvLabel2.setVisibility(View.GONE);
            viewholder.tvLabel3.setVisibility(View.GONE);
        }
    }

}
