/*
 * Plain record of a user's integer totals, one float value and a list of per-date records.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import java.util.List;

public class HwrUserInfo {
    public int honghua;
    public int jingyan;
    public int huizhang;
    public int tianshu;
    public float paiming;
    public List<HwrDateRecordData> lastdays;
}
