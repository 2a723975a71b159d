/*
 * Shows NetBuyData.DiscountBean items as cells one third of the list's width, sized from the list
 * given to setRecyclerView. Each cell shows the month count and the discount, and is tagged with
 * its position for this adapter's click listener.
 */
package com.mitenia.sesame.composition.myPage.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.myPage.data.NetBuyData;
import com.mitenia.sesame.composition.myPage.holder.VipMonthHolder;

public class VipMonthAdapter extends BaseRecycleAdapter<VipMonthHolder, NetBuyData.DiscountBean> {
    /**
     * Scratch references reused on every bind; they hold no state between items.
     */
    private RelativeLayout.LayoutParams layoutParams,params;
    private RecyclerView recyclerView;
    private int  itemWidth=0;
    /**
     * Cell height as a fraction of itemWidth.
     */
    private float rate=0.63f;

    public VipMonthAdapter(Context mContext) {
        super(mContext);
    }
    @NonNull
    @Override
    public VipMonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipMonthHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull VipMonthHolder holder, int position) {
        // Measured on the first bind after setRecyclerView at which the list has a width;
        // until then the list is kept and measured again on later binds.
        if(recyclerView!=null && recyclerView.getWidth()>0) {
            itemWidth = recyclerView.getWidth()/3;
            recyclerView=null;
        }
        NetBuyData.DiscountBean discount = getData(position);
        layoutParams = (RelativeLayout.LayoutParams) holder.rlView.getLayoutParams();
        // The 30 px width cut matches the two 15 px margins, so each cell fills its third exactly.
        // A 900 px list gives itemWidth 300, a 270x189 cell, and a tvMonth top margin of 37.
        layoutParams.width=itemWidth-30;
        layoutParams.leftMargin=15;
        layoutParams.rightMargin=15;
        layoutParams.height= (int) (rate*itemWidth);
        params= (RelativeLayout.LayoutParams) holder.tvMonth.getLayoutParams();
        params.topMargin= (int) (0.2*layoutParams.height);
        holder.tvMonth.setText(discount.getTmonth()+"个月");
        // The discount is multiplied by 10.0 before the 折 suffix, so the text follows Java's
        // double-to-string form.
        holder.tvDiscount.setText(discount.getDiscount()*10.0+"折");
        holder.rlView.setOnClickListener(this);
        holder.rlView.setTag(position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.vip_month_item;
    }


    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
