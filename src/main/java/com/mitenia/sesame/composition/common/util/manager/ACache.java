/*
 * Stores strings as files in the ACache folder under the app cache directory, with one instance
 * per directory path shared through a static map. Each file is named from its key by Util.getMd5
 * and holds an absolute expiry time in milliseconds on its first line, followed by the value.
 * Reads return the content together with a flag that is set when the entry is missing or expired.
 */
package com.mitenia.sesame.composition.common.util.manager;

import android.content.Context;

import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * 带有效期的字符串文件缓存(缓存目录下的 ACache)。过期的内容仍可读出，由 due 标明需要刷新
 */
public class ACache {

    /**
     * Keyed by absolute directory path, so every get for the same cache directory returns the same
     * instance and the same lock.
     */
    private static final Map<String, ACache> sCaches = new HashMap<>();

    private final File mDir;

    /**
     * 读取结果：content 为缓存内容(不存在时为 null)，due 为不存在或已过期
     */
    public static class StringResult {
        public String content;
        public boolean due = true;
    }

    private ACache(File dir) {
        mDir = dir;
        // Creates the directory up front; put calls mkdirs again in case the directory was removed
        // later.
        mDir.mkdirs();
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // Lookup and creation are synchronized so concurrent callers never build two instances for
        // one directory.
        synchronized (sCaches) {
            ACache cache = sCaches.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                sCaches.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    /**
     * 保存字符串
     *
     * @param saveTime 有效期，秒
     */
    public synchronized void put(String key, String value, int saveTime) {
        if (value == null) {
            // A null value is ignored, and any stored entry for the key is left unchanged.
            return;
        }
        Writer writer = null;
        try {
            mDir.mkdirs();
            writer = new OutputStreamWriter(new FileOutputStream(getFile(key)), "UTF-8");
            // Expiry is now plus saveTime seconds: saveTime 3600 written at t stores t + 3600000;
            // the 1000L keeps the product in long.
            writer.write((System.currentTimeMillis() + saveTime * 1000L) + "\n");
            writer.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.close(writer);
        }
    }

    public synchronized StringResult getAsStringResult(String key) {
        StringResult result = new StringResult();
        File file = getFile(key);
        if (!file.exists()) {
            return result;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            // An empty file or a non-numeric first line throws and leaves the default result of
            // null content with due true.
            long deadline = Long.parseLong(reader.readLine());
            StringBuilder content = new StringBuilder();
            char[] buffer = new char[1024];
            int length;
            // Reads the rest in 1024-char chunks, which keeps the value's own line breaks intact.
            while ((length = reader.read(buffer)) != -1) {
                content.append(buffer, 0, length);
            }
            result.content = content.toString();
            // Content is returned even when expired; only due reflects the deadline.
            result.due = System.currentTimeMillis() > deadline;
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        } finally {
            FileUtil.close(reader);
        }
        return result;
    }

    private File getFile(String key) {
        // Hashing the key keeps any key usable as a file name inside mDir.
        return new File(mDir, Util.getMd5(key));
    }
}
