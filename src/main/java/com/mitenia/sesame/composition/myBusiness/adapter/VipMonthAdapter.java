/*
 * Shows membership purchase options from NetBuyData.DiscountBean as cards sized to a third of the
 * list width. setRecyclerView has to be called with the list. The first bind after that call that
 * finds a positive width fixes itemWidth and drops the list reference. Every bind then derives the
 * card size and text position from that width. Card clicks go to the adapter itself, with the
 * position stored as the view tag.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.myBusiness.data.NetBuyData;
import com.mitenia.sesame.composition.myBusiness.holder.VipMonthHolder;

public class VipMonthAdapter extends BaseRecycleAdapter<VipMonthHolder, NetBuyData.DiscountBean> {

    private RecyclerView recyclerView;
    private int itemWidth = 0;
    /**
     * Card height as a fraction of itemWidth.
     */
    private float rate = 0.63f;
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout.LayoutParams params;

    public VipMonthAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VipMonthHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VipMonthHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull VipMonthHolder viewHolder, int i) {
        // 首次绑定时按列表宽度三等分计算item宽度
        if(recyclerView != null) {
            // Before layout the list's width is 0, so the reference is kept and the width is read
            // again on the next bind. Until setRecyclerView is called, itemWidth stays 0.
            itemWidth = recyclerView.getWidth() / 3;
            if (itemWidth > 0) {
                recyclerView = null;
            }
        }

        NetBuyData.DiscountBean monthItem = getData(i);

        layoutParams = (RelativeLayout.LayoutParams) viewHolder.rlView.getLayoutParams();
        // With a 900 px list, itemWidth is 300, giving a 270 px card with 15 px margins, a height
        // of (int)(300*0.63) = 189, and a month text top margin of 37.
        layoutParams.width = itemWidth - 30;
        layoutParams.leftMargin = 15;
        layoutParams.rightMargin = 15;

        layoutParams.height = (int) (itemWidth * rate);
        params = (RelativeLayout.LayoutParams) viewHolder.tvMonth.getLayoutParams();
        params.topMargin = (int) (layoutParams.height * 0.2);


        viewHolder.tvMonth.setText(monthItem.getTmonth() + "个月");
        viewHolder.tvDiscount.setText(monthItem.getDiscount() * 10.0 + "折");

        viewHolder.rlView.setOnClickListener(this);
        viewHolder.rlView.setTag(i);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.vip_month_item;
    }

}
