// Stand-in for the AF pen SDK's IAFPenOfflineDataListener (vendor SDK part, not available here).
package com.galvero.pen.penmsg;

import com.galvero.structure.AFDot;

import java.util.List;

import org.json.JSONObject;

public interface IAFPenOfflineDataListener {
    /**
     * @param json readCnt 本段点数, readedCnt 已读点数, totalCnt 请求总点数
     */
    void offlineDataDidReceivePenData(List<AFDot> dots, JSONObject json);
}
