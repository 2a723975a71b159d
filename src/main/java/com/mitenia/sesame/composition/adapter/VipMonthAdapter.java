/*
 * Shows purchasable month tiers as cards sized from the list's width. After setRecyclerView,
 * onBindViewHolder takes a third of the list width as the per-card width and lays out each card
 * and its month label from it. It then fills in the month count and discount. Taps on a card reach
 * this adapter as listener, with the position as the view's tag.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.VipMonthHolder;
import com.mitenia.sesame.composition.data.net.NetBuyData;

public class VipMonthAdapter extends BaseRecycleAdapter<VipMonthHolder, NetBuyData.DiscountBean> {

    private int itemWidth = 0;

    private RecyclerView recyclerView;

    private RelativeLayout.LayoutParams layoutParams;

    private RelativeLayout.LayoutParams params;

    private float rate = 0.63f;

    public VipMonthAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public VipMonthHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VipMonthHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull VipMonthHolder handler, int position) {
        // Width is read once on the first bind after setRecyclerView at which the list has a
        // width, then the reference is dropped; until then itemWidth is 0 and items get negative
        // width.
        if (recyclerView != null) {
            itemWidth = recyclerView.getWidth() / 3;
            if (itemWidth > 0) {
                recyclerView = null;
            }
        }
        NetBuyData.DiscountBean bean = getData(position);
        layoutParams =  (RelativeLayout.LayoutParams) handler.rlView.getLayoutParams();
        // The card plus its two 15 px margins fills itemWidth. A 1080 px list gives itemWidth 360,
        // a 330 px card and a height of (int)(0.63 * 360) = 226.
        layoutParams.width = itemWidth - 30;
        layoutParams.leftMargin = 15;
        layoutParams.rightMargin = 15;
        layoutParams.height = (int)(rate * itemWidth);
        params =  (RelativeLayout.LayoutParams) handler.tvMonth.getLayoutParams();
        // A fifth of the card height, which is 45 px for that 226 px card.
        params.topMargin = (int) (layoutParams.height * 0.2);
        handler.tvMonth.setText(bean.getTmonth() + "个月");
        // A discount of 0.8 would show as 8.0折, since the product is a double.
        handler.tvDiscount.setText(bean.getDiscount() * 10.0 + "折");
        handler.rlView.setOnClickListener(this);
        handler.rlView.setTag(position);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.vip_month_item;
    }
}
