/*
 * Gson root object holding the value found under the JSON key "ncourse-list". A hyphen is not
 * legal in a Java field name, so the key needs @SerializedName.
 */
package com.mitenia.sesame.composition.materialPage.data;

import com.google.gson.annotations.SerializedName;

public class DetailData {

    @SerializedName("ncourse-list")
    private MaterialDetailWrapeData ncourselist;

    public MaterialDetailWrapeData getNcourselist() {
        return ncourselist;
    }

    public void setNcourselist(MaterialDetailWrapeData ncourselist) {
        this.ncourselist = ncourselist;
    }
}
