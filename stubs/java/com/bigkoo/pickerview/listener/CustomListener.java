// Stand-in for Android-PickerView 4.1.9's CustomListener (not served here).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** v is the picker's content container (a FrameLayout) holding the custom layout. */
    void customLayout(View v);
}
