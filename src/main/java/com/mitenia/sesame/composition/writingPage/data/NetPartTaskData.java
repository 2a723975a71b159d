/*
 * Holds one part task result: a part number, udt and uptimes ints, star and score, a send value
 * and content. Every field except partName has only a getter.
 */
package com.mitenia.sesame.composition.writingPage.data;

public class NetPartTaskData {


    /**
     * part": "int",
     * "udt": "int"
     * "uptimes": 0,
     * "star": 4,
     * "score": 12,
     * "sendvalue": "string",
     * "content": "string"
     */

    int part;
    /**
     * partName is missing from the sample and starts as "". It is the only field with a setter, so
     * it can be filled in after the rest is set.
     */
    String partName="";
    int udt;
    int uptimes;
    int star;
    int score;
    String sendvalue;
    String content;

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
