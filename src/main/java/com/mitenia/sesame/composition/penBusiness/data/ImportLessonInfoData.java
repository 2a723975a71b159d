/*
 * Parses a JSON reply into book entries carrying id, term, description and version, plus a UI
 * selected flag.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportLessonInfoData {
    public int cid;
    public String term;
    public String tdesc;
    public String ver;

    public boolean selected;

    /**
     * Expects an array whose first element holds an "obj" array, and each element of that array
     * becomes one entry. Missing keys become 0 or "", a missing "obj" gives an empty list, and
     * text that is not a JSON array throws JSONException.
     */
    public static List<ImportLessonInfoData> parse(String info) throws JSONException {
        List<ImportLessonInfoData> data = new ArrayList<>();
        JSONArray array = new JSONArray(info);
        JSONObject obj = array.optJSONObject(0);
        JSONArray obj_array = obj.optJSONArray("obj");
        if (obj_array == null)
            return data;
        for (int i = 0; i < obj_array.length(); i++) {
            ImportLessonInfoData data1 = new ImportLessonInfoData();
            // The entry is added before its fields are set; the same reference is then filled in.
            data.add(data1);
            JSONObject book_obj = obj_array.optJSONObject(i);
            data1.cid = book_obj.optInt("cid");
            data1.ver = book_obj.optString("ver");
            data1.term = book_obj.optString("term");
            data1.tdesc = book_obj.optString("tdesc");
        }
        return data;
    }
}
