/*
 * Holds the hotwordlist strings two levels deep: Gson maps the JSON key "ncourse-list" to a
 * HotList, whose "hotword-list" key becomes a list of strings. Either level is null when its key
 * is absent.
 */
package com.mitenia.sesame.composition.materialPage.data;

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

    public static class HotList{
        @SerializedName("hotword-list")
        private List<String> hotwordlist;

        public  List<String> getHotwordlist() {
            return hotwordlist;
        }

        public void setHotwordlist( List<String> hotwordlist) {
            this.hotwordlist = hotwordlist;
        }
    }
}
