/*
 * Text view that applies a typeface loaded from a font file in the app's assets as soon as it is
 * built.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.mitenia.sesame.composition.App;

public class CustomTypefaceTextView extends AppCompatTextView {
    public CustomTypefaceTextView(Context context) {
        // Delegates to the two-argument constructor so instances built in code get the same
        // typeface.
        this(context, null);
    }

    public CustomTypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The font asset is loaded again for every instance.
        Typeface typeface = Typeface.createFromAsset(App.getAppContext().getAssets(), "SourceHanSerifCN-Regular.otf");
        setTypeface(typeface);
    }
}
