/*
 * Binds NetBuyData.GoodsBean items into BuyViewHolder rows laid out as two columns, with even
 * positions on the left and odd on the right and each item sized from half the list width.
 * setRecyclerView supplies the list whose width sizes the cells. Each bind loads the picture with
 * Glide, fills the price and description texts, and tags the clickable views with the position for
 * this adapter's click listener.
 */
package com.mitenia.sesame.composition.myPage.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.myPage.data.NetBuyData;
import com.mitenia.sesame.composition.myPage.holder.BuyViewHolder;

public class BuyAdapter extends BaseRecycleAdapter<BuyViewHolder, NetBuyData.GoodsBean> {
    /**
     * Margin sizes set in the constructor: outer edges (left, right), the gutter between columns
     * (leftCenter equals rightCenter) and the first-row top gap.
     */
    private int left,right,top,bottom,rightCenter,leftCenter;
    private int itemWidth;
    private int itemHeight;
    private RecyclerView recyclerView;
    private int viewWidth;
    private int defaultTop;
    private RequestOptions roundedCornersOptions;
    public BuyAdapter(Context mContext){
        super(mContext);
        left = PxUtis.dipTopx(mContext,10);
        right=PxUtis.dipTopx(mContext,10);
        rightCenter=PxUtis.dipTopx(mContext,7);
        leftCenter= rightCenter;
        top=PxUtis.dipTopx(mContext,20);
        bottom=PxUtis.dipTopx(mContext,15);
        roundedCornersOptions =new RequestOptions();
        roundedCornersOptions.transform(new CenterInside());
    }
    @NonNull
    @Override
    public BuyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BuyViewHolder holder = new BuyViewHolder(getView());
        // Read from a newly created holder, before any bind changes its topMargin, so later rows
        // can be reset to the layout's own top margin when holders are reused.
        defaultTop = ((LinearLayout.LayoutParams) holder.rlLayout.getLayoutParams()).topMargin;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BuyViewHolder holder, int position) {
        // Sizes are computed once. The list reference is cleared only after it reports a non-zero
        // width, so binds before layout try again. A 1000 px list gives itemWidth 500 and
        // itemHeight 435.
        if(viewWidth==0){
            if(recyclerView!=null) {
                viewWidth = recyclerView.getWidth();
                itemWidth = viewWidth / 2;
                itemHeight = (int) (itemWidth * 0.87f);//高为宽的0.87
                if (viewWidth != 0) {
                    recyclerView = null;
                }
            }
        }
        LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) holder.rlLayout.getLayoutParams();
        // Parity picks the column. The height subtracts the same horizontal margins as the width.
        // With margins of 30 and 21 px, a 500x435 cell becomes 449x384 in either column.
        if(position%2==0){
            rl.leftMargin=left;
            rl.rightMargin=rightCenter;
            rl.width = itemWidth -left-rightCenter;
            rl.height=itemHeight-left-rightCenter;
        }else {
            rl.leftMargin=leftCenter;
            rl.rightMargin=right;
            rl.width = itemWidth -right-leftCenter;
            rl.height=itemHeight-right-leftCenter;
        }
        // Only the first row gets the extra top margin; other positions get the layout's own
        // topMargin.
        if(position==1||position==0) {
            rl.topMargin=top;
        } else {
            rl.topMargin=defaultTop;
        }
        NetBuyData.GoodsBean goodsBean = getData(position);
        Glide.with(getContext()).load(goodsBean.getPic()).apply(roundedCornersOptions).into(holder.ivImg);
        holder.tvDiscountPrice.setText(String.valueOf(goodsBean.getPrice()));
        holder.tvOriginPrice.setText(String.valueOf(goodsBean.getOprice()));
        holder.tvDesc.setText(goodsBean.getTdesc()+","+goodsBean.getDesc2());
        // The position tags let the shared click listener map a clicked view back to its item.
        holder.itemView.setTag(position);
        holder.rlLayout.setOnClickListener(this);
        holder.rlLayout.setTag(position);
        holder.cbCheckBox.setOnClickListener(this);
        holder.cbCheckBox.setTag(position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.buy_lesson_item;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
