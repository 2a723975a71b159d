/*
 * Builds lists of question outline items from JSON arrays, with one parser per exercise kind.
 * parseXieju and parseTongbu fill tmid, title, the description text and a coloured display copy
 * made by getStyle. parseXieDuan fills part, ectype, ecname and v1 instead. Each parser catches
 * JSONException and returns the items read before the error, so a bad entry, such as one without
 * p, cuts the list short rather than emptying it.
 */
package com.mitenia.sesame.composition.classBusiness.data;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionOutlineData {

    public String tmid;
    public String title;
    public String content_disp;
    public String p;


    /**
     * Coloured version of content_disp; it stays null when that text is empty, and for
     * parseXieDuan items.
     */
    public SpannableStringBuilder ssb;

    public String ectype;
    public String ecname;
    public int part;
    public String v1;


    public static List<QuestionOutlineData> parseXieju(String jsonStr) {
        List<QuestionOutlineData> list = new ArrayList<>();
        try {
            JSONArray arrayJson = new JSONArray(jsonStr);
            for (int i = 0; i < arrayJson.length(); ++i) {
                QuestionOutlineData bean = new QuestionOutlineData();
                JSONObject json = arrayJson.optJSONObject(i);
                bean.tmid = json.optString("tmid");
                bean.title = json.optString("title");
                bean.content_disp = json.optString("content_disp");
                if (!TextUtils.isEmpty(bean.content_disp)) {
                    bean.ssb = getStyle(bean.content_disp, Color.parseColor("#f9544c"));
                }
                bean.p = json.getString("p");

                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<QuestionOutlineData> parseXieDuan(String jsonStr) {
        List<QuestionOutlineData> list = new ArrayList<>();
        try {
            JSONArray arrayJson = new JSONArray(jsonStr);
            for (int i = 0; i < arrayJson.length(); ++i) {
                QuestionOutlineData bean = new QuestionOutlineData();
                JSONObject json = arrayJson.optJSONObject(i);
                bean.part = json.optInt("part");
                bean.ectype = json.optString("ectype");
                bean.ecname = json.optString("ecname");
                bean.v1 = json.optString("v1");
                bean.p = json.getString("p");

                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<QuestionOutlineData> parseTongbu(String jsonStr) {
        List<QuestionOutlineData> list = new ArrayList<>();
        try {
            JSONArray arrayJson = new JSONArray(jsonStr);
            for (int i = 0; i < arrayJson.length(); ++i) {
                QuestionOutlineData bean = new QuestionOutlineData();
                JSONObject json = arrayJson.optJSONObject(i);
                bean.tmid = json.optString("tmid");
                bean.title = json.optString("title");
                // The display text comes from the description key but is stored in content_disp,
                // the same field parseXieju fills from content_disp.
                bean.content_disp = json.optString("description");
                if (!TextUtils.isEmpty(bean.content_disp)) {
                    bean.ssb = getStyle(bean.content_disp, Color.parseColor("#f9544c"));
                }
                bean.p = json.getString("p");

                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    // 将<b>...</b>包围的文字标色，其余原样拼接
    static private SpannableStringBuilder getStyle(String content, int paint_color) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Eight plain spaces lead the result; they sit in the uncoloured part, so they never
        // receive a span.
        content = "        " + content;
        int i_begin = 0;
        int i_start = 0;
        // Each pass copies the text before the next <b> as is, then the tag body with a colour
        // span, and resumes after </b>. For "a<b>x</b>c", the prefixed "        a" is copied plain
        // and "x" coloured, then i_start moves past </b>. The next pass finds no tag and copies
        // "c".
        while (i_begin != -1) {
            i_begin = content.indexOf("<b>", i_start);
            int i_end = content.indexOf("</b>", i_begin + 1);
            // With no further complete pair, the rest is copied plain with any stray tags removed,
            // so an unclosed <b> simply disappears.
            if (i_begin == -1 || i_end == -1) {
                content = content.substring(i_start).replace("<b>", "");
                content = content.replace("</b>", "");
                stringBuilder.append(content);
                break;
            }
            stringBuilder.append(content.subSequence(i_start, i_begin));
            SpannableStringBuilder builder1 = new SpannableStringBuilder(content.subSequence(i_begin + 3, i_end));
            builder1.setSpan(new ForegroundColorSpan(paint_color), 0, builder1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(builder1);
            // 4 is the length of </b>, just as 3 above is the length of <b>.
            i_start = i_end + 4;
        }
        return stringBuilder;
    }
}
