/*
 * Static helpers for the app's utility work: hashing text to MD5 hex, reading the package's
 * version name and code through the App context, mapping spoken Chinese punctuation names to
 * full-width marks, launching an APK install, formatting timestamps relative to today, capturing a
 * WebView taller than its viewport, and small string, image and content Uri conversions. The class
 * holds no state, so each method stands alone and can be called in any order. Most failures come
 * back as a null, empty, zero or fallback return value rather than an exception.
 */
package com.mitenia.sesame.composition.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import android.webkit.WebView;

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.mitenia.sesame.composition.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public class Util {

    /**
     * Returns the digest as 32 lowercase hex characters, or null when MD5 or UTF-8 is unavailable.
     */
    public static String getMd5(String value) {
        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest(value.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder sb = new StringBuilder(2*digest.length);
        for(byte b:digest){
            // Masking turns the signed byte into 0..255, so a byte of -1 becomes 255 and prints as
            // "ff".
            int a = b & 0xff;
            // Single-digit values get a leading zero so every byte takes two characters, e.g. 10
            // becomes "0a" and not "a".
            if(a < 16)
                sb.append("0");
            sb.append(Integer.toHexString(a));
        }

        return sb.toString();
    }

    /**
     * Any exception from the package lookup is printed and turned into a null result.
     */
    public static String getVersion() {
        try {
            PackageManager packageManager = App.getAppContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the empty string for any name outside the eight cases, so callers can test for empty
     * to see whether the text named a mark.
     */
    public static String parsePunctuation(String text) {
        if(text.equals("逗号")) {
            return "，";
        }else if(text.equals("句号")) {
            return "。";
        }else if(text.equals("感叹号")) {
            return "！";
        }else if(text.equals("问号")) {
            return "？";
        }else if(text.equals("冒号")) {
            return "：";
        }else if(text.equals("顿号")) {
            return "、";
        }else if(text.equals("省略号")) {
            return "......";
        }else if(text.equals("分号")) {
            return "；";
        }
        return "";
    }

    /**
     * Accepts exactly the eight strings parsePunctuation can return, including the six-dot
     * ellipsis, so every converted name passes this test.
     */
    public static boolean isPunctuation(String text) {
        return "，".equals(text) || "。".equals(text) || "！".equals(text) || "？".equals(text) || "：".equals(text)
                || "、".equals(text) || "......".equals(text) || "；".equals(text);
    }


    public static void install(Context context, String apkPath) {
        //执行安装
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag lets the intent start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7.0 the path goes through the FileProvider authority with a temporary read
        // grant, because a plain file Uri cannot be handed to another app there; older versions
        // pass the file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            Uri apkUri = FileProvider.getUriForFile(context, "com.mitenia.sesame.composition.provider", file);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    /**
     * Returns 0 when the package name cannot be resolved.
     */
    public static int getAppVersionCode() {
        try {
            PackageManager packageManager = App.getAppContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Picks the format by comparing the timestamp's year and day of year with the current moment
     * in the default time zone: another year gives year-month-day, the same day gives hours and
     * minutes, and any other day gives month and day.
     */
    public static String getTimeStateNew(long timeInMillis) {
        // 秒级时间戳转换为毫秒
        if(timeInMillis / 1000000000000L < 1) {
            // Values from 1,000,000,000 up to just under 1,000,000,000,000 are treated as seconds,
            // e.g. 1,500,000,000 becomes 1,500,000,000,000; smaller or negative values are used as
            // they are.
            if(timeInMillis / 1000000000L >= 1) {
                timeInMillis *= 1000;
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nianN = calendar.get(Calendar.YEAR);
        int riN = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(timeInMillis);
        int nianC = calendar.get(Calendar.YEAR);
        int riC = calendar.get(Calendar.DAY_OF_YEAR);

        SimpleDateFormat sdf;
        // Day of year is compared only after the years match, so the same day number in different
        // years still takes the year branch.
        if(nianN != nianC) {
            sdf = new SimpleDateFormat("yy年MM月dd日");
        }else {
            if(riC == riN) {
                sdf = new SimpleDateFormat("HH:mm");
            }else{
                sdf = new SimpleDateFormat("MM月dd日");
            }
        }

        return sdf.format(calendar.getTime());
    }

    /**
     * The height argument is the full bitmap height, while the width is taken from the WebView
     * itself.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Bitmap getWebviewScreenshot(WebView webView, int height) {
        Bitmap bitmap;
        int width = webView.getWidth();
        int webViewHeight = webView.getHeight();
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas bigCanvas = new Canvas(bitmap);
        // Works upward one viewport at a time. With height 2500 and a 1000-pixel WebView, the
        // bands start at 1500, then 500, then 0 because 500 is less than one viewport; that last
        // band overlaps the one drawn just before it.
        int iTempHeight = height;
        // 从底部开始按 WebView 高度逐段滚动绘制
        while (iTempHeight > 0) {
            if (iTempHeight < webViewHeight) {
                iTempHeight = 0;
            } else {
                iTempHeight -= webViewHeight;
            }
            bigCanvas.save();
            // The clip limits each draw to the band that was just scrolled into view.
            bigCanvas.clipRect(0, iTempHeight, width, iTempHeight + webViewHeight);
            webView.scrollTo(0, iTempHeight);
            webView.draw(bigCanvas);
            bigCanvas.restore();
        }
        return bitmap;
    }

    public static Bitmap generatingTwoDimensionalCodePicture(String url, int width, int height) {
        return CodeUtils.createImage(url, width, height, null);
    }

    /**
     * 去掉空格、制表符和全角空格，保留换行
     */
    public static String deleteBlank(String text) {
        // Null becomes the empty string instead of throwing.
        if (text == null) {
            return "";
        }
        // Also removes carriage returns and non-breaking spaces, so "a\r\nb" becomes "a\nb" while
        // the line feed stays.
        return text.replaceAll("[ \\t\\r\u3000\u00a0]", "");
    }

    /**
     * 把 desPath 的图片宽高减半并以 JPEG(质量 80)保存到 desPath 所在目录，文件名取自 srcPath
     *
     * @return 压缩后的图片路径，失败时返回 desPath
     */
    public static String getCompressionImg(String srcPath, String desPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 keeps every second pixel in each direction, so a 2000x1500 image
        // loads as 1000x750.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(desPath, options);
        if (bitmap == null) {
            return desPath;
        }
        // The output is written beside desPath, named "c_" plus srcPath's file name; a file
        // already there under that name is overwritten.
        File out = new File(new File(desPath).getParentFile(), "c_" + new File(srcPath).getName());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return desPath;
        } finally {
            // Closing and recycling run on both the success and the failure path, after compress
            // has finished with the bitmap.
            FileUtil.close(fos);
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    /**
     * 毫秒时间转为 yyyy-MM-dd
     */
    public static String getDataWidthNumeral(long timeInMillis) {
        // Uses the default time zone, so the same millis can fall on a different date on another
        // device.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeInMillis));
    }

    /**
     * Uri 转为本地文件路径，取不到时返回 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is taken as a plain path.
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // For content Uris the path comes from the first row's media data column; any other
        // scheme, an empty result or a missing column leaves path null.
        if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 取出文本中的汉字，没有汉字时返回空串
     */
    public static String isChinese(String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (char c : text.toCharArray()) {
                // Keeps only characters in the U+4E00 to U+9FA5 range, e.g. "ab中c文" gives "中文".
                if (c >= '\u4e00' && c <= '\u9fa5') {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 用分隔符连接各项，null 集合返回空串
     */
    public static String join(String separator, Collection<?> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                // The separator is added only once something has been written, so leading empty
                // items add nothing: ["", "a"] joined with "," gives "a". Null items are appended
                // as "null".
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
