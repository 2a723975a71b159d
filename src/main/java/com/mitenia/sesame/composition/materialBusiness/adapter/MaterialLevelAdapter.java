/*
 * Renders level items as square cells whose side is derived from the RecyclerView's width, and
 * styles each cell from the item's select flag. setRecyclerView must be called before binding for
 * the side to be non-zero. The first convert after that call measures the width once and then
 * drops the reference.
 */
package com.mitenia.sesame.composition.materialBusiness.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.materialBusiness.data.ExecllentCompositionData;

public class MaterialLevelAdapter extends BaseQuickAdapter<ExecllentCompositionData.LevellistBean, BaseViewHolder> {
    /**
     * Side length in pixels shared by every cell; it stays 0 until a RecyclerView has been set and
     * a row bound, which makes earlier cells zero-sized.
     */
    int width = 0;
    private RecyclerView recyclerView;

    public MaterialLevelAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExecllentCompositionData.LevellistBean item) {
        if (recyclerView != null) {
            // For a list 1080 px wide, (1080 - 180) / 3 = 300 px per cell.
            width = (recyclerView.getWidth() - 180) / 3;
            // Clearing the reference makes the measurement happen only once, so later binds reuse
            // the cached side even if the list is resized.
            recyclerView = null;
        }

        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.tvContent, R.drawable.level_selected_shape);
            helper.setTextColor(R.id.tvContent, Color.parseColor("#ffffffff"));
        } else {
            helper.setBackgroundRes(R.id.tvContent, R.drawable.level_shape);
            helper.setTextColor(R.id.tvContent, Color.parseColor("#333333"));
        }

        // The cast requires tvContent's parent to be a RelativeLayout; width and height are set
        // equal to make the cell square, with a fixed 60 px gap on its right.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((TextView) helper.getView(R.id.tvContent)).getLayoutParams();
        lp.height = lp.width = width;
        lp.rightMargin = 60;

        helper.setText(R.id.tvContent, item.getLevelname());

    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
