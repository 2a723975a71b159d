/*
 * Fills the user's composition list on a base recycler adapter. Each row loads a level picture
 * using rounded, center-cropped options built once in the constructor. It then shows the title,
 * status, star rating, edit time and three category labels, plus a background shape chosen by the
 * record's radius type. Each row is tagged with its position and given the adapter itself as both
 * click and long-click listener.
 */
package com.mitenia.sesame.composition.homePage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.homePage.data.NetMyCompositionData;
import com.mitenia.sesame.composition.myPage.holder.Tab4Viewholder;

public class MyCompositionAdapter extends BaseRecycleAdapter<Tab4Viewholder, NetMyCompositionData> {

    private  RequestOptions roundedCornersOptions;

    public MyCompositionAdapter(Context context) {
        super(context);
        // The options are built once and reused for every row. Center crop runs first, then the
        // corners are rounded with a radius of 20 pixels, and a placeholder image shows while
        // loading.
        roundedCornersOptions = new RequestOptions();
        RoundedCorners roundedCorners=new RoundedCorners( 20 );
        RequestOptions options = roundedCornersOptions.transform(new MultiTransformation(new CenterCrop(), roundedCorners));
        roundedCornersOptions=options.placeholder(R.mipmap.default_error_icon );
    }

    @NonNull
    @Override
    public Tab4Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Tab4Viewholder(getView());
    }

    @Override
    public int getItemLayoutId() {
            return R.layout.tab4_item_view;
    }

    @Override
    public void onBindViewHolder(@NonNull Tab4Viewholder viewholder, int position) {
        // The picture path from the record is appended to a fixed base address. A null path would
        // be appended as the text null.
        NetMyCompositionData composition = getData(position);
        //图片
        Glide.with(getContext())
                .load("http://res.media-host.example/pic/zuowen_pic/" + composition.getLevelPicUrl())
                .apply(roundedCornersOptions)
                .into( viewholder.ivImg );


        //titl
        viewholder.tvTitle.setText(composition.getTitle());
        // Only the status "writing" counts as unfinished. Every other value, null included, takes
        // the finished branch with its rating and view button.
        if( "writing".equals( composition.getStatus() ) ){
            viewholder.tvState.setVisibility( View.VISIBLE );
            viewholder.tvClickBtn.setBackgroundResource( R.drawable.tab1_item_write_composition_selector );
            viewholder.tvClickBtn.setText("继续写作");
            viewholder.rating.setVisibility( View.GONE );
        }else{
            viewholder.tvClickBtn.setBackgroundResource( R.drawable.tab1_item_watch_composition_select );
            viewholder.tvState.setVisibility( View.GONE );
            viewholder.tvClickBtn.setText("查看作文");
            viewholder.rating.setVisibility( View.VISIBLE );
            // Star values under 5 are kept as they are, and values of 5 or more are divided by
            // ten. For example, 2 gives 0.2, so the rating is 2.0; 40 gives 4.0.
            float rating1=composition.getStar() /10f;
            float rating;
            if(rating1<0.5){
                rating=rating1*10f;
            }else{
                rating=rating1;
            }
            viewholder.rating.setRating( rating);
        }
        //时间
        viewholder.tvTime.setText(Util.getTimeStateNew(composition.getEdt() ));
        //标签
        viewholder.tvLabel1.setText(composition.getCateName());
        // These labels, like the first, are set without changing their visibility. An empty or
        // null name therefore leaves a blank label that still shows.
        viewholder.tvLabel2.setText(composition.getSubcateName());
        viewholder.tvLabel3.setText(composition.getLevelName());


        if (composition.getRadiusType() == 1) {
            viewholder.rlBg.setBackgroundResource( R.drawable.tab1_item_top_selector );
        } else {
            if  (composition.getRadiusType() == 2) {
                viewholder.rlBg.setBackgroundResource( R.drawable.tab1_item_bottom_selector );
            }else {
                viewholder.rlBg.setBackgroundResource( R.drawable.tab1_item_center_selector );
            }
        }
        // isLast comes from the base adapter. The last row swaps the normal divider for the
        // alternate line view.
        if (isLast(position)) {
            viewholder.vLine.setVisibility(View.GONE);
            viewholder.vLine1.setVisibility(View.VISIBLE);
        } else {
            viewholder.vLine1.setVisibility(View.GONE);
            viewholder.vLine.setVisibility(View.VISIBLE);
        }
        viewholder.itemView.setTag(position);
        viewholder.itemView.setOnClickListener(this);
        viewholder.itemView.setOnLongClickListener( this);
    }
}
