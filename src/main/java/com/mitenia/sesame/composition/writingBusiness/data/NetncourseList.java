/*
 * Wraps a zid, a send value and one NetWriteGuideData read from the JSON key "ncourse-list". The
 * hyphen makes that key invalid as a Java name, so @SerializedName maps it onto ncourselist.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NetncourseList {

    private String zid;
    private String sendvalue;
    @SerializedName("ncourse-list")
    private NetWriteGuideData ncourselist;

    public String getSendvalue() {
        return sendvalue;
    }

    public void setSendvalue(String sendvalue) {
        this.sendvalue = sendvalue;
    }

    public NetWriteGuideData getNcourselist() {
        return ncourselist;
    }

    public void setNcourselist(NetWriteGuideData ncourselist) {
        this.ncourselist = ncourselist;
    }

    public String getZid() {
        return zid;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }
}
