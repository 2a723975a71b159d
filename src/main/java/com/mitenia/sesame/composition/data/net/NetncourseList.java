/*
 * Data holder that Gson fills from a network reply: the JSON key "ncourse-list" maps to a
 * NetWriteGuideData field, while zid and sendvalue map by their own field names, and each field
 * has a plain getter and setter.
 */
package com.mitenia.sesame.composition.data.net;

import com.google.gson.annotations.SerializedName;

public class NetncourseList {
    @SerializedName("ncourse-list")
    private NetWriteGuideData ncourselist;
    private String zid;
	private String sendvalue;
	
	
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
