// Stand-in for the natives of libvad / libasrclient (vendor ASR libraries, not available here). The SDK
// routes the native calls its engine set-up makes through this class: while a library is loaded the real
// natives run; once it turns out to be missing (UnsatisfiedLinkError) plain Java work is done instead. The
// plain client connects when it has a speech server address (0), else reports a connect error (-10).
package com.solnedex.impl;

import android.util.Log;

final class AsrNativesStandIn {
    private static volatile boolean missing;

    private AsrNativesStandIn() {
    }

    static void libraryMissing(UnsatisfiedLinkError e) {
        missing = true;
        Log.w("AsrNativesStandIn", "ASR library not loaded, using the Java stand-in: " + e.getMessage());
    }

    static int init(AsrClientNative client, String ip, short port, int heartBeatInterval) {
        if (!missing) {
            try {
                return client.init(ip, port, heartBeatInterval);
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        return connect(ip, port);
    }

    static int resetConnect(AsrClientNative client, String ip, short port) {
        if (!missing) {
            try {
                return client.resetConnect(ip, port);
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        return connect(ip, port);
    }

    private static int connect(String ip, short port) {
        return ip == null || ip.isEmpty() || port == 0 ? AsrClientNative.ASRCLIENT_CONNECT_ERROR : AsrClientNative.ASRCLIENT_OK;
    }
}
