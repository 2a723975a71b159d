/*
 * Builds a flat record from one JSON object string, which parse reads key by key with optString,
 * so missing keys become empty strings. Most fields come from the key of the same name, but parse
 * never sets level, and ssb is derived rather than read. When the description is non-empty, it is
 * also turned into a styled span using a fixed accent color.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.mitenia.sesame.composition.common.util.ParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TongbuData {
	public String id;
	public String grade;
	public String unitid;
	public String gunitid;
	public String unitname;
	public String course;
	public String cate;
	public String subcate;
	public String practise;
	public String stepname;
	public String answer;
	public String element;
	public String spec;
	public String picture;
	public String description;
	public SpannableStringBuilder ssb;
	public String tile;
	public String level;
	public static TongbuData parse(String jsonString) throws JSONException{
		// Only this constructor can throw JSONException, when the text is not a JSON object; none
		// of the key lookups that follow throw.
		JSONObject json = new JSONObject(jsonString);
		TongbuData data = new TongbuData();
		data.id = json.optString("id");
		data.grade = json.optString("grade");
		data.unitid = json.optString("unitid");
		data.gunitid = json.optString("gunitid");
		data.unitname = json.optString("unitname");
		data.course = json.optString("course");
		data.cate = json.optString("cate");
		data.subcate = json.optString("subcate");
		data.practise = json.optString("practise");
		data.stepname = json.optString("stepname");
		data.spec = json.optString("spec");
		data.picture = json.optString("picture");
		data.tile = json.optString("tile");
		data.description = json.optString("description");
		data.answer = json.optString("answer");
		data.element = json.optString("element");
		// ssb stays null when description is missing or empty, so readers must check it before
		// use.
		if (!TextUtils.isEmpty(data.description))
			data.ssb = ParseUtil.getStyle(data.description, Color.parseColor("#E35D51"));
		return data;
	}
}
