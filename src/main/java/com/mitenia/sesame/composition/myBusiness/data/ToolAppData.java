/*
 * Public-field record for an app entry; nothing here sets or checks state or progress.
 */
package com.mitenia.sesame.composition.myBusiness.data;

public class ToolAppData {
    public String name;
    public String pkname;
    public String url;

    public String md5;
    public String vername;
    public int vercode;
    public int size;
    public int state;
    public int progress;
}
