/*
 * Holds a search entry with content, mean and extra strings and a collected flag. Two entries
 * count as equal when their content strings are equal.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class SearchData {
    public boolean collected;

    @Override
    public boolean equals(@Nullable Object obj) {
        return this.content.equals(((SearchData) obj).content);
    }

    public String content;
    public String mean;
    public String extra;


    public static class SearchKey {
        public String sendValue;
        public String content;
    }
}
