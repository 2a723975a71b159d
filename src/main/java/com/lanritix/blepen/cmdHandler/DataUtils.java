/*
 * Buffers debug bytes in one shared instance. Callers append bytes with addItem and then call
 * packageFinish. packageFinish cuts the buffer into 7-byte records (a 2-byte sequence number, a
 * 1-byte type and a 4-byte value) and passes each one to the debug callback as DebugData tagged
 * with the package index.
 */
package com.lanritix.blepen.cmdHandler;

import com.lanritix.blepen.bean.data.DebugData;
import com.lanritix.blepen.interfaces.OnDebugModelCallBack;
import com.lanritix.blepen.utils.BleHCUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug数据数据集合
 */
public class DataUtils {


    private static DataUtils INSTANCE;

    public static DataUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (DataUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataUtils();
                }
            }
        }
        return INSTANCE;
    }

    private DataUtils() {
    }


    /**
     * 缓存的debug数据
     */
    private List<Byte> byteList = new ArrayList<>();

    public void addItem(byte b) {
        byteList.add(b);
    }

    /**
     * 获取数据完毕,按每条7字节进行解析
     */
    public void packageFinish(int packageIndex) {
        // An empty buffer returns without any callback.
        if (byteList.size() == 0) {
            return;
        }
        // Integer division drops a partial record. For example, 15 bytes give two records, and the
        // last byte is discarded by the clear below.
        int count = byteList.size() / 7;
        for (int i = 0; i < count; i++) {
            List<Byte> bytes = byteList.subList(i * 7, (i + 1) * 7);
            byte[] b = new byte[2];
            b[0] = bytes.get(0);
            b[1] = bytes.get(1);
            //数据序号
            int sn = BleHCUtil.getInstance().byte2IntLittle(b, 0);
            //数据类型
            int type = bytes.get(2) & 0xFF;
            byte[] itemBytes = new byte[4];
            itemBytes[0] = bytes.get(3);
            itemBytes[1] = bytes.get(4);
            itemBytes[2] = bytes.get(5);
            itemBytes[3] = bytes.get(6);
            //数据
            int value = BleHCUtil.getInstance().bytesToIntLittle(itemBytes, 0);

            // Records are still parsed when no callback is set, and the buffer is cleared either
            // way.
            if (onDebugModelCallBack != null) {
                onDebugModelCallBack.onDebugModelCallBack(packageIndex, new DebugData(sn, type, value));
            }
        }
        // The clear must come after the loop, because each bytes list is a subList view of
        // byteList.
        byteList.clear();
    }

    private OnDebugModelCallBack onDebugModelCallBack;

    public void setOnDebugModelCallBack(OnDebugModelCallBack onDebugModelCallBack) {
        this.onDebugModelCallBack = onDebugModelCallBack;
    }
}
