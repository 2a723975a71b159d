/*
 * An HwrData that groups child HwrData entries, with a name, an average score and an expand flag.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import java.util.List;

public class HwrWordGroupData extends HwrData {
    public String sname;
    public float averScore;

    public boolean expand;

    public List<HwrData> hwrDataList;

    /**
     * Returns 0 when no child list is set.
     */
    public int getGroupSize(){
        return hwrDataList == null ? 0 : hwrDataList.size();
    }
}
