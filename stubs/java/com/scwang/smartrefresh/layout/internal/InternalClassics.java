// Stand-in for SmartRefreshLayout 1.x's InternalClassics (not served here): the shared look of
// ClassicsHeader/ClassicsFooter (arrow, spinner, title), built in code.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

/**
 * Builds the shared header/footer row in code: arrow, spinner and title centred in a horizontal
 * LinearLayout, with setDrawableSize editing the layout params that addView gave them. The arrow
 * here is a TextView and the spinner a ProgressBar, whereas the library draws both as ImageView
 * drawables.
 */
@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends LinearLayout implements RefreshInternal {

    protected final TextView mTitleText;
    protected final TextView mArrowView;
    protected final ProgressBar mProgressView;
    protected int mFinishDuration = 500;

    public InternalClassics(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mArrowView = new TextView(context);
        mArrowView.setGravity(Gravity.CENTER);
        mArrowView.setIncludeFontPadding(false);
        mArrowView.setTextColor(0xff666666);
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setTextColor(0xff666666);
        addView(mArrowView);
        addView(mProgressView);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(20);
        addView(mTitleText, lp);
        setDrawableSize(20);
    }

    /** Size (dp) of the arrow and the spinner. */
    public T setDrawableSize(float dp) {
        int size = dp(dp);
        for (View v : new View[]{mArrowView, mProgressView}) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = size;
            lp.height = size;
            v.setLayoutParams(lp);
        }
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.9f);
        return (T) this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
            mArrowView.setTextColor(colors[1]);
        }
    }

    /** Arrow (rotated by the given degrees) or spinner; both hidden when neither. */
    protected void showIndicator(boolean arrow, float rotation, boolean progress) {
        mArrowView.setVisibility(arrow ? VISIBLE : GONE);
        mArrowView.animate().rotation(rotation).setDuration(150).start();
        mProgressView.setVisibility(progress ? VISIBLE : GONE);
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
