/*
 * Small file helpers: read a text asset, write and read a text file in the app's external "info"
 * directory, save a bitmap as PNG under a shared-storage folder, and close several streams at
 * once. Text reads join lines without separators and return an empty string when nothing could be
 * read. Failures are logged rather than thrown, except in saveBitmapToSd, which propagates
 * IOException.
 */
package com.mitenia.sesame.composition.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil {
    public static String getAssertString(String fileName, Context context) {
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        // Stays null if opening the asset fails, which makes the method return an empty string.
        StringBuilder result = null;

        try {
            is = context.getAssets().open(fileName);

            // With no charset given, the platform default is used, which is UTF-8 on Android.
            isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            result = new StringBuilder();
            String line = null;
            // readLine strips line terminators and they are not added back, so a file with lines a
            // and b yields ab.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed outermost first; closing the reader also closes the wrapped streams, and
            // closing those again has no effect.
            close(reader, isr, is);
        }

        return result == null ? "" : result.toString();
    }

    public static void close(Closeable... closeables) {
        // The try surrounds the whole loop, so the first close that throws ends the loop and the
        // exception is only logged.
        try {
            for (Closeable closeable : closeables) {
                // streams that were never opened are skipped
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveStringToDataData(String content, String fileName, Context context) {
        File appDir = context.getExternalFilesDir("info");
        File file = new File(appDir.getAbsoluteFile(), fileName);

        FileOutputStream fileOutput = null;
        OutputStreamWriter outputWriter = null;
        BufferedWriter bw = null;

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // Opened without append, so each call replaces the file's whole content.
            fileOutput = new FileOutputStream(file);
            outputWriter = new OutputStreamWriter(fileOutput);
            bw = new BufferedWriter(outputWriter);
            bw.write(content);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing bw first flushes its buffered text into the underlying stream before that
            // stream is closed.
            close(bw, outputWriter, fileOutput);
        }
    }


    public static String readStringFromDataData(Context context, String fileName) {
        File appDir = context.getExternalFilesDir("info");
        File file = new File(appDir.getAbsoluteFile(), fileName);

        if (!file.exists()) {
            return "";
        }

        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder result = null;

        try {
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            result = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(bufferedReader, inputStreamReader, fileInputStream);
        }

        // An empty string covers both an empty file and a failure before the builder was created.
        return result == null ? "" : result.toString();
    }

    /**
     * 保存图片到 sd 卡 mitenia/img 目录, 返回文件路径
     *
     * @param skipIfExists 文件已存在时直接返回路径
     */
    public static String saveBitmapToSd(Bitmap bitmap, String fileName, boolean skipIfExists) throws IOException {
        // The path is fixed under shared external storage at mitenia/img. fileName is used as
        // given, while the content is always PNG.
        File file = new File(Environment.getExternalStorageDirectory() + "/mitenia/img/" + fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An existing file is overwritten unless skipIfExists is true, in which case its path is
        // returned without writing.
        if (!file.exists()) {
            file.createNewFile();
        } else if (skipIfExists) {
            return file.getAbsolutePath();
        }

        FileOutputStream fileOutput = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fileOutput);
        // A null bitmap returns an empty string, after the file has already been created.
        if (bitmap == null) {
            return "";
        }
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        // Flushing bos pushes its buffered bytes into fileOutput before that stream is closed.
        bos.flush();
        fileOutput.flush();
        fileOutput.close();
        return file.getAbsolutePath();
    }

}
