/*
 * Holds a named statistic with an image id and a count; only the name is set on construction.
 */
package com.mitenia.sesame.composition.classBusiness.data;

public class DataAnalysisEntry {
    public String name;
    public int img;
    public int count;

    public DataAnalysisEntry(String name){
        this.name = name;
    }


}
