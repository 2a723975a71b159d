/*
 * Reads and writes text and images on storage. It handles text assets, UTF-8 text files in the
 * app-specific external "info" directory or another named one, files at an absolute path, and
 * bitmaps under a "sesame" folder of shared external storage. The text helpers print and swallow
 * IO failures, so callers get an empty or partial string, or a file that was not written. The
 * bitmap savers and writeToStream throw IOException instead. The shared close helper closes any
 * number of streams and skips nulls.
 */
package com.mitenia.sesame.composition.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Reads an asset line by line and appends lines with no separator, so line breaks are lost: an
     * asset holding "a\nb" returns "ab". If reading fails, it returns whatever was read so far, or
     * "" when open failed.
     */
    public static String getAssertString(String name, Context context) {
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        InputStream is = null;
        InputStreamReader inputStreamReader = null;
        StringBuilder builder = null;
        try {
            builder = new StringBuilder();
            is = assetManager.open(name);
            inputStreamReader = new InputStreamReader(is);
            bf = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the outermost reader first; see close for what happens if one close fails.
            close(bf, inputStreamReader, is);
        }
        return builder == null ? "" : builder.toString();
    }

    public static void close(Closeable... closeable) {
        // The try wraps the whole loop, so an IOException from one close stops the loop and the
        // remaining streams are not closed.
        try {
            for (Closeable out : closeable) {
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveStringToDataData(String fileContent, String fileName, Context context) {
        // Files live in the app-specific external directory named "info", which needs no storage
        // permission.
        File file = context.getExternalFilesDir("info");

        File normalConfig = new File(file.getAbsoluteFile(), fileName);
        // 如果文件不存在，则创建一个
        FileOutputStream out = null;
        try {
            try {
                if (!normalConfig.exists()) {
                    normalConfig.createNewFile();
                }
                // FileOutputStream without append truncates, so the new content replaces the whole
                // old file.
                out = new FileOutputStream(normalConfig);
                out.write(fileContent.getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            close(out);
        }
    }

    public static void deleteStringFromDataData(String fileName, Context context) {
        File file = context.getExternalFilesDir("info");
        File normalConfig = new File(file.getAbsoluteFile(), fileName);
        if (normalConfig.exists()) {
            // The boolean result of delete is ignored; a missing file is a no-op.
            normalConfig.delete();
        }
    }

    /**
     * 判断数据文件是否存在（且长度大于 2 字节）
     */
    public static boolean isDataDataFileExist(Context context, String fileName) {
        File file = context.getExternalFilesDir("info");
        File normalConfig = new File(file.getAbsoluteFile(), fileName);
        // A file of 0, 1 or 2 bytes counts as absent, so a file holding only "{}" returns false.
        if (!normalConfig.exists() || normalConfig.length() <= 2) {
            return false;
        } else {
            return true;
        }
    }

    public static String readStringFromDataData(Context context, String fileName) {
        File file = context.getExternalFilesDir("info");

        File normalConfig = new File(file.getAbsoluteFile(), fileName);
        if (!normalConfig.exists()) {
            return "";
        }

        InputStream in = null;
        StringBuilder builder = null;
        try {
            in = new FileInputStream(normalConfig);
            builder = new StringBuilder();
            // The buffer is sized to the file's length, so a single read usually gets everything.
            // Each chunk is decoded with the platform default charset.
            int l = (int) normalConfig.length();
            // An empty file skips the read loop and returns "".
            if (l > 0) {
                byte[] tempbytes = new byte[l];
                int byteread = 0;
                while ((byteread = in.read(tempbytes)) != -1) {
                    builder.append(new String(tempbytes, 0, byteread));
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return builder == null ? "" : builder.toString();
    }

    public static void saveStringToExternalFile(String fileContent, String fileName, String type, Context context) {
        // Same as saveStringToDataData, but the caller chooses the subdirectory of the app's
        // external files directory.
        File file = context.getExternalFilesDir(type);
        File normalConfig = new File(file.getAbsoluteFile(), fileName);
        // 如果文件不存在，则创建一个
        FileOutputStream out = null;
        try {
            try {
                if (!normalConfig.exists()) {
                    normalConfig.createNewFile();
                }
                out = new FileOutputStream(normalConfig);
                out.write(fileContent.getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            close(out);
        }
    }

    /**
     * Same algorithm as readStringFromDataData, but takes an absolute path; a missing file returns
     * "".
     */
    public static String readString(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return "";
        }

        InputStream in = null;
        StringBuilder builder = null;
        try {
            in = new FileInputStream(file);
            builder = new StringBuilder();
            int l = (int) file.length();
            if (l > 0) {
                byte[] tempbytes = new byte[l];
                int byteread = 0;
                while ((byteread = in.read(tempbytes)) != -1) {
                    builder.append(new String(tempbytes, 0, byteread));
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return builder == null ? "" : builder.toString();
    }

    public static void writeToStream(InputStream inputStream, OutputStream out) throws IOException {
        // Copies in 2048-byte chunks until read returns -1.
        byte[] temp = new byte[2048];
        int length;
        while ((length = inputStream.read(temp)) != -1) {
            out.write(temp, 0, length);
        }
        // Both streams are closed here after a successful copy, so callers must not reuse them.
        inputStream.close();
        out.close();
    }

    public static String saveBitmapToSd(Bitmap mBitmap, String fileName, boolean keepExisting) throws IOException {
        // The path is under the shared external storage root at sesame/img. mkdirs below also
        // creates any subfolders named inside fileName.
        File f = new File(Environment.getExternalStorageDirectory() + "/sesame/img/" + fileName);

        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        if (!f.exists()) {
            f.createNewFile();
        } else if (keepExisting) {
            return f.getAbsolutePath();
        }

        FileOutputStream fOut = new FileOutputStream(f);
        BufferedOutputStream bos = new BufferedOutputStream(fOut);
        // A null bitmap makes the method return an empty string instead of a path.
        if (mBitmap == null)
            return "";
        // PNG is lossless, so the quality value 100 has no effect on the output.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bos.flush();
        fOut.flush();
        fOut.close();
        return f.getAbsolutePath();
    }

    /**
     * 保存Bitmap到拍照的目录下
     */
    public static String saveBitmapToDICM(Bitmap mBitmap) throws IOException {
        // The file name is the current time in milliseconds, so each call normally writes a new
        // file.
        File f = new File(Environment.getExternalStorageDirectory() + "/sesame/photo/", System.currentTimeMillis() + ".png");

        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        if (!f.exists()) {
            f.createNewFile();
        }

        FileOutputStream fOut = new FileOutputStream(f);
        BufferedOutputStream bos = new BufferedOutputStream(fOut);
        if (mBitmap == null)
            return "";
        // Written as JPEG at quality 80.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        fOut.flush();
        fOut.close();
        return f.getAbsolutePath();
    }

    public static void saveStringToFile(String info, String dir) {
        // A null or empty path returns without writing anything.
        if (TextUtils.isEmpty(dir)) return;
        // dir is the full path of the target file, not a directory; only its parent folders are
        // created.
        File f = new File(dir);

        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            // The stream is closed once written.
            out = new FileOutputStream(dir, false);
            out.write(info.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

}
