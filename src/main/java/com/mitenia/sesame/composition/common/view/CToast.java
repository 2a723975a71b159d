/*
 * Shows a short toast at the bottom of the screen, using a custom layout with the message text.
 * One Toast object is kept in a static field and reused, with a freshly inflated view each time.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.DeviceUtil;

/**
 * 自定义Toast
 */

public class CToast {
    public static Toast sToast;

    public static void showCustomToast(Context context, String message) {
        // The toast is created from the application context, so the shared instance does not hold
        // on to an activity.
        if (null == sToast){
            sToast = new Toast(context.getApplicationContext());
        }
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inf.inflate(R.layout.custom_toast_layout, null);
        TextView content = (TextView) view.findViewById(R.id.content_textview);
        content.setText(message);
        sToast.setView(view);
        // Placed 70 dp above the bottom edge, converted to pixels for the calling context.
        sToast.setGravity(Gravity.BOTTOM, 0, DeviceUtil.dip2px(context, 70));
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.show();
    }

    /**
     * Resolves the string resource and then follows the same path as the text version.
     */
    public static void showCustomToast(Context context, int msgId) {
        showCustomToast(context, context.getString(msgId));
    }
}
