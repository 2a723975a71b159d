package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.data.STROKE_ITEM;

/**
 * Declares a listener that receives three STROKE_ITEM values and a float percent.
 */
public interface OnDecodeRateListener {
    void onDecodeRate(STROKE_ITEM item1,STROKE_ITEM item2,STROKE_ITEM item3,float percent);
}
