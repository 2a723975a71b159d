/*
 * Holds one part task record: ints part, udt, uptimes, star and score, plus content, part name and
 * send value. Only partName has a setter, and it starts as "" rather than null. The other fields
 * stay 0 or null unless set reflectively or from this package.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

@Keep
public class NetPartTaskData {

    int part;
    int udt;
    int uptimes;
    int star;
    int score;
    String content;
    String partName = "";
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
