/*
 * Parses one word's JSON into a flat list of Chinese meanings. Each entry of "meaning_zh_show"
 * becomes a label row carrying its pos and zh, followed by one row per "tts" entry paired with the
 * "mean" entry at the same index. The row whose computed explainId equals the id argument is
 * flagged selected and kept as selectMean. The JSON "id" is stored separately from that argument.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordMeanData {

    public int id;

    public String name;

    public List<ZHMean> zhMeans;

    public ZHMean selectMean;

    /**
     * A missing "tts" array makes getJSONArray throw, and that JSONException leaves this method.
     */
    public static WordMeanData parse(String json, int id) throws JSONException {
        JSONObject object = new JSONObject(json);
        WordMeanData meanData = new WordMeanData();
        meanData.id = object.optInt("id");
        meanData.name = object.optString("name");
        JSONArray meanzh = object.optJSONArray("meaning_zh_show");
        if (meanzh != null) {
            meanData.zhMeans = new ArrayList<>();
            for (int i = 0; i < meanzh.length(); i++) {
                JSONObject ob = meanzh.optJSONObject(i);
                JSONArray tts = ob.getJSONArray("tts");
                JSONArray mean = ob.optJSONArray("mean");
                ZHMean label = new ZHMean();
                label.isLabel = true;
                label.pos = ob.optString("pos");
                label.zh = ob.optString("zh");
                meanData.zhMeans.add(label);
                for (int j = 0; j < tts.length(); j++) {
                    ZHMean data = new ZHMean();
                    data.tts = tts.optString(j);
                    // A missing "mean" array gives each row an empty meaning instead of failing.
                    data.mean = mean != null ? mean.optString(j) : "";
                    data.pos = ob.optString("pos");
                    data.zh = ob.optString("zh");
                    // Encodes group and position, for example group 1, item 2 gives 102. The ids
                    // stay distinct only while each group has fewer than 100 items.
                    data.explainId = i * 100 + j;
                    if (data.explainId == id) {
                        data.selected = true;
                        meanData.selectMean = data;
                    }
                    meanData.zhMeans.add(data);
                }
            }
        }
        return meanData;
    }

    public static class ZHMean {
        public boolean isLabel;
        public boolean selected;
        public boolean custom;

        /**
         * Label rows keep -1, and only non-label rows are compared with the requested id.
         */
        public int explainId = -1;
        public String pos;
        public String zh;
        public String tts;
        public String mean;
    }
}
