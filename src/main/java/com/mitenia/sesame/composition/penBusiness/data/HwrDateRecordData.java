/*
 * Plain per-date record holding a date string and two integer counts.
 */
package com.mitenia.sesame.composition.penBusiness.data;

public class HwrDateRecordData {
    public String date;
    public int cishu;
    public int honghua;
}
