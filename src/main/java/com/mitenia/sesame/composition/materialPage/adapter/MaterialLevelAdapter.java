/*
 * Shows each LevellistBean as a square cell styled by its select flag. The cell size comes from
 * the width of a RecyclerView passed to setRecyclerView, so that call must come before the first
 * bind.
 */
package com.mitenia.sesame.composition.materialPage.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.materialPage.data.ExecllentCompositionData;

public class MaterialLevelAdapter extends BaseQuickAdapter<ExecllentCompositionData.LevellistBean, BaseViewHolder> {

    private RecyclerView recyclerView;
    /**
     * Cell side in pixels, shared by every row. It stays 0 until a RecyclerView has been set and a
     * row has been bound.
     */
    int width = 0;
    public MaterialLevelAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExecllentCompositionData.LevellistBean item) {
        if (recyclerView != null) {
          // Example: a list 1080 pixels wide gives (1080 - 180) / 3 = 300. Clearing the field
          // keeps this value until setRecyclerView is called again. getWidth() is 0 before layout,
          // so the list must already be measured.
          width = (recyclerView.getWidth() - 180) / 3;
          recyclerView = null;
        }
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.tvContent, R.drawable.level_selected_shape);
            helper.setTextColor(R.id.tvContent, Color.parseColor("#ffffffff"));
        } else {
            helper.setBackgroundRes(R.id.tvContent, R.drawable.level_shape);
            helper.setTextColor(R.id.tvContent, Color.parseColor("#333333"));
        }

        // The cast requires the parent of tvContent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((TextView) helper.getView(R.id.tvContent)).getLayoutParams();
        layoutParams.height = layoutParams.width = width;
        layoutParams.rightMargin = 60;

        helper.setText(R.id.tvContent, item.getLevelname());
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
