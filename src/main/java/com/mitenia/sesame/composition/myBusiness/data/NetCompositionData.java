/*
 * Gson-mapped response holding a type, a send value and a course list. The list comes from the
 * JSON key ncourse-list, which a Java field name cannot spell because of the hyphen.
 */
package com.mitenia.sesame.composition.myBusiness.data;

import com.google.gson.annotations.SerializedName;
import com.mitenia.sesame.composition.writingBusiness.data.NetNcourselistData;

public class NetCompositionData {
    private String type;
    private String sendvalue;
    /**
     * Without this annotation Gson would look for the key ncourselist and leave the field null.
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
