/*
 * Builds the home tab list on a header-capable recycler adapter. The sub-type hook maps each
 * record to a section title or a composition row, the create hook inflates the matching layout and
 * holder, and the bind hook fills it by holder class. Title rows switch their icon and their more
 * and empty views by section level. Item rows pick a background shape from the record's radius
 * type, then status, rating and time by level, then labels through setCompositionType. Every bound
 * row is tagged with its position and given the adapter itself as click listener.
 */
package com.mitenia.sesame.composition.homePage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.AdditionalViewholder;
import com.mitenia.sesame.composition.common.abase.HeadRecycleAdapter;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.homePage.data.NetTab1Data;
import com.mitenia.sesame.composition.homePage.holder.Tab1ItemViewholder;
import com.mitenia.sesame.composition.homePage.holder.Tab1TitleViewholder;

public class Tab1Adapter extends HeadRecycleAdapter<AdditionalViewholder, NetTab1Data> {
    /**
     * View-type codes. TITLE matches the item type value that a record carries for a section
     * title.
     */
    private  static  final   int TITLE=1;
    private  static  final   int ITEM_VIEW=2;
    public Tab1Adapter(Context context) {
        super(context);
    }

    @Override
    public int getSubItemViewType(int position) {
        // Only item type 1 becomes a title. Every other value, not just 2, is treated as a
        // composition row.
        if( getData(position).getItemType()  == TITLE ){
            return  TITLE;
        }else {
            return  ITEM_VIEW;
        }

    }

    @Override
    public AdditionalViewholder onSubCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layouts are inflated with no parent. Attributes on the layout root that need a parent,
        // such as its width and height, are therefore not applied.
        if(viewType==TITLE){
            View view=LayoutInflater.from(getContext()).inflate(R.layout.tab1_title_item,null,false);
            return new Tab1TitleViewholder(view);
        }else  if(viewType==ITEM_VIEW){
            View view=LayoutInflater.from(getContext()).inflate(R.layout.tab1_item_view,null,false);
            return  new Tab1ItemViewholder(view);
        }else {
            return  null;
        }
    }

    @Override
    public void onSubBindViewHolder(@NonNull AdditionalViewholder viewholder, int position) {
        // Binding branches on the holder class created above rather than on the view type. A
        // holder of neither class gets only the tag and click listener at the end.
        NetTab1Data pageData=getData(position);
        if(viewholder instanceof Tab1TitleViewholder){
            Tab1TitleViewholder holder=(Tab1TitleViewholder)viewholder;
            holder.tvTitle.setText(pageData.getTitle());
            if( pageData.getLevel() == NetTab1Data.FREE){
                holder.tvMore.setVisibility( View.GONE);
                holder.flEmpty.setVisibility( View.GONE);
                holder.ivImg.setImageResource(R.mipmap.tab1_title_good_icon);
            }else if( pageData.getLevel() ==NetTab1Data.MY){
                holder.ivImg.setImageResource(R.mipmap.tab1_title1_icon);
                holder.tvMore.setVisibility( View.VISIBLE);
                // The placeholder gets the adapter as listener and the position as tag only while
                // the section is empty. Otherwise its listener is cleared, so a reused title row
                // does not keep a click target from an earlier empty section.
                if( pageData.isEmpty()  ) {
                    holder.flEmpty.setOnClickListener(this);
                    holder.flEmpty.setTag( position );
                    holder.flEmpty.setVisibility(View.VISIBLE);
                }else {
                    holder.flEmpty.setOnClickListener(null);
                    holder.flEmpty.setVisibility(View.GONE);
                }
            }
        }else if(viewholder instanceof Tab1ItemViewholder){
            Tab1ItemViewholder holder=(Tab1ItemViewholder)viewholder;
            // Radius type 1 gives the top shape with the divider, 2 gives the bottom shape without
            // it, and any other value gives the center shape with the divider.
            if( pageData.getRadiusType() ==1 ){
                holder.vLine.setVisibility( View.VISIBLE);
                holder.rlBg.setBackgroundResource(R.drawable.tab1_item_top_selector);
            }else if(  pageData.getRadiusType() ==2 ){
                holder.vLine.setVisibility( View.GONE);
                holder.rlBg.setBackgroundResource(R.drawable.tab1_item_bottom_selector);
            }else{
                holder.vLine.setVisibility( View.VISIBLE);
                holder.rlBg.setBackgroundResource(R.drawable.tab1_item_center_selector);
            }
            //titl
            holder.tvTitle.setText(pageData.getItemTitle());
            // The free row hides rating, labels and time here. However, setCompositionType runs
            // afterwards for every level, so it shows the labels again when the record has
            // composition types.
            if( pageData.getLevel() == NetTab1Data.FREE){
                holder.tvState.setText("免费") ;
                holder.rating.setVisibility( View.GONE );
                holder.tvLabel1.setVisibility( View.GONE);
                holder.tvLabel2.setVisibility( View.GONE);
                holder.tvLabel3.setVisibility( View.GONE);
                holder.tvClickBtn.setText("开始体验");
                holder. tvClickBtn .setBackgroundResource( R.drawable.tab1_item_watch_composition_select );
                holder.tvTime.setVisibility(View.GONE);
            }else if( pageData.getLevel() ==NetTab1Data.MY){
                // A completed composition shows the rating and the view button. Otherwise the row
                // shows the state label and the continue-writing button.
                if( pageData.isCompleteComposition() ){
                    holder.tvState.setVisibility( View.GONE );
                    holder.rating.setVisibility( View.VISIBLE );
                    holder.tvClickBtn.setText("查看作文");
                    holder. tvClickBtn .setBackgroundResource( R.drawable.tab1_item_watch_composition_select );
                    // Scores under 5 pass through unchanged, and scores of 5 or more are divided
                    // by ten. For example, 3 gives 0.3, which is under 0.5, so the rating is 3.0;
                    // 50 gives 5.0.
                    float rating1=pageData.getScore() /10f;
                    float rating;
                    if(rating1<0.5){
                        rating=rating1*10f;
                    }else{
                        rating=rating1;
                    }
                    holder.rating.setRating( rating);
                }else{
                    holder.tvState.setVisibility( View.VISIBLE );
                    holder.rating.setVisibility( View.GONE );
                    holder.tvClickBtn.setText("继续写作");
                    holder. tvClickBtn .setBackgroundResource( R.drawable.tab1_item_write_composition_selector );
                }
                holder.tvTime.setVisibility(View.VISIBLE);
                //时间
                holder.tvTime.setText(  Util.getTimeStateNew(pageData.getEdt() ));
            }
            //标签
            setCompositionType(pageData,holder);
            // isLast comes from the base adapter. Only the last row shows the bottom line view.
            if (isLast(position)) {
                holder. lastLineView.setVisibility(View.VISIBLE);
            } else {
                holder.lastLineView.setVisibility(View.GONE);
            }
        }
        // Runs for both row kinds, so title rows also carry their position as tag and share the
        // adapter as click listener.
        viewholder.itemView.setTag(position);
        viewholder.itemView.setOnClickListener(this);
    }

    /**
     * Shows up to three type labels in list order; only sizes 1 to 3 are handled, and for sizes 1
     * and 2 the unused labels are hidden.
     */
    public  void  setCompositionType(NetTab1Data pageData,Tab1ItemViewholder holder ){
        // The null check comes before the size check, so a record with no type list hides all
        // three labels.
        if( pageData.getCompositionType()== null || pageData.getCompositionType().size() ==0 ) {
            holder.tvLabel1.setVisibility( View.GONE);
            holder.tvLabel2.setVisibility( View.GONE);
            holder.tvLabel3.setVisibility( View.GONE);
        }else{
            switch (pageData.getCompositionType().size()){
                case 1:
                    holder.tvLabel1.setVisibility( View.VISIBLE);
                    holder.tvLabel1.setText(pageData.getCompositionType().get(0));
                    holder.tvLabel2.setVisibility( View.GONE);
                    holder.tvLabel3.setVisibility( View.GONE);
                    break;
                case 2:
                    holder.tvLabel1.setVisibility( View.VISIBLE);
                    holder.tvLabel2.setVisibility( View.VISIBLE);
                    holder.tvLabel1.setText( pageData.getCompositionType().get(0));
                    holder.tvLabel2.setText( pageData.getCompositionType().get(1));
                    holder.tvLabel3.setVisibility( View.GONE);
                    break;
                case 3:
                    holder.tvLabel1.setVisibility( View.VISIBLE);
                    holder.tvLabel2.setVisibility( View.VISIBLE);
                    holder.tvLabel3.setVisibility( View.VISIBLE);
                    holder.tvLabel1.setText( pageData.getCompositionType().get(0));
                    holder.tvLabel2.setText( pageData.getCompositionType().get(1));
                    holder.tvLabel3.setText( pageData.getCompositionType().get(2));
                    break;
            }

        }
    }
    @Override
    public int getItemLayoutId() {
        // Returns 0. This adapter inflates its two layouts per view type in onSubCreateViewHolder.
        return 0;
    }
}
