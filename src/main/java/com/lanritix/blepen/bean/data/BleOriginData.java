/*
 * Wraps a single public list of bytes, which starts as null.
 */
package com.lanritix.blepen.bean.data;

import java.util.List;

public class BleOriginData {

    public List<Byte> byteList;

}
