/*
 * A plain container that inflates the gift-package layout into itself. There are no bindings or
 * listeners, so any content or clicks are left to the layout and to the code that hosts the view.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mitenia.sesame.composition.R;

public class DialogGiftPackageView extends FrameLayout {
    public DialogGiftPackageView(@NonNull Context context) {
        this(context, null);
    }

    public DialogGiftPackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Uses a null root so the inflated view takes this FrameLayout's default layout params
        // when added.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_gift_package, null, false);

        addView(view);
    }
}
