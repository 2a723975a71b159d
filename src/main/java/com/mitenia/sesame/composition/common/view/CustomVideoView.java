/*
 * A VideoView that can switch between normal measuring and a fixed size equal to the screen, as
 * reported by ScreenSizeUtil.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.data.DensityData;
import com.mitenia.sesame.composition.common.util.ScreenSizeUtil;

public class CustomVideoView extends VideoView {
    private boolean mIsFullScreen;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // In full-screen mode the given measure specs are ignored, and the screen width and height
        // are used as they are.
        if (mIsFullScreen) {
            DensityData densityData = ScreenSizeUtil.getScreenDensity_ByResources(App.getAppContext());
            setMeasuredDimension(densityData.getWidth(), densityData.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * requestLayout() is needed so that onMeasure runs again and picks up the new flag;
     * resetScreen() does the same in the other direction.
     */
    public void setFullScreen() {
        mIsFullScreen = true;
        requestLayout();
    }

    public void resetScreen() {
        mIsFullScreen = false;
        requestLayout();
    }
}
