// Stand-in for the natives of libnative-lib.so used by FilterNoiseApi (vendor library, not
// available here). The SDK routes these native calls through this class: while the library is
// loaded the real natives run; once it turns out to be missing (UnsatisfiedLinkError) plain Java
// work is done instead: dots pass the "noise filter" unchanged except for invalid ones, the page
// code of a stroke is its own, and floats are 4 little-endian bytes.
package com.lanritix.blepen.helper;

import android.util.Log;

import com.lanritix.blepen.bean.data.OID_DOT_VAL;
import com.lanritix.blepen.bean.data.PRE_STROKE_USEFUL_DOT_SET;
import com.lanritix.blepen.bean.data.STROKE_ITEM;
import com.lanritix.blepen.bean.data.S_STROKE_STRUCT;
import com.lanritix.blepen.bean.data.S_STROKE_TIME;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

final class FilterNoiseApiStandIn {
    private static volatile boolean missing;

    private FilterNoiseApiStandIn() {
    }

    static void libraryMissing(UnsatisfiedLinkError e) {
        missing = true;
        Log.w("FilterNoiseApi", "native-lib not loaded, using the Java stand-in: " + e.getMessage());
    }

    static String initJNI(FilterNoiseApi api) {
        if (!missing) {
            try {
                return api.initJNI();
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        return "";
    }

    /**
     * 返回保留的点：去掉标记点（x < 0）和无效点（65535, 65535），其余原样保留。
     */
    static List<OID_DOT_VAL> filterNoiseFromJNI(FilterNoiseApi api, List<OID_DOT_VAL> dots, boolean isAble,
                                                S_STROKE_TIME time, S_STROKE_STRUCT preStroke,
                                                List<OID_DOT_VAL> preUseful, PRE_STROKE_USEFUL_DOT_SET obj) {
        if (!missing) {
            try {
                return api.filterNoiseFromJNI(dots, isAble, time, preStroke, preUseful, obj);
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        List<OID_DOT_VAL> kept = new ArrayList<>();
        if (dots != null) {
            for (OID_DOT_VAL dot : dots) {
                if (dot.getX_val() < 0 || (dot.getX_val() == 65535 && dot.getY_val() == 65535)) continue;
                kept.add(dot);
            }
        }
        return kept;
    }

    static int filterPageCode(FilterNoiseApi api, STROKE_ITEM cur, STROKE_ITEM pre, STROKE_ITEM all, float rate) {
        if (!missing) {
            try {
                return api.filterPageCode(cur, pre, all, rate);
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        return cur.getPage_code();
    }

    static float byteToFloat(FilterNoiseApi api, byte[] bytes, float oldFloat) {
        if (!missing) {
            try {
                return api.byteToFloat(bytes, oldFloat);
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        if (bytes == null || bytes.length < 4) return oldFloat;
        return ByteBuffer.wrap(bytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }

    static byte[] floatToByte(FilterNoiseApi api, byte[] bytes, float value) {
        if (!missing) {
            try {
                return api.floatToByte(bytes, value);
            } catch (UnsatisfiedLinkError e) {
                libraryMissing(e);
            }
        }
        byte[] out = bytes != null && bytes.length >= 4 ? bytes : new byte[4];
        ByteBuffer.wrap(out, 0, 4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value);
        return out;
    }
}
