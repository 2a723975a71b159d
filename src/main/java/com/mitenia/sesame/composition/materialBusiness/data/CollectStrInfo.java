/*
 * Holds a piece of text stamped with its creation time in epoch milliseconds, plus extra, mean and
 * collected fields that callers fill in.
 */
package com.mitenia.sesame.composition.materialBusiness.data;

public class CollectStrInfo {

    public long cdt;
    public String content;
    public String extra;

    public boolean collected;

    public String mean;

    public CollectStrInfo(String paramString){
        content= paramString;
        cdt =System.currentTimeMillis();
    }

}
