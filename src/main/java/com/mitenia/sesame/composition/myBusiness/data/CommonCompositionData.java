/*
 * Plain record of a composition entry with public fields and no behaviour. Booleans start false,
 * numbers 0 and strings null until a caller fills them.
 */
package com.mitenia.sesame.composition.myBusiness.data;

public class CommonCompositionData {
    public int star;
    public String pic;
    public String time;
    public int uid;
    public  String label1;
    public String label2;
    public String label3;
    public String label4;
    public String name;
    public  int tid;
    public int groupId;
    public String groupName;
    public String nickName;
    public  String picurl;
    public boolean delete;
    public  boolean batch;
    public  boolean batchSelect;
    public  boolean remoteGroup;
    public String inclassStatus;
}
