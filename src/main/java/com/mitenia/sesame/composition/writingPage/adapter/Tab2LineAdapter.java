/*
 * Binds NetSubcateData rows into a RecyclerView list. Each row shows a remotely loaded picture,
 * the subcategory name and intro, an optional header title and one of two divider views. The Glide
 * options are built once in the constructor and reused on every bind, so all rows share the same
 * crop, corner and placeholder settings. Row taps are not handled in this class. The row layout
 * gets the adapter itself as its click listener and its position as its tag, so the shared onClick
 * can look up the tapped item.
 */
package com.mitenia.sesame.composition.writingPage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.mitenia.sesame.composition.writingPage.data.NetSubcateData;
import com.mitenia.sesame.composition.writingPage.holder.Tab2lineViewholder;

public class Tab2LineAdapter extends BaseRecycleAdapter<Tab2lineViewholder, NetSubcateData> {

    private RequestOptions roundedCornersOptions;

    public Tab2LineAdapter(Context context) {
        super(context);
        roundedCornersOptions =  new RequestOptions();
        // Glide's RoundedCorners radius is in pixels, so 1 gives only a slightly rounded edge.
        // CenterCrop comes first in the MultiTransformation, so the corners are cut on the already
        // cropped bitmap.
        int radius = 1;
        //将图片变成的圆角
        RoundedCorners roundedCorners = new RoundedCorners(radius);

        //通过RequestOptions扩展功能
        roundedCornersOptions.transform(new MultiTransformation<Bitmap>(new CenterCrop(), roundedCorners))
                .placeholder(R.mipmap.default_h_icon);
    }

    @NonNull
    @Override
    public Tab2lineViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Tab2lineViewholder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull Tab2lineViewholder viewHolder, int position) {
        NetSubcateData data = getData(position);
        // Only subcatePicUrl varies. It is appended to a fixed base address, so it has to be a
        // path relative to that base rather than a full address.
        Glide.with(getContext())
                .load("http://res.example/pic/zuowen_picwidth/"+data.getSubcatePicUrl())
                .apply(roundedCornersOptions)
                .into(viewHolder.ivImg);
        // Both branches set visibility because recycled holders keep the state of the row they
        // showed before. GONE, rather than INVISIBLE, stops a hidden title from taking space.
        if (data.isTitle()){
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(data.getTitle());
        } else{
            viewHolder.title.setVisibility(View.GONE);
        }
        viewHolder.tvCategory.setText(data.getSubcateName());
        viewHolder.tvDesc.setText(data.getSubcateIntro());
        viewHolder.rlLayout.setOnClickListener(this);
        // The shared click handler reads this tag to find which item was tapped. It is rewritten
        // on every bind because holders are reused for other positions.
        viewHolder.rlLayout.setTag(position);

        // isLast picks the divider: the last row shows vLine and every other row shows vLine1.
        // Each branch hides the other view, so a recycled holder never shows both.
        if (isLast(position)){
            viewHolder.vLine.setVisibility(View.VISIBLE);
            viewHolder.vLine1.setVisibility(View.GONE);
        } else{
            viewHolder.vLine1.setVisibility(View.VISIBLE);
            viewHolder.vLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tab2_line_item;
    }
}
