/*
 * Binds the JSON key "ncourse-list" to an ExecllentCompositionData, the same key SearchHotData
 * binds to a HotList. The field stays null when the key is missing.
 */
package com.mitenia.sesame.composition.materialPage.data;

import com.google.gson.annotations.SerializedName;

public class WrapExecllentCompositionData {

    @SerializedName("ncourse-list")
    private ExecllentCompositionData ncourselist;

    public ExecllentCompositionData getNcourselist() {
        return ncourselist;
    }

    public void setNcourselist(ExecllentCompositionData ncourselist) {
        this.ncourselist = ncourselist;
    }
}
