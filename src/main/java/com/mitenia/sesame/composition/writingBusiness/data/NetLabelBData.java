package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

/**
 * B 类标注在段落文字中的位置 [begin, end)
 */
@Keep
public class NetLabelBData {
    /**
     * The same half-open span as the A type: begin 0 and end 2 covers characters 0 and 1.
     */
    private int begin;
    private int end;

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }
}
