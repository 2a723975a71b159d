/*
 * Binds a vertical list of subcategories, each with a wide picture loaded through Glide, its name
 * and introduction, and a section title shown only on items flagged as titles. Taps are taken on
 * the row layout rather than the whole item view, with the position as tag. Two divider views swap
 * at the end of the list: the last row shows one, and every other row shows the other.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.Tab2lineViewholder;
import com.mitenia.sesame.composition.data.net.NetSubcateData;

public class Tab2LineAdapter extends BaseRecycleAdapter<Tab2lineViewholder, NetSubcateData> {

    /**
     * Shared options set up once in the constructor: center crop, 40-pixel rounded corners and a
     * placeholder image.
     */
    private RequestOptions roundedCornersOptions = new RequestOptions();

    public Tab2LineAdapter(Context context) {
        super(context);
        RoundedCorners roundedCorners = new RoundedCorners(40);
        roundedCornersOptions.transform(new MultiTransformation(new CenterCrop(), roundedCorners)).placeholder(R.mipmap.default_h_icon);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tab2_line_item;
    }

    @NonNull
    @Override
    public Tab2lineViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Tab2lineViewholder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull Tab2lineViewholder viewholder, int i) {
        final NetSubcateData data = getData(i);
        // This base path for wide pictures differs from the one Tab2InnerAdapter uses with the
        // same picture field.
        Glide.with(getContext())
                .load("http://res.app.example/pic/zuowen_picwidth/" + data.getSubcatePicUrl())
                .apply(roundedCornersOptions)
                .into(viewholder.ivImg);
        // Visibility is set in both branches because holders are recycled; otherwise a title left
        // visible would show on later non-title rows.
        if(data.isTitle()){
            viewholder.title.setVisibility(View.VISIBLE);
            viewholder.title.setText(data.getTitle());
        }else{
            viewholder.title.setVisibility(View.GONE);
        }
        viewholder.tvCategory.setText(data.getSubcateName());
        viewholder.tvDesc.setText(data.getSubcateIntro());
        viewholder.rlLayout.setOnClickListener(this);
        viewholder.rlLayout.setTag(i);
        // Exactly one of the two dividers is visible on every row, selected by whether this is the
        // last position.
        if(isLast(i)){
            viewholder.vLine.setVisibility(View.VISIBLE);
            viewholder.vLine1.setVisibility(View.GONE);
        }else{
            viewholder.vLine1.setVisibility(View.VISIBLE);
            viewholder.vLine.setVisibility(View.GONE);
        }
    }

}
