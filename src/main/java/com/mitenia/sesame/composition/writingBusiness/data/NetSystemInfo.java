package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

/**
 * 系统公共参数（TCP 1/22 的回复，key 为 vip）；当前界面只确认收到，不读取其中字段
 */
@Keep
public class NetSystemInfo {
}
