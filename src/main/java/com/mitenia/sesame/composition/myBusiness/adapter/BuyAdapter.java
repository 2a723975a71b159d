/*
 * Binds NetBuyData.GoodsBean items into a two-column grid of product cards showing image, current
 * and original price, and a description. The constructor converts fixed dp margins to pixels once.
 * Each bind sizes a card from half of the RecyclerView's width, which setRecyclerView must supply
 * first. Card and checkbox clicks are sent to the adapter itself, with the position stored as the
 * view tag.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.mitenia.sesame.composition.myBusiness.data.NetBuyData;
import com.mitenia.sesame.composition.myBusiness.holder.BuyViewHolder;

public class BuyAdapter extends BaseRecycleAdapter<BuyViewHolder, NetBuyData.GoodsBean> {


    private int viewWidth;
    private int itemWidth;
    private int left;
    private int rightCenter;
    private int leftCenter;
    private int right;
    private int top;
    private int bottom;
    private RequestOptions roundedCornersOptions;
    private int itemHeight;

    public BuyAdapter(Context context) {
        super(context);
        // Outer edges get 10dp and the inner gap 7dp per side, giving 14dp between the two
        // columns.
        left = PxUtis.dipTopx(context,10);
        right = PxUtis.dipTopx(context,10);
        leftCenter = rightCenter = PxUtis.dipTopx(context,7);
        top = PxUtis.dipTopx(context,20);
        bottom = PxUtis.dipTopx(context,15);
        roundedCornersOptions=new RequestOptions();
        roundedCornersOptions.transform(new CenterInside());

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.buy_lesson_item;
    }

    @NonNull
    @Override
    public BuyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return new BuyViewHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull BuyViewHolder holder, int position) {
        // Width is read once, on the first bind after setRecyclerView at which the list has a
        // width; the reference is then dropped. While the list is not laid out yet, getWidth() is
        // 0 and it is read again on the next bind.
        if(viewWidth == 0 && recyclerView != null){
            viewWidth = recyclerView.getWidth();
            itemWidth = viewWidth/2;
            // Example: a 1080px list gives itemWidth 540 and itemHeight (int)(469.8) = 469; until
            // a width is read, both stay 0.
            itemHeight = (int) (itemWidth*0.87f);
            if (viewWidth != 0) {
                recyclerView = null;
            }
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rlLayout.getLayoutParams();
        // Even positions are the left column. At density 3 the margins are 30 and 21, so the width
        // is 540 - 30 - 21 = 489 and the height is 469 - 51 = 418; the height subtracts the
        // horizontal margins too.
        if(position%2 == 0){
            params.leftMargin = left;
            params.rightMargin = rightCenter;
            params.width = itemWidth - left - rightCenter;
            params.height = itemHeight - left - rightCenter;
        }else{
            params.leftMargin = leftCenter;
            params.rightMargin = right;
            params.width = itemWidth - right - leftCenter;
            params.height = itemHeight - right - leftCenter;
        }
        // Only positions 0 and 1, the first row, get the top margin.
        if(position == 1 || position == 0){
            params.topMargin = top;
        }else{
            params.topMargin = 0;
        }
        NetBuyData.GoodsBean item = getData(position);
        Glide.with(getContext()).load(item.getPic()).apply(roundedCornersOptions).into(holder.ivImg);
        holder.tvDiscountPrice.setText(String.valueOf(item.getPrice()));
        holder.tvOriginPrice.setText(String.valueOf(item.getOprice()));
        String text = item.getTdesc();
        // desc2 is appended after a full-width comma only when it is non-empty.
        if(!TextUtils.isEmpty(item.getDesc2())){
            text = text +"，" +item.getDesc2();
        }
        holder.tvDesc.setText(text);
        holder.itemView.setTag(position);
        holder.rlLayout.setOnClickListener(this);
        // The click handler reads the position from these tags.
        holder.rlLayout.setTag(position);
        holder.cbCheckBox.setOnClickListener(this);
        holder.cbCheckBox.setTag(position);
    }

    private RecyclerView recyclerView;
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
