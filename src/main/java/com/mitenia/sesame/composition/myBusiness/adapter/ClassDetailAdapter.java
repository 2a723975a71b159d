/*
 * Shows a class-detail list of three row kinds, head, body and group item, each mapped to its own
 * layout in the constructor. Each ClassItemDetailData reports its kind through the Type field, and
 * convert fills only the fields that kind's layout shows. The nested ItemDecoration reserves 2
 * pixels under every row and draws light grey separators between rows on screen.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mitenia.sesame.composition.R;

public class ClassDetailAdapter extends BaseMultiItemQuickAdapter<ClassDetailAdapter.ClassItemDetailData,BaseViewHolder> {


    public ClassDetailAdapter() {
        // Starts with no data; items are supplied later through the base adapter.
        super(null);
        addItemType(ClassItemDetailData.HEAD,R.layout.class_detail_head_view);
        addItemType(ClassItemDetailData.BODY,R.layout.class_detail_body_view);
        addItemType(ClassItemDetailData.GROUP_ITEM,R.layout.class_detail_group_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassItemDetailData item) {
        // The view type equals the item's Type, so a Type outside the three registered values
        // would have no layout to inflate.
        switch (helper.getItemViewType()){
            case ClassItemDetailData.HEAD:
                helper.setText(R.id.tvCode,item.classId).setText(R.id.tvCreateTime,item.classStartTime);
                break;
            case ClassItemDetailData.BODY:
                helper.setImageResource(R.id.ivIcon,item.resId).setText(R.id.tvName,item.name).setText(R.id.content,item.content);
                break;
            case ClassItemDetailData.GROUP_ITEM:
                helper.setImageResource(R.id.ivIcon,item.resId).setText(R.id.tvName,item.name);
                break;
        }
    }

    public static class ClassItemDetailData implements MultiItemEntity{
        public static final int HEAD = 1;
        public static final int BODY = 2;
        public static final int GROUP_ITEM = 3;
        /**
         * Defaults to HEAD when the no-argument constructor is used.
         */
        public int Type = HEAD;
       // head
        public String classId;//班级编号
        public String classStartTime;//班级开始时间
       // body
        public int resId;
        public String content;
       // body and group_item
        public String name;
        public String pic;

      public ClassItemDetailData(){}
      public ClassItemDetailData(int type){
          this.Type = type;
      }

        @Override
        public int getItemType() {
            return Type;
        }
    }

    /**
     * Returns a new decoration on each call.
     */
    public ItemDecoration getItemDecortion() {
        return new ItemDecoration();
    }

    public static class ItemDecoration extends RecyclerView.ItemDecoration{

        private int mDividerHeight = 2;//分割线高度
        private Paint mPaint;

        public ItemDecoration(){
            mPaint = new Paint();
            mPaint.setColor(Color.parseColor("#f1f1f1"));
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(mDividerHeight);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int count=parent.getChildCount();//count等于当前屏幕条目个数
            // Children are the rows currently on screen, not adapter positions. With 5 children,
            // lines are drawn under children 1, 2 and 3; the first is skipped and the loop stops
            // at the last.
            for (int i=0;i<count;i++){
                if(i==0){
                    continue;
                }
                if(i==count-1){
                    return;
                }
                View view=parent.getChildAt(i);
                int top=view.getBottom();
                float left= parent.getPaddingLeft()+ view.getPaddingLeft();
                // The line ends at the child's width minus its right padding, shifted by the
                // list's left padding.
                float right= view.getWidth()- view.getPaddingRight()+parent.getPaddingLeft();
                c.drawLine(left,top,right,top,mPaint);
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every row, the last included, gets a 2-pixel gap below it, the same value as the
            // paint's stroke width.
            outRect.set(0,0,0,mDividerHeight);
        }
    }
}
