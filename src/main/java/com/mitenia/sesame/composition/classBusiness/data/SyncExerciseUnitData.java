/*
 * Parses a JSON array of units into a list and gives each unit an image resource in rotation; a
 * JSONException goes to the caller instead of being caught.
 */
package com.mitenia.sesame.composition.classBusiness.data;

import com.mitenia.sesame.composition.common.util.TcpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncExerciseUnitData {

    public int resid;
    public String unitid;
    public String gunitid;
    public String unitname;

    public static List<SyncExerciseUnitData> parse(String jsonStr) throws JSONException {
        JSONArray arrayJson = new JSONArray(jsonStr);
        List<SyncExerciseUnitData> list = new ArrayList<>();
        for (int i = 0; i < arrayJson.length(); ++i) {
            SyncExerciseUnitData bean = new SyncExerciseUnitData();
            JSONObject json = arrayJson.optJSONObject(i);
            bean.unitid = json.optString("unitid");
            bean.unitname = json.optString("unitname");
            // gunitid stays null, not an empty string, when the key is absent.
            if(json.has("gunitid")) {
                bean.gunitid = json.optString("gunitid");
            }
            // Images cycle by position: with four images, the fifth unit (i=4) gets img[0] again.
            bean.resid = TcpUtil.img[i%TcpUtil.img.length];
            list.add(bean);
        }
        return list;
    }

}
