/*
 * Shows a class roster as a two-type list: a HEAD row with the class number, and BODY rows with
 * avatar, name, submission count and an optional remove button. Glide loads avatars through the
 * application context, so the loads are not tied to an Activity's lifecycle. The nested decoration
 * from getItemDecortion reserves 2 px under every row. It draws divider lines only under the inner
 * visible rows, inset by the parent's and child's padding.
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.data.MemberData;

public class MemberAdapter extends BaseMultiItemQuickAdapter<MemberData, BaseViewHolder> {

    public MemberAdapter() {
        super(null);
        // Each MemberData reports HEAD or BODY through getItemType, and that value picks the
        // layout registered here.
        addItemType(MemberData.HEAD, R.layout.member_head_item);
        addItemType(MemberData.BODY, R.layout.member_boby_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberData item) {
        switch (item.getItemType()) {
            case MemberData.HEAD:
                helper.setText(R.id.tvHead, "班级号：" + item.classId);
                break;
            case MemberData.BODY:
                // An empty pic skips loading and clears any avatar the recycled view showed before.
                if(!TextUtils.isEmpty(item.pic)) {
                    Glide.with(App.getAppContext()).load(item.pic)
                            .into((ImageView) helper.getView(R.id.ivAva));
                } else {
                    Glide.with(App.getAppContext()).clear((ImageView) helper.getView(R.id.ivAva));
                }
                helper.setText(R.id.tvMemberName, item.userName)
                        .setText(R.id.tvNum, "已提交：" + item.compositionNum + "篇");

                // The remove click is registered for every BODY row. The delete flag only toggles
                // the button's visibility, and a GONE button can't be tapped.
                helper.addOnClickListener(R.id.removeClass);
                if(item.delete) {
                    helper.setGone(R.id.removeClass, true);
                }else {
                    helper.setGone(R.id.removeClass, false);
                }
                break;
            default:
                break;
        }
    }

    public ItemDecoration getItemDecortion() {
        return new ItemDecoration();
    }

    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        private Paint mPaint;
        private int mDividerHeight = 2;//分割线高度

        public ItemDecoration(){
            mPaint = new Paint();
            mPaint.setColor(Color.parseColor("#f1f1f1"));//分割线颜色
            mPaint.setAntiAlias(true);//抗锯齿
            mPaint.setStrokeWidth(mDividerHeight);//线宽
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            //跳过头部和最后一项，在其余item底部绘制分割线
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++){
                // The first and last visible children get no line: index 0 is skipped and the loop
                // stops at the last index. With 5 visible children, lines go under children 1, 2
                // and 3 only; with 2 or fewer, none are drawn. getItemOffsets still reserves space
                // under each child.
                if(i == 0) {
                    continue;
                }
                if(i == childCount - 1) {
                    break;
                }
                View childAt = parent.getChildAt(i);
                int top = childAt.getBottom();
                // Example: with parent left padding 10 and a child 1000 wide with 20 padding on
                // each side, left is 30 and right is 990.
                int right = childAt.getWidth() - childAt.getPaddingRight() + parent.getPaddingLeft();
                float left = parent.getPaddingLeft() + childAt.getPaddingLeft();

                //画线
                c.drawLine(left, top, right, top, mPaint);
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
}
