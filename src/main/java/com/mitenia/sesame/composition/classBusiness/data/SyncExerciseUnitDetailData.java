/*
 * Parses a JSON array response into a list of exercise unit detail records, one per array element,
 * each holding id, course, practise and spec strings and a selection flag that parsing leaves
 * false.
 */
package com.mitenia.sesame.composition.classBusiness.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncExerciseUnitDetailData {
    public String     id;
    public String     course;
    public String     practise;
    public String     spec;
    public boolean    isSelected;

    /**
     * getString is used for every field, so a missing key or a response that is not an array
     * throws JSONException and no list is returned. An empty array yields an empty list.
     */
    public static List<SyncExerciseUnitDetailData> parse(String response) throws JSONException {
        JSONArray jsonArray = new JSONArray(response);
        List<SyncExerciseUnitDetailData> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length() ; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            SyncExerciseUnitDetailData data = new SyncExerciseUnitDetailData();
            list.add(data);
            data.id     = jsonObject.getString("id");
            data.course = jsonObject.getString("course");
            data.practise = jsonObject.getString("practise");
            data.spec = jsonObject.getString("spec");
        }
        return list;
    }

}
