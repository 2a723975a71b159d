/*
 * A checkbox whose constructors all pass R.attr.checkboxStyle as the default style attribute when
 * none is given, so the themed checkbox style applies.
 */
package com.mitenia.sesame.composition.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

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
