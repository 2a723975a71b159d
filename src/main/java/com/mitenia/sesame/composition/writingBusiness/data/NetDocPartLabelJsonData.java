/*
 * Wraps the label tree list for one passage part; detail is null if the source has no such key.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 范文段落的标注，detail 为各写作技巧的标注树
 */
@Keep
public class NetDocPartLabelJsonData {
    private List<NetDetailData> detail;

    public List<NetDetailData> getDetail() {
        return detail;
    }
}
