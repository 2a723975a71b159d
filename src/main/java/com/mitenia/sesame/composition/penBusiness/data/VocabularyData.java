/*
 * Groups vocabulary entries from a JSON array into one object per word type, each holding the
 * words of that type in input order. parse handles the "main", "sup" and "ext" types and fills a
 * parallel list of explanations, while parseChinese handles "zi" and "ci" and splits each entry's
 * text into several words. Any item whose type is not handled is skipped. Any JSON error inside
 * either parser is swallowed and yields an empty list, because groups are only added after the
 * loop finishes.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VocabularyData {

    public static final String WTYPE_MAIN = "main";

    public static final String WTYPE_SUP = "sup";

    public static final String WTYPE_EXT = "ext";

    public static final String WTYPE_ZI = "zi";

    public static final String WTYPE_CI = "ci";

    /**
     * Set by the parsers to the type string of each item merged in, so it names the group's type.
     */
    public String wtype;

    public boolean select;


    /**
     * In parse this list and explains grow together, one explanation per word at the same index.
     * parseChinese fills only this list, so explains stays empty there.
     */
    List<String> words = new ArrayList<>();

    List<String> explains = new ArrayList<>();

    /**
     * Appends a full-width comma after every word, then strips the trailing one. For example,
     * ["apple", "pear"] builds "apple，pear，" and returns "apple，pear".
     */
    public String getGroupStr() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : words) {
            stringBuilder.append(str).append("，");
        }

        if (stringBuilder.lastIndexOf("，") == stringBuilder.length() - 1) {
            return stringBuilder.substring(0, stringBuilder.length() - 1);
        }

        return stringBuilder.toString();
    }

    /**
     * Counts every stored word, including empty strings that optString gives for a missing "word"
     * key.
     */
    public int getCount() {
        return words.size();
    }

    public List<String> getWords() {
        return words;
    }

    public List<String> getExplains() {
        return explains;
    }

    public static List<VocabularyData> parse(String json) {
        List<VocabularyData> datas = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            // One accumulator per type, created lazily on its first item, so a type absent from
            // the input produces no group at all.
            VocabularyData mDate = null, sDate = null, eDate = null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String wtype = object.optString("wtype");
                VocabularyData data = null;
                // optString returns "" rather than null for a missing key, so the switch never
                // sees null; unmatched types leave data null.
                switch (wtype) {
                    case WTYPE_MAIN:
                        if (mDate == null) {
                            mDate = new VocabularyData();
                        }
                        data = mDate;
                        break;
                    case WTYPE_SUP:
                        if (sDate == null) {
                            sDate = new VocabularyData();
                        }
                        data = sDate;
                        break;
                    case WTYPE_EXT:
                        if (eDate == null) {
                            eDate = new VocabularyData();
                        }
                        data = eDate;
                        break;
                }

                if (data != null) {
                    data.wtype = wtype;
                    data.words.add(object.optString("word"));
                    String exp = object.optString("exp");
                    // Keeps only the text after the last ". ". For example, "n. a round fruit"
                    // splits into ["n", "a round fruit"] and stores "a round fruit"; text without
                    // ". " is stored whole.
                    String[] arr = exp.split("\\. ");

                    String str = arr[arr.length - 1];
                    data.explains.add(str);
                }
            }

            // Output order is fixed as main, sup, ext, whatever order the types appear in the
            // input.
            if (mDate != null) {
                datas.add(mDate);
            }

            if (sDate != null) {
                datas.add(sDate);
            }

            if (eDate != null) {
                datas.add(eDate);
            }

        } catch (Exception e) {
        }
        return datas;
    }



    /**
     * Same grouping as parse but for the "zi" and "ci" types, storing words only.
     */
    public static List<VocabularyData> parseChinese(String json) {
        List<VocabularyData> datas = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            VocabularyData zDate = null, cDate = null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String wtype = object.optString("wtype");
                VocabularyData data = null;
                switch (wtype) {
                    case WTYPE_ZI:
                        if (zDate == null) {
                            zDate = new VocabularyData();
                        }
                        data = zDate;
                        break;
                    case WTYPE_CI:
                        if (cDate == null) {
                            cDate = new VocabularyData();
                        }
                        data = cDate;
                        break;
                }

                if (data != null) {
                    data.wtype = wtype;
                    String words = object.optString("word");
                    // Splits on single spaces and strips newlines from each piece. For example, "天
                    // 地\n" gives "天" and "地"; two spaces in a row leave an empty word.
                    String[] all = words.split(" ");
                    for (String word : all) {
                        word = word.replace("\n", "");
                        data.words.add(word);
                    }
                }
            }

            // Output order is fixed as zi then ci.
            if (zDate != null) {
                datas.add(zDate);
            }

            if (cDate != null) {
                datas.add(cDate);
            }

        } catch (Exception e) {
        }
        return datas;
    }

}
