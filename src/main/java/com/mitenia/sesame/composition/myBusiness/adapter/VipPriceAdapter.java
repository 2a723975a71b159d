/*
 * Binds goods items into cards that are each a third of the RecyclerView's width. A 10% gap is
 * taken off that third and split into side margins, and the card height follows from a fixed
 * ratio. Images load through Glide with CenterInside, and the card root sends its clicks to the
 * adapter with its position as tag.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.myBusiness.data.NetBuyData;
import com.mitenia.sesame.composition.myBusiness.holder.VipPriceHolder;

public class VipPriceAdapter extends BaseRecycleAdapter<VipPriceHolder, NetBuyData.GoodsBean> {
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Height-to-width ratio of a card: height = width * 1.27.
     */
    private float wh=1.27f;
    private RecyclerView recyclerView;
    private RequestOptions roundedCornersOptions = new RequestOptions();
    /**
     * Reused on every bind; they only ever hold the last bound holder's params, which are edited
     * in place.
     */
    private RelativeLayout.LayoutParams layoutParams,params;

    public VipPriceAdapter(Context context) {
        super(context);
        roundedCornersOptions.transform(new CenterInside());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.vip_price_item;
    }

    @NonNull
    @Override
    public VipPriceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipPriceHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull VipPriceHolder holder, int position) {
        if (recyclerView!=null){
            // The width is measured from the first bind after setRecyclerView at which the list
            // has a width, and the reference is then dropped; until setRecyclerView is called
            // itemWidth stays 0 and every card gets zero size.
            itemWidth=recyclerView.getWidth()/3;
            if (itemWidth>0){
                recyclerView =null;
            }
        }
        NetBuyData.GoodsBean data = getData(position);
        layoutParams = (RelativeLayout.LayoutParams) holder.rlView.getLayoutParams();
        // For a 900 px list: itemWidth 300, m 30, card width 270, height (int)(270*1.27)=342, and
        // margins 15 each, so card plus margins fill 300.
        int m=((int) (itemWidth * 0.1));
        layoutParams.width=itemWidth-m;
        layoutParams.height=(int)(layoutParams.width*wh);
        layoutParams.leftMargin=layoutParams.rightMargin=m/2;
        params = (RelativeLayout.LayoutParams) holder.tvPrice.getLayoutParams();
        // Puts the price 63% of the way down the card: 342*0.63 gives a top margin of 215.
        params.topMargin=(int) (layoutParams.height*0.63);
        Glide.with(getContext()).load(data.getPic()).apply(roundedCornersOptions).into(holder.ivImg);
        holder.tvOriginPrice.setText("原价￥"+ data.getOprice());
        holder.tvPrice.setText("￥"+data.getPrice());
        holder.tvDesc.setText(data.getTdesc());
        holder.tvDesc2.setText(data.getDesc2());
        holder.rlView.setOnClickListener(this);
        // The tag is rewritten on every bind, so a recycled view carries its current position.
        holder.rlView.setTag(position);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
