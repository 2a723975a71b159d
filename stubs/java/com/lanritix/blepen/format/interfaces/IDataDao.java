// Stand-in for the HC pen SDK's IDataDao (vendor SDK part, not available here).
package com.lanritix.blepen.format.interfaces;

import com.lanritix.blepen.decode.PaperXYInfo;

public interface IDataDao {
    /**
     * 把一个点转换为 tClass 表示的数据格式，不支持时返回 null。
     */
    <T> T formatData(PaperXYInfo paperXYInfo, Class tClass);
}
