/*
 * Binds character rows for one of two layouts chosen at construction. The hwr_char_item layout
 * shows the character in a font loaded from the simkai.ttf asset, plus its pinyin, stroke count
 * and structure. The hwr_enword_item layout shows only the word text. A lock icon is added to the
 * demo button when setLock(true) has been called and the user is not a VIP.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.penBusiness.data.HwrCharData;

public class HwrCharAdapter extends BaseQuickAdapter<HwrCharData, BaseViewHolder> {
    Context mContext;
    int mLayoutId;

    int rightColor = Color.parseColor("#ff444444");
    int errorColor = Color.parseColor("#FFEC1818");

    /**
     * Loaded once per adapter instance at creation, so App's context must already be available
     * then.
     */
    Typeface mWordFont = Typeface.createFromAsset(App.getAppContext().getAssets(), "simkai.ttf");

    boolean mLock;

    public HwrCharAdapter(Context context, int layoutId) {
        super(layoutId, null);
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their current icon until they are
     * rebound.
     */
    public void setLock(boolean lock) {
        mLock = lock;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HwrCharData item) {
        if (mLayoutId == R.layout.hwr_char_item) {
            TextView textView = (TextView) helper.getView(R.id.word);
            textView.setText(item.hanzi);
            textView.setTypeface(mWordFont);

            helper.setText(R.id.pinyin, "拼音：" + item.pinyin);
            helper.setText(R.id.stroke, "笔画：" + item.bihua);
            helper.setText(R.id.struct, "结构：" + item.jiegou);
            if (!Pref.isHwrVip() && mLock) {
                TextView vipView = (TextView) helper.getView(R.id.demo);
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.hwr_lock_icon);
                //这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // setCompoundDrawables draws with the drawable's own bounds, which is why they are
                // set just above.
                vipView.setCompoundDrawables(drawable, null, null, null);
            }

            // Taps on the demo button and on the character reach the adapter's child click
            // listener.
            helper.addOnClickListener(R.id.demo);
            helper.addOnClickListener(R.id.word);
        } else if (mLayoutId == R.layout.hwr_enword_item) {
            helper.setText(R.id.word, item.hanzi);
        }
    }
}
