// Stand-in for the NQ pen SDK's FileUtils (vendor SDK part, not available here).
package com.valtator.aipen.sdk.comm.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Creates files and folders; a parent folder that cannot be made surfaces as null.
 */
public class FileUtils {
    public static final String CACHE_DIR_IMAGE = Environment.getExternalStorageDirectory() + "/valtator/image";

    /**
     * 创建文件（含父目录），已存在时直接返回；失败返回 null。
     */
    public static File createNewFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                createDir(parent);
            }
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    public static boolean createDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
