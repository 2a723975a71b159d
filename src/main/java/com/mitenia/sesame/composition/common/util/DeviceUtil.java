/*
 * Device helpers: a telephony device identifier with fallbacks, a stable guest account name
 * derived from ANDROID_ID or that identifier, a build-display check, and a dp-to-pixel conversion.
 */
package com.mitenia.sesame.composition.common.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.mitenia.sesame.composition.App;

/**
 *  手机设备相关工具
 */
public class DeviceUtil {

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        // Without READ_PHONE_STATE the method returns a fixed constant, so every such device
        // yields the same id.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "123456";
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String id = tm.getDeviceId();
        // When getDeviceId returns null, e.g. on a device without telephony, Build.SERIAL is used.
        if (id == null) {
            id = Build.SERIAL;
        }

        return id;
    }

    /**
     * 游客账号：由本机 ANDROID_ID(取不到时用设备号)生成，同一设备不变，既作账号也作密码
     */
    public static String getGuestId() {
        Context context = App.getAppContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or null ANDROID_ID falls back to getDeviceId, which itself returns the fixed
        // constant when permission is missing.
        if (TextUtils.isEmpty(id)) {
            id = getDeviceId(context);
        }
        // The name is guest_ followed by the first 16 characters of Util.getMd5(id), so the same
        // source id always maps to the same name.
        return "guest_" + Util.getMd5(id).substring(0, 16);
    }

    public static boolean isYuanQuDevice() {
        // The null check keeps an absent display string from throwing.
        return Build.DISPLAY != null &&  Build.DISPLAY.startsWith("YQ00");
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     */
    public static int dip2px(Context context, float dipValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5, where plain truncation would give 4.
        return (int) (dipValue * scale + 0.5f);
    }
}
