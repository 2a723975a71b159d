// Stand-in for the natives of libAFBLE.so (vendor library, not available here). The SDK routes
// its AFRawDevice calls through this class: while the library is loaded the real natives run;
// once it turns out to be missing (UnsatisfiedLinkError) plain Java work is done instead, in the
// stand-in pen's text format (see ProtocolParser / AFStandInPen): requests are "Q_<cmd>\n" and
// "R_<offset>_<count>\n"; offline records collected by the parser are handed out by offlineDecode.
package com.galvero.pen;

import com.galvero.util.LogUtil;

import java.nio.charset.StandardCharsets;

final class AFRawDeviceStandIn {
    private static volatile boolean missing;
    private static int[] offline = new int[0];

    private AFRawDeviceStandIn() {
    }

    static void libraryMissing(UnsatisfiedLinkError e) {
        missing = true;
        LogUtil.w("AFBLE not loaded, using the Java stand-in: " + e.getMessage());
    }

    static byte[] askBle(int cmd) {
        if (!missing) {
            try {
                return AFRawDevice.askBle(cmd);
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        return ("Q_" + cmd + "\n").getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] readPenSomeRecord(long offset, int length) {
        if (!missing) {
            try {
                return AFRawDevice.readPenSomeRecord(offset, length);
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        return ("R_" + offset + "_" + length + "\n").getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * 返回并清空已收到的离线点，每点 4 个 int：X, Y, page, type。
     */
    static int[] offlineDecode() {
        if (!missing) {
            try {
                return AFRawDevice.offlineDecode();
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        synchronized (AFRawDeviceStandIn.class) {
            int[] out = offline;
            offline = new int[0];
            return out;
        }
    }

    static void cleanOffline(int start, int count) {
        if (!missing) {
            try {
                AFRawDevice.cleanOffline(start, count);
                return;
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        synchronized (AFRawDeviceStandIn.class) {
            offline = new int[0];
        }
    }

    static synchronized void addOfflineRecords(int[] quads) {
        int[] all = new int[offline.length + quads.length];
        System.arraycopy(offline, 0, all, 0, offline.length);
        System.arraycopy(quads, 0, all, offline.length, quads.length);
        offline = all;
    }
}
