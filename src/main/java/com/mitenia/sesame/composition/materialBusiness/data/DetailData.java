/*
 * Gson wrapper whose "ncourse-list" key, which is not a legal Java name, holds one
 * MaterialDetailWrapeData; the field stays null when the key is absent.
 */
package com.mitenia.sesame.composition.materialBusiness.data;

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
