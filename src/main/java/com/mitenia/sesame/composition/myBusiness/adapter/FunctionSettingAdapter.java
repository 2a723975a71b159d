/*
 * Binds FunctionSettingData rows into function_setting_item_view. convert fills in the text and
 * shows the icon only when a drawable id is set. The nested decoration comes from getItemDecortion
 * and has to be added to the same RecyclerView. Its getItemOffsets reserves 2 px under every row,
 * and onDraw paints a light gray line into that gap.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;

public class FunctionSettingAdapter extends BaseQuickAdapter<FunctionSettingAdapter.FunctionSettingData, BaseViewHolder> {

    /**
     * Passing null as the data list makes the adapter start empty; rows are supplied later through
     * the base adapter.
     */
    public FunctionSettingAdapter() {
        super(R.layout.function_setting_item_view, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionSettingData item) {
        helper.setText(R.id.tvContent, item.content);
        // resId 0 is the default and means no icon, so setGone(false) removes the image from
        // layout. Any nonzero id is shown. Setting visibility in both branches stops a recycled
        // row from keeping an earlier row's state.
        if(item.resId == 0) {
            helper.setGone(R.id.ivImg, false);
        }else {
            helper.setGone(R.id.ivImg, true);
            helper.setImageResource(R.id.ivImg, item.resId);
        }
    }

    public FunctionSettingAdapter.FunctionSettingItemDecoration getItemDecortion() {
        return new FunctionSettingAdapter.FunctionSettingItemDecoration();
    }

    public static class FunctionSettingItemDecoration extends RecyclerView.ItemDecoration {

        private Paint mPaint;
        private int mDividerHeight = 2;//分割线高度

        public FunctionSettingItemDecoration(){
            mPaint = new Paint();
            mPaint.setColor(Color.parseColor("#f2f2f2"));//分割线颜色
            mPaint.setAntiAlias(true);//抗锯齿
            mPaint.setStrokeWidth(mDividerHeight);//线宽
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            //在每个item底部绘制分割线
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++){
                View childAt = parent.getChildAt(i);
                // The line sits at the child's bottom edge, inside the 2 px gap that
                // getItemOffsets adds. It runs from x 0 to the child's full width, with no padding
                // inset.
                int top = childAt.getBottom();
                int right = childAt.getWidth();
                //画线
                c.drawLine(0,top,right,top,mPaint);
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //设置item需要向下偏移的大小，即分割线的宽度
            outRect.set(0,0,0,mDividerHeight);
        }

    }

    public static class FunctionSettingData {
        public String icon;
        public String content;
        /**
         * 0 is the no-icon value that convert tests for.
         */
        public int resId = 0;
    }
}
