/*
 * Callbacks through which a fragment reports a price, as plain or styled text, and hands back
 * order data.
 */
package com.mitenia.sesame.composition.interfaces;

import android.text.SpannableString;

import com.mitenia.sesame.composition.data.net.NetOrderData;

public interface VipFragmentCallback {
    void payPrice(String price);
    void payPrice(SpannableString price);
    void ordercallback(NetOrderData data);
}
