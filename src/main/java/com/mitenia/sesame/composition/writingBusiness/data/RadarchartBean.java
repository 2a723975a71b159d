/*
 * One radar chart axis; value is kept as a string, not as a number.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

/**
 * 雷达图的一项能力：名称和分值
 */
@Keep
public class RadarchartBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
