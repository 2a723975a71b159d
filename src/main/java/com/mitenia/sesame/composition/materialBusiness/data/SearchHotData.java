/*
 * Gson model for a response whose "ncourse-list" object holds a "hotword-list" array of plain
 * strings, with annotations mapping both hyphenated keys onto Java fields. The list stays null if
 * either key is absent, so callers need two null checks to reach it.
 */
package com.mitenia.sesame.composition.materialBusiness.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchHotData {

    @SerializedName("ncourse-list")
    private HotList ncourselist;

    public HotList getNcourselist() {
        return ncourselist;
    }

    public void setNcourselist(HotList ncourselist) {
        this.ncourselist = ncourselist;
    }

    public static class HotList {
        @SerializedName("hotword-list")
        private List<String> hotwordlist;

        public List<String> getHotwordlist() {
            return hotwordlist;
        }

        public void setHotwordlist(List<String> hotwordlist) {
            this.hotwordlist = hotwordlist;
        }
    }
}
