/*
 * Plain record of one practice result with lesson identifiers, a user-defined string, integer
 * counts and a record id.
 */
package com.mitenia.sesame.composition.penBusiness.data;

public class HwrRecordData {
    public String keming;
    public String kebh;
    public String userdef;
    public int cdt;
    public int fen;
    public int honghua;
    public int recid;
}
