/*
 * Composition response holding a type, a sendvalue and the ncourse-list object. Gson maps that
 * object through SerializedName because its key contains a hyphen.
 */
package com.mitenia.sesame.composition.data.net;

import com.google.gson.annotations.SerializedName;

public class NetCompositionData {
    private String type;
    private String sendvalue;
    /**
     * Stays null when the JSON lacks ncourse-list, so callers must check it before reading wav or
     * parts.
     */
    @SerializedName("ncourse-list")
    private NetNcourselistData ncourselist;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendvalue() {
        return sendvalue;
    }

    public void setSendvalue(String sendvalue) {
        this.sendvalue = sendvalue;
    }

    public NetNcourselistData getNcourselist() {
        return ncourselist;
    }

    public void setNcourselist(NetNcourselistData ncourselist) {
        this.ncourselist = ncourselist;
    }
}
