/*
 * Builds a profile list from PersonItemData rows. Each row has a name and either a text value or,
 * for the row named "头像", an avatar loaded with Glide, plus an arrow shown only when the row is
 * clickable. convert first resets the image to hidden and the text to shown, then swaps them for
 * the avatar row. The nested decoration from getItemDecortion reserves 2 px below every row and
 * draws a padded light gray divider there.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;

public class PersonInfoAdapter extends BaseQuickAdapter<PersonInfoAdapter.PersonItemData, BaseViewHolder> {

    public PersonInfoAdapter() {
        super(R.layout.person_item_view, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonItemData item) {

        helper.setText(R.id.tvName, item.name).setText(R.id.tvContent, item.content);
        // This reset runs on every bind so that a view recycled from the avatar row does not bring
        // a visible image and hidden text into another row.
        helper.setGone(R.id.ivImg, false);

        helper.setGone(R.id.tvContent, true);
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, so a
        // non-empty color must be a valid color string.
        if(!TextUtils.isEmpty(item.color)) {
            helper.setTextColor(R.id.tvContent, Color.parseColor(item.color));
        }

        // name must be non-null here. Only the exact name "头像" makes the row an avatar row.
        if(item.name.equals("头像")) {
            if(!TextUtils.isEmpty(item.pic)) {
                Glide.with(helper.itemView.getContext())
                        .load(item.pic)
                        .into((ImageView) helper.getView(R.id.ivImg));
            }
            helper.setGone(R.id.tvContent, false);
            helper.setGone(R.id.ivImg, true);
        }

        if(!item.clickable) {
            // setVisible hides with INVISIBLE, so the arrow keeps its space and rows stay aligned
            // whether or not they are clickable.
            helper.setVisible(R.id.ivArray, false);
        }else {
            helper.setVisible(R.id.ivArray, true);
        }
    }

    public PersonItemDecoration getItemDecortion() {
        return new PersonInfoAdapter.PersonItemDecoration();
    }

    public static class PersonItemDecoration extends RecyclerView.ItemDecoration {

        private Paint mPaint;
        private int mDividerHeight = 2;//分割线高度

        public PersonItemDecoration(){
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
                int top = childAt.getBottom();
                // left is the parent's left padding plus the child's left padding. right is the
                // child's width minus its right padding plus the parent's left padding.
                int right = childAt.getWidth() - childAt.getPaddingRight() + parent.getPaddingLeft();
                float left = parent.getPaddingLeft() + childAt.getPaddingLeft();

                //画线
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
            //设置item需要向下偏移的大小，即分割线的宽度
            outRect.set(0,0,0,mDividerHeight);
        }

    }

    public static class PersonItemData {
        public String name;
        public String content;
        public boolean clickable;
        public String pic;
        public String color;
    }
}
