/*
 * Holds one student's progress on an exercise and derives from its ftm entries a finished check, a
 * comma-joined list of finished item ids and an average rating.
 */
package com.mitenia.sesame.composition.classBusiness.data;

import java.util.List;

public class StudentData {

    public String student;
    public int status;
    public int uid; //学生id
    public int totalUts;
    public String ectype;
    public int tn;
    public String answer;
    public int rate;
    public boolean isComplete;
    public List<FtmDetail> ftm;
    public int star;
    public int uts;



    public boolean isFinished(){
        return status == 2;
    }

    public boolean isComplete(){
        return isComplete;
    }

    public String getFinishedTmids(){
        String temp = "";
        if(ftm != null && ftm.size() > 0){
            for(FtmDetail ftmDetail : ftm){
                temp = temp + ftmDetail.id + ",";
            }
           // Drops the trailing comma, so ids a and b give "a,b"; a null or empty list returns "".
           temp =  temp.substring(0,temp.length()-1);
        }

        return temp;
    }
    /**
     * Returns totalUts, not the uts field.
     */
    public int getUts(){
        return totalUts;
    }


    public float getRating() {
        float rating = 0;
        if(ftm != null && ftm.size()>0){
            for(FtmDetail ftmDetail : ftm){
                // For xieju a star s counts as 2s+1, otherwise as s/10, so stars 35 and 45 average
                // 4.0; with no entries the rating is 0.
                rating +=  "xieju".equals(ectype)?(ftmDetail.star*2+1):(ftmDetail.star/10.0f);
            }
            rating = rating/ftm.size();
        }
        return rating;
    }

    public static class FtmDetail {

        public int uts;
        public int cdt;
        public String id;
        public int star;
    }
}
