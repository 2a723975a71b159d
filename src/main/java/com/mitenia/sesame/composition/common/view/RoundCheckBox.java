/*
 * Check box whose two-argument constructor uses the app's checkboxStyle attribute as the default
 * style. Any check box inflated from XML therefore takes the theme's value for that attribute.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.mitenia.sesame.composition.R;

public class RoundCheckBox extends AppCompatCheckBox {
    public RoundCheckBox(Context context) {
        this(context, null);
    }

    public RoundCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.checkboxStyle);
    }

    public RoundCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
