/*
 * Gson wrapper mapping the hyphenated "ncourse-list" key onto a single ExecllentCompositionData;
 * the getter returns null when the response lacks that key.
 */
package com.mitenia.sesame.composition.materialBusiness.data;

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
