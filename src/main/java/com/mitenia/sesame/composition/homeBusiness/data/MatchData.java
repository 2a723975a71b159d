/*
 * Plain holder for a match's name and id, with a nested per-entry record for ranking, votes,
 * author details and composition name.
 */
package com.mitenia.sesame.composition.homeBusiness.data;

public class MatchData {
    public String name;

    public String matid;

    public static class MatchInfo {
        public int tid;

        public int uid;

        public String vote;

        public String nickName;

        public String conmpsitionName;

        public int rank;

        public String headPic;

        public String levelInfo;
    }
}
