/*
 * Shows NetBuyData.GoodsBean items as picture cards one third of the list's width, sized from the
 * list passed to setRecyclerView. Each bind sets the card size and price-label offset, loads the
 * picture with Glide using a CenterInside transform, fills the price and description texts, and
 * tags the card with its position for this adapter's click listener.
 */
package com.mitenia.sesame.composition.myPage.adapter;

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
import com.mitenia.sesame.composition.myPage.data.NetBuyData;
import com.mitenia.sesame.composition.myPage.holder.VipPriceHolder;

public class VipPriceAdapter extends BaseRecycleAdapter<VipPriceHolder, NetBuyData.GoodsBean> {
    private RelativeLayout.LayoutParams layoutParams,params;
    private RecyclerView recyclerView;
    private int  itemWidth=0,itemHeight=0;
    /**
     * Card height as a multiple of card width.
     */
    private float wh=1.27f;
    private RequestOptions roundedCornersOptions ;
    public VipPriceAdapter(Context mContext) {
        super(mContext);
        roundedCornersOptions=new RequestOptions();
        roundedCornersOptions.transform(new CenterInside());
    }
    @NonNull
    @Override
    public VipPriceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipPriceHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull VipPriceHolder holder, int position) {
        // Width is read from the list on each bind until it has been laid out and reads non-zero.
        if(recyclerView!=null) {
            itemWidth = recyclerView.getWidth()/3;
            if(itemWidth>0) {
                recyclerView=null;
            }
        }
        NetBuyData.GoodsBean goodsBean = getData(position);
        layoutParams = (RelativeLayout.LayoutParams) holder.rlView.getLayoutParams();
        // Ten percent of the third is split into side margins. A 900 px list gives itemWidth 300,
        // margin 30, a 270x342 card with 15 px each side, and a price top margin of 215. With an
        // odd margin, such as 31, integer halving leaves one pixel of the third unused.
        int margin= (int) (itemWidth*0.1);
        layoutParams.width=itemWidth-margin;
        layoutParams.height= (int) (layoutParams.width*wh);
        layoutParams.leftMargin=margin/2;
        layoutParams.rightMargin=margin/2;
        params= (RelativeLayout.LayoutParams) holder.tvPrice.getLayoutParams();
        params.topMargin= (int) (0.63*layoutParams.height);
        Glide.with(getContext()).load(goodsBean.getPic()).apply(roundedCornersOptions).into(holder.ivImg);
        // Original price and current price get their own prefixes; tdesc and desc2 go to separate
        // views.
        holder.tvOriginPrice.setText("原价￥"+goodsBean.getOprice());
        holder.tvPrice.setText("￥"+goodsBean.getPrice());
        holder.tvDesc.setText(goodsBean.getTdesc());
        holder.tvDesc2.setText(goodsBean.getDesc2());
        holder.rlView.setOnClickListener(this);
        holder.rlView.setTag(position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.vip_price_item;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
