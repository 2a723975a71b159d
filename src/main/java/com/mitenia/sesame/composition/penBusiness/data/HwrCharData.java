/*
 * Plain record of one character's text fields and one integer field, with no behavior.
 */
package com.mitenia.sesame.composition.penBusiness.data;

public class HwrCharData {
    public String hanzi;
    public String jiegou;
    public int bihua;
    public String pinyin;
    public String bihuashunxu;
}
