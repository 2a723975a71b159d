/*
 * Holds one exercise record and derives display values from it: a status check, completeness, an
 * average star rating and a comma-joined list of finished item ids, all taken from the ftm
 * entries.
 */
package com.mitenia.sesame.composition.classBusiness.data;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class ExerciseData {

    public int status;
    public String p;
    public String time;
    public List<FtmDetail> ftm;
    public String ecname;
    public String v2;
    public String v1;
    public long cdt;
    public boolean complete;
    public String ectype;
    public int roomid;
    public boolean option;
    public int ecid;


    /**
     * Status 0 means a push is needed; status 2 means finished.
     */
    public boolean isNeedPush(){
        return status == 0;
    }

    public boolean isFinished(){
        return status == 2;
    }

    public boolean isComplete() {
        // True if complete is set, or when v2 lists no more comma-separated items than ftm holds.
        // For example, v2 "3,5,7" with three ftm entries gives true.
        return complete || (!TextUtils.isEmpty(v2) && ftm.size() != 0 && v2.split(",").length <= ftm.size());
    }

    public float getRating() {
        float rating = 0;
        // For xieju each star s counts as 2s+1, so stars 1 and 2 average (3+5)/2 = 4. Other types
        // count s/10, so 35 and 45 average 4.0, and no entries give 0.
        if ("xieju".equals(ectype)) {
            if (ftm != null && ftm.size() > 0) {
                for (FtmDetail ftmDetail : ftm) {
                    rating += ftmDetail.star * 2 + 1;
                }
                rating = rating / ftm.size();
            }
        } else {
            if (ftm != null && ftm.size() > 0) {
                for (FtmDetail ftmDetail : ftm) {
                    rating += ftmDetail.star / 10.0;
                }
                rating = rating / ftm.size();
            }
        }
        return rating;
    }

    public String getFinishedTmids() {
        String temp = "";
        if (ftm != null && ftm.size() > 0) {
            for (FtmDetail ftmDetail : ftm) {
                temp = temp + ftmDetail.tmid + ",";
            }
            // Drops the trailing comma, so tmids a and b give "a,b"; an empty or null list returns
            // "".
            temp = temp.substring(0, temp.length() - 1);
        }

        return temp;
    }

    public static class FtmDetail {

        public long cdt;
        public int recid;
        public String tmid;
        public int star;
        public int uts;

    }
}
