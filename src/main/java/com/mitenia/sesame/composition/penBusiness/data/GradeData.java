/*
 * Turns a JSON array of grade objects into GradeData items, one per element and in the same order.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步练习的年级，例如 "三年级"
 */
public class GradeData {

    public String grade;

    /**
     * 解析年级列表，JSON 为 [{"grade":"三年级"}, ...]；格式错误时抛出 JSONException
     */
    public static List<GradeData> parse(String jsonStr) throws JSONException {
        JSONArray array = new JSONArray(jsonStr);
        List<GradeData> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            GradeData data = new GradeData();
            // optString gives an empty string when an element lacks grade, so such entries still
            // appear in the list; an element that is not an object throws instead.
            data.grade = json.optString("grade");
            list.add(data);
        }
        return list;
    }
}
