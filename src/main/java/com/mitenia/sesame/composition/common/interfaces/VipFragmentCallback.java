/*
 * Callbacks that receive an order object and a price as styled or plain text.
 */
package com.mitenia.sesame.composition.common.interfaces;

import android.text.SpannableString;

import com.mitenia.sesame.composition.writingBusiness.data.NetOrderData;

public interface VipFragmentCallback {
    public void ordercallback(NetOrderData orderData);

    void payPrice(SpannableString ss);

    void payPrice(String string);
}
