// Stand-in for the natives of libvaltator_nqpensdk.so (vendor library, not available here).
// NQPenSDK routes its native calls through this class: while the library is loaded the real
// natives run; once it turns out to be missing (UnsatisfiedLinkError) plain Java work is done
// instead. The stand-in parser decodes the simple packet format that dotPacket() produces, so a
// stand-in pen can feed dots through NQPenSDK's own path:
//   NQPenSDK.getInstance().receiveDataListener.receiveData(NQPenSDKStandIn.dotPacket(0, x, y, page))
// (or as USB input: 64-byte reports read by PenCommUsb).
package com.valtator.aipen.sdk;

import android.util.Log;

import com.valtator.aipen.sdk.listener.ParserListener;

/**
 * 替身数据包（USB 报文 64 字节，不足补 0）：由若干 8 字节记录组成，首字节为类型：
 * 0 结束；1 实时点 / 2 离线点：[1]=type(0 落笔,1 移动,2 抬笔) [2..3]=x [4..5]=y [6..7]=page（无符号小端）；
 * 3 电量：[1]=百分比；4 版本：[1]=长度 n，[2..2+n)=版本字节（占用包内剩余部分）。
 */
public final class NQPenSDKStandIn {
    private static final String TAG = "NQPenSDKStandIn";
    public static final int PACKET_SIZE = 64;
    private static volatile boolean missing;

    private NQPenSDKStandIn() {
    }

    static void libraryMissing(UnsatisfiedLinkError e) {
        missing = true;
        Log.w(TAG, "valtator_nqpensdk not loaded, using the Java stand-in: " + e.getMessage());
    }

    static void parser(byte[] buf, ParserListener listener) {
        if (!missing) {
            try {
                NQPenSDK.parser(buf, listener);
                return;
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        decode(buf, listener);
    }

    static void resetPos() {
        if (!missing) {
            try {
                NQPenSDK.resetPos();
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        // 替身解码器不保存跨包的位置状态，无需复位
    }

    private static void decode(byte[] buf, ParserListener l) {
        if (buf == null || l == null) return;
        for (int p = 0; p + 8 <= buf.length; p += 8) {
            int kind = buf[p] & 0xFF;
            switch (kind) {
                case 0:
                    return;
                case 1:
                    l.onDot(buf[p + 1] & 0xFF, u16(buf, p + 2), u16(buf, p + 4), u16(buf, p + 6));
                    break;
                case 2:
                    l.onOffLineData(buf[p + 1] & 0xFF, u16(buf, p + 2), u16(buf, p + 4), u16(buf, p + 6));
                    break;
                case 3:
                    l.onBatInfo(buf[p + 1] & 0xFF);
                    break;
                case 4: {
                    int n = Math.min(buf[p + 1] & 0xFF, buf.length - p - 2);
                    byte[] info = new byte[Math.max(n, 18)];
                    System.arraycopy(buf, p + 2, info, 0, n);
                    l.onInfoVer(info);
                    return;
                }
                default:
                    l.error(ErrorCode.ERR_DOT_DATA_EXCEPTION);
                    return;
            }
        }
    }

    private static int u16(byte[] b, int p) {
        return (b[p] & 0xFF) | ((b[p + 1] & 0xFF) << 8);
    }

    /**
     * 替身笔：一个实时点的数据包。
     *
     * @param type 0 落笔, 1 移动, 2 抬笔
     * @param x    点阵坐标 0..65535（A4 宽 4961 点）
     * @param y    点阵坐标，原点在左下角（SDK 按页高翻转为左上角）
     * @param page 页码（App 注册的本子 4 覆盖 0..300 页）
     */
    public static byte[] dotPacket(int type, int x, int y, int page) {
        byte[] b = new byte[PACKET_SIZE];
        b[0] = 1;
        b[1] = (byte) type;
        b[2] = (byte) x;
        b[3] = (byte) (x >> 8);
        b[4] = (byte) y;
        b[5] = (byte) (y >> 8);
        b[6] = (byte) page;
        b[7] = (byte) (page >> 8);
        return b;
    }
}
