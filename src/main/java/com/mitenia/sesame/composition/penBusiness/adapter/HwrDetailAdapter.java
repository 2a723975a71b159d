/*
 * Binds an expandable list of handwriting records. HEAD rows summarize a word group: its average
 * score, its attempt count and an arrow for its expand flag. BODY and BODY_EN rows each replay one
 * written attempt in a SignatureView, with the score colored by threshold. Each body row builds a
 * PathBuilder from the item's points on first bind and caches it on the item. English rows also
 * fit the view to the dictation-book line that the strokes fall on.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.data.HwrData;
import com.mitenia.sesame.composition.penBusiness.data.HwrWordGroupData;
import com.mitenia.sesame.composition.penBusiness.utils.DictationbookSeparator;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

public class HwrDetailAdapter extends BaseMultiItemQuickAdapter<HwrData, BaseViewHolder> {

    public static final int HEAD = 1;
    public static final int BODY = 2;//中文
    public static final int BODY_EN = 3;//英文

    int goodColor = Color.parseColor("#00ff00");
    int normalColor = Color.parseColor("#494949");
    int badColor = Color.parseColor("#ff0000");

    Typeface mWordFont = Typeface.createFromAsset(App.getAppContext().getAssets(), "simkai.ttf");

    public HwrDetailAdapter() {
        super(null);
        addItemType(HEAD, R.layout.hwr_detail_head_item);
        addItemType(BODY, R.layout.hwr_detail_body_item);
        addItemType(BODY_EN, R.layout.hwr_detail_bodyen_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HwrData item) {
        switch (helper.getItemViewType()) {
            case HEAD:
                helper.setText(R.id.word, item.word);
                // HEAD items must be HwrWordGroupData, or this cast throws ClassCastException.
                HwrWordGroupData groupData = (HwrWordGroupData) item;
                // The average is truncated, not rounded: 86.7 shows as 86.
                helper.setText(R.id.score, String.format("成绩：%d分", (int) (groupData.averScore)));
                helper.setText(R.id.times, String.format("书写%d次", groupData.getGroupSize()));
                if (groupData.expand) {
                    helper.setImageResource(R.id.more, R.mipmap.home_up_arrow);
                } else {
                    helper.setImageResource(R.id.more, R.mipmap.home_down_arrow);
                }
                // Hides the separator line on the first row only.
                helper.setGone(R.id.line, helper.getAdapterPosition() != 0);
                break;
            case BODY:
            case BODY_EN:
            default:
                helper.setText(R.id.score, String.format("%d", item.score));
                // Uses the same cut-offs as the evaluation screen: 90 and up, 75–89, and below 75.
                if (item.score >= 90) {
                    helper.setTextColor(R.id.score, goodColor);
                } else if (item.score >= 75) {
                    helper.setTextColor(R.id.score, normalColor);
                } else {
                    helper.setTextColor(R.id.score, badColor);
                }

                SignatureView view = (SignatureView) helper.getView(R.id.signatureView);
                // The builder is stored on the item, so later rebinds reuse it instead of
                // rebuilding from the points.
                if (item.pathBuilder == null) {
                    item.pathBuilder = new PathBuilder(App.getAppContext());
                    item.pathBuilder.setDotsCollection(item.points);
                }

                if (item.itemType == BODY_EN) {
                    //计算当前书写所在行的区域
                    Rect rect = DictationbookSeparator.getLineArea((item.pathBuilder.getDotTop() + item.pathBuilder.getDotBottom()) >> 1);
                    view.setDotDisplay(1.0f, rect.right - rect.left, rect.bottom - rect.top, rect.left, rect.top);//调整位置显示
                }

                view.setPathBuilder(item.pathBuilder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
