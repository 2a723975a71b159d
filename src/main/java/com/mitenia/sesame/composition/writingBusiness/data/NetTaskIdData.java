/*
 * A read-only reply to task creation. All four fields default to 0, null or false when the reply
 * omits them, so a reply without eid reads as success.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

/**
 * 创建写作任务的结果：eid 非 0 时失败（emsg 为原因），否则 tid 为新任务；newer 表示新建的任务（还没有标题）
 */
@Keep
public class NetTaskIdData {
    private int tid;
    private int eid;
    private String emsg;
    private boolean newer;

    public int getTid() {
        return tid;
    }

    public int getEid() {
        return eid;
    }

    public String getEmsg() {
        return emsg;
    }

    public boolean isNewer() {
        return newer;
    }
}
