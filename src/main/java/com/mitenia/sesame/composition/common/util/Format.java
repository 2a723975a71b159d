/*
 * Builds styled text for display. It can colour a character range, or turn two ranges of a consent
 * message into tappable links that open in-app web pages through SkipUtil. It also turns the
 * numbers 1 to 10 into Chinese numerals. No state is kept; each call returns a new object.
 */
package com.mitenia.sesame.composition.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;

public class Format {

    /**
     * 字符串局部字体变色，从 startIndex 起共 length 个字符
     */
    public static SpannableStringBuilder setColor(String content, int startIndex, int length, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // The third argument is a length: startIndex 2 with length 3 colours characters 2 to 4.
        builder.setSpan(foregroundColorSpan, startIndex, startIndex + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableString formatMessage(Activity fa, String msg, int s1, int l1, int s2, int l2) {
        // Links are added only when msg is non-empty and s1 lies inside it; otherwise the
        // plain-text branch at the end is taken.
        if (!TextUtils.isEmpty(msg) && s1 < msg.length()) {
            SpannableString spStr = new SpannableString(msg);
            int e1 = s1 + l1;
            // An end past the text is clamped to length minus one. For a 10-character message with
            // s1 6 and l1 5, e1 becomes 9 and the span covers characters 6 to 8.
            e1 = e1 > msg.length() ? msg.length() - 1 : e1;
            // Tapping opens the user-agreement page through SkipUtil with a fixed URL and title.
            // Taps only reach a ClickableSpan if the TextView uses a LinkMovementMethod, so the
            // caller must set that.
            spStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String name = "http://agreement.example/share/#/agreement";
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", name);
                    bundle.putString("web_title", "用户注册协议");
                    SkipUtil.gotoWebActivity(fa, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // super is not called, so the default link underline is never applied; the
                    // text is only coloured blue from resources, with any shadow layer cleared.
                    ds.setColor(fa.getResources().getColor(R.color.blue));
                    ds.clearShadowLayer();
                }
            }, s1, e1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int e2 = s2 + l2;
            // The second range is clamped the same way as the first.
            e2 = e2 > msg.length() ? msg.length() - 1 : e2;
            // Opens the privacy-policy page the same way the first span opens the agreement page.
            spStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String name = "http://agreement.example/agreement/agreement.html";
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", name);
                    bundle.putString("web_title", "隐私权政策");
                    SkipUtil.gotoWebActivity(fa, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(fa.getResources().getColor(R.color.blue));
                    ds.clearShadowLayer();
                }
            }, s2, e2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spStr;
        } else {
            // Fallback for an empty message or an s1 that is out of range: the text is returned
            // unstyled.
            return new SpannableString(msg);
        }
    }

    /**
     * 将数字 1-10 转为中文
     */
    public static String TransformationEnNumberToCh(int index) {
        // Any value outside 1 to 10, such as 0, a negative number or 11, falls through and returns
        // "".
        if (index == 1) {
            return "一";
        } else if (index == 2) {
            return "二";
        } else if (index == 3) {
            return "三";
        } else if (index == 4) {
            return "四";
        } else if (index == 5) {
            return "五";
        } else if (index == 6) {
            return "六";
        } else if (index == 7) {
            return "七";
        } else if (index == 8) {
            return "八";
        } else if (index == 9) {
            return "九";
        } else if (index == 10) {
            return "十";
        }
        return "";
    }

}
