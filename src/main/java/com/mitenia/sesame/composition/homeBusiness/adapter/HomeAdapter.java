/*
 * Binds one essay record per row of a rounded card list. `convert` first picks the card background
 * and divider from the row position. It then chooses between an in-progress layout and a finished
 * layout with a star rating, based on the status string. Last it fills the title, edit time and
 * three optional category labels. Each visibility it changes is set on every path, because
 * `BaseQuickAdapter` reuses holders across rows.
 */
package com.mitenia.sesame.composition.homeBusiness.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;

/**
 *
 *@Desc: 首页作文
 */
public class HomeAdapter extends BaseQuickAdapter<NetCompositionData, BaseViewHolder> {


    /**
     * Passes null as the initial data, which `BaseQuickAdapter` replaces with an empty list, so
     * rows appear only once data is supplied later.
     */
    public HomeAdapter(int layoutResId) {
        super(layoutResId,null);
    }

    /**
     * Position 0 always takes the top branch. A one-item list therefore gets the top background
     * with `vLine` visible, never the bottom style. With three items, positions 0, 1 and 2 get
     * top, center and bottom.
     */
    @Override
    protected void convert(BaseViewHolder holder, NetCompositionData item) {
        //根据position判断是否为第一个或最后一个 第一个添加头部，最后一个添加底部

        if (holder.getLayoutPosition() == 0) {
            // Set up the first item.
            holder.getView(R.id.vLine).setVisibility(View.VISIBLE);
            holder.setBackgroundRes(R.id.rl_bg,R.drawable.tab1_item_top_selector);
        }  else if(getData().size() == holder.getLayoutPosition()+1) {
            holder.getView(R.id.vLine).setVisibility(View.GONE);
            holder.setBackgroundRes(R.id.rl_bg,R.drawable.tab1_item_bottom_selector);
        }else {
            holder.getView(R.id.vLine).setVisibility(View.VISIBLE);
            holder.setBackgroundRes(R.id.rl_bg,R.drawable.tab1_item_center_selector);
        }

        holder.setText(R.id.tv_title,item.getTitle());

        // `"writing".equals` tolerates a null status; null and any other value fall through to the
        // finished layout.
        if ("writing".equals(item.getStatus())){
            //status字段值为writing 显示继续写作

            holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);

            holder.getView(R.id.rating).setVisibility(View.GONE);

            holder.setText(R.id.tv_click_btn,"继续写作")
                    .setBackgroundRes(R.id.tv_click_btn,R.drawable.tab1_item_write_composition_selector);
        }else {
            //status 值不为为writing 查看作文

            holder.getView(R.id.tv_state).setVisibility(View.GONE);

            holder.getView(R.id.rating).setVisibility(View.VISIBLE);

            holder.setText(R.id.tv_click_btn,"查看作文")
                    .setBackgroundRes(R.id.tv_click_btn,R.drawable.tab1_item_watch_composition_select);

            // A value of 35 gives 3.5 stars. A value of 4 gives 0.4, which is below 0.5, so the
            // next line multiplies it back to 4.0.
            float starNum = item.getStar() / 10.0f;

            starNum = starNum < 0.5 ? starNum * 10 : starNum;

            ((BaseRatingBar)holder.getView(R.id.rating)).setRating(starNum);
        }

        holder.getView(R.id.tvTime).setVisibility(View.VISIBLE);

        holder.setText(R.id.tvTime, Util.getTimeStateNew(item.getEdt()));



        if (!TextUtils.isEmpty(item.getCateName())) {
            holder.getView(R.id.tv_label1).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_label1, item.getCateName());
        } else holder.getView(R.id.tv_label1).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.getSubcateName())) {
            holder.getView(R.id.tv_label2).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_label2, item.getSubcateName());
        } else holder.getView(R.id.tv_label2).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.getLevelName())) {
            holder.getView(R.id.tv_label3).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_label3, item.getLevelName());
        } else holder.getView(R.id.tv_label3).setVisibility(View.GONE);


        // This compares with `getItemCount()`, which in `BaseQuickAdapter` also counts header,
        // footer and load-more rows, while the background check above uses `getData().size()`. The
        // two tests agree only when no such rows exist.
        if (holder.getLayoutPosition()+1 == getItemCount()) {
            holder.getView(R.id.lastLineView).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.lastLineView).setVisibility(View.GONE);
        }



    }

}
