/*
 * Shows NetMyCompositionData items as the user's compositions. Each row has a remote picture, a
 * title, labels, a formatted time and a button. An item with status "writing" shows a
 * continue-writing button and a state label; any other status shows a view button and a star
 * rating. radiusType picks a top, bottom or center background, the last row swaps its separator
 * line, and each row reports both clicks and long clicks with its position tag.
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
import com.mitenia.sesame.composition.adapterholder.Tab4Viewholder;
import com.mitenia.sesame.composition.data.net.NetMyCompositionData;
import com.mitenia.sesame.composition.util.Util;

public class MyCompositionAdapter extends BaseRecycleAdapter<Tab4Viewholder, NetMyCompositionData> {

    private RequestOptions roundedCornersOptions;

    /**
     * Like LevelAdapter, a center crop with 20 px rounded corners and a placeholder are built once
     * and reused for every row.
     */
    public MyCompositionAdapter(Context context) {
        super(context);
        roundedCornersOptions = new RequestOptions();
        RoundedCorners roundedCorners= new RoundedCorners(20);
        roundedCornersOptions.transform(new MultiTransformation(new CenterCrop(), roundedCorners))
                .placeholder(R.mipmap.default_error_icon);

    }

    @NonNull
    @Override
    public Tab4Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Tab4Viewholder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull Tab4Viewholder holder, int position) {
        NetMyCompositionData data = getData(position);
        Glide.with(getContext()).load("http://res.media-host.example/pic/zuowen_pic/" + data.getLevelPicUrl()).apply(this.roundedCornersOptions).into(holder.ivImg);

        holder.tvTitle.setText(data.getTitle());

        // The comparison is written as "writing".equals(...), so a null status takes the else
        // branch instead of throwing.
        if ("writing".equals(data.getStatus())) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvClickBtn.setBackgroundResource(R.drawable.tab1_item_write_composition_selector);
            holder.tvClickBtn.setText("继续写作");
            holder.rating.setVisibility(View.GONE);
        } else {
            holder.tvClickBtn.setBackgroundResource(R.drawable.tab1_item_watch_composition_select);
            holder.tvState.setVisibility(View.GONE);
            holder.tvClickBtn.setText("查看作文");
            holder.rating.setVisibility(View.VISIBLE);
            // Rating scaling: a raw 40 shows 4.0 stars, and a raw 2 becomes 0.2 and then 2.
            float star = ((float)data.getStar()) / 10.0f;
            if(star < 0.5){
                star = star * 10;
            }
            holder.rating.setRating(star);
        }

        // Util.getTimeStateNew formats the edt value into the shown time text.
        holder.tvTime.setText(Util.getTimeStateNew(data.getEdt()));

        holder.tvLabel1.setText(data.getCateName());
        holder.tvLabel2.setText(data.getSubcateName());
        holder.tvLabel3.setText(data.getLevelName());

        // Type 1 uses the top background, type 2 the bottom one, and any other value the center
        // one.
        if(data.getRadiusType() == 1){
            holder.rlBg.setBackgroundResource(R.drawable.tab1_item_top_selector);
        }else if(data.getRadiusType() == 2){
            holder.rlBg.setBackgroundResource(R.drawable.tab1_item_bottom_selector);
        }else{
            holder.rlBg.setBackgroundResource(R.drawable.tab1_item_center_selector);
        }

        // The last row hides vLine and shows vLine1; every other row does the reverse.
        if(isLast(position)){
            holder.vLine.setVisibility(View.GONE);
            holder.vLine1.setVisibility(View.VISIBLE);
        }else{
            holder.vLine1.setVisibility(View.GONE);
            holder.vLine.setVisibility(View.VISIBLE);
        }

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // The long click listener shares the position tag with the click listener, so both can
        // find the item.
        holder.itemView.setOnLongClickListener(this);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tab4_item_view;
    }
}
