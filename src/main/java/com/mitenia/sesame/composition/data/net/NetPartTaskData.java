/*
 * Task record for one part: its number, name, udt, uptimes, star, score, content and sendvalue.
 * Only partName has a setter; every other field has a getter alone.
 */
package com.mitenia.sesame.composition.data.net;

public class NetPartTaskData {
    int part;
    /**
     * Starts as an empty string, not null, when nothing has assigned it.
     */
    String partName = "";
    int udt;
    int uptimes;
    int star;
    int score;
    String content;

    String sendvalue;

    public int getPart() {
        return part;
    }

    public int getUdt() {
        return udt;
    }

    public int getUptimes() {
        return uptimes;
    }

    public int getStar() {
        return star;
    }

    public int getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }


    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getSendvalue() {
        return sendvalue;
    }


}
