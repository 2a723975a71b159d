// Stand-in for the NQ pen SDK's BitmapUtil (vendor SDK part, not available here): writes an
// 8-bit grey-scale BMP of the pen camera frame.
package com.valtator.aipen.sdk.comm.utils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds the whole file in memory: a 54-byte header, a 256-entry grey palette, then rows padded to
 * a multiple of four bytes (width 5 gives 8). Pixels missing from short input stay zero.
 */
public class BitmapUtil {
    /**
     * 把 width*height 个灰度字节（自上而下）写成 8 位 BMP；成功返回 true。
     */
    public static boolean getBmpWith8(byte[] data, String path, int width, int height) {
        int rowSize = (width + 3) & ~3;
        int imageSize = rowSize * height;
        int offset = 14 + 40 + 256 * 4;
        byte[] out = new byte[offset + imageSize];
        out[0] = 'B';
        out[1] = 'M';
        putInt(out, 2, offset + imageSize);
        putInt(out, 10, offset);
        putInt(out, 14, 40);
        putInt(out, 18, width);
        putInt(out, 22, height);
        out[26] = 1;
        out[28] = 8;
        putInt(out, 34, imageSize);
        putInt(out, 46, 256);
        for (int i = 0; i < 256; i++) {
            int p = 54 + i * 4;
            out[p] = out[p + 1] = out[p + 2] = (byte) i;
        }
        // BMP 行自下而上存放
        for (int y = 0; y < height; y++) {
            int src = (height - 1 - y) * width;
            int len = Math.max(0, Math.min(width, data.length - src));
            if (len > 0) System.arraycopy(data, src, out, offset + y * rowSize, len);
        }
        try (FileOutputStream fos = new FileOutputStream(path)) {
            fos.write(out);
            return true;
        } catch (IOException e) {
            LogUtils.e("save bmp failed: " + e.getMessage());
            return false;
        }
    }

    private static void putInt(byte[] b, int p, int v) {
        b[p] = (byte) v;
        b[p + 1] = (byte) (v >> 8);
        b[p + 2] = (byte) (v >> 16);
        b[p + 3] = (byte) (v >> 24);
    }
}
