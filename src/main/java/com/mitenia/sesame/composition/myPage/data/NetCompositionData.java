/*
 * Gson-mapped model holding a course list plus sendvalue and type strings, which map by their
 * field names.
 */
package com.mitenia.sesame.composition.myPage.data;

import com.google.gson.annotations.SerializedName;
import com.mitenia.sesame.composition.writingPage.data.NetNcourselistData;

public class NetCompositionData {
    /**
     * The key contains a hyphen, which a Java field name cannot, so the annotation maps it onto
     * ncourselist.
     */
    @SerializedName("ncourse-list")
    private NetNcourselistData ncourselist;

    public String getSendvalue() {
        return sendvalue;
    }

    public void setSendvalue(String sendvalue) {
        this.sendvalue = sendvalue;
    }

    private String sendvalue;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public NetNcourselistData getNcourselist() {
        return ncourselist;
    }

    public void setNcourselist(NetNcourselistData ncourselist) {
        this.ncourselist = ncourselist;
    }



}
