package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.BleStartData;
import com.lanritix.blepen.decode.PaperXYInfo;

import java.util.List;

/**
 * Declares callbacks for pen writing as down, move and up events, carrying BleStartData,
 * PaperXYInfo points or up coordinates, plus a page filter result with two flags and any
 * exception.
 */
public interface OnGetBleDataCallBack {
    void onPageFilter(boolean s, boolean e, List<PaperXYInfo> pointModels);
    void onExceptionEvent(Exception e);
    void onWriteDownEvent(BleStartData startData);
    void onWriteUpEvent(int UpX, int UpY, long time, int firstStrokeId);
    void onWriteMoveEvent(PaperXYInfo model);
}
