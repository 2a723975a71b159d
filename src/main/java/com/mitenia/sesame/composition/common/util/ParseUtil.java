/*
 * Turns server data and text into the forms the screens use: joined strings, small JSON request
 * bodies, flat adapter lists built from category, lesson and composition data, coloured spannable
 * text and a small HTML page. The list builders set item types, title and last flags, corner
 * radius types and drawable ids, so one adapter can draw headers and cards in a single list. Every
 * method is static and keeps no state; getTab2LineData changes the objects it is given.
 */
package com.mitenia.sesame.composition.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.homeBusiness.data.NetNewcomerLessonData;
import com.mitenia.sesame.composition.homeBusiness.data.NetTab1Data;
import com.mitenia.sesame.composition.writingBusiness.data.NetCategoryData;
import com.mitenia.sesame.composition.writingBusiness.data.NetSubcateData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {

    /**
     * 根据分隔符，拼接字符串，同时返回json串
     *
     * @param symbol 拼接字符串的符号
     */
    public static String appendStrToJson(String symbol, String... cs) {
        StringBuilder sb = new StringBuilder();
        JSONObject jsonObject = new JSONObject();
        try {
            // Puts symbol between items, not after the last: (",", "a", "b") stores sendvalue a,b,
            // and no items give an empty value.
            for (int i = 0; i < cs.length; i++) {
                sb.append(cs[i]);
                if (i != cs.length - 1) {
                    sb.append(symbol);
                }
            }
            jsonObject.put("sendvalue", sb);
        } catch (JSONException e) {
            // A JSON error returns an empty string rather than a partial body.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 根据分隔符，拼接字符串
     *
     * @param symbol 拼接字符串的符号
     */
    public static String appendToStr(String symbol, String... cs) {
        StringBuilder sb = new StringBuilder();
        // The same join without JSON: ("|", "a", "b", "c") gives a|b|c, and no items give an empty
        // string.
        for (int i = 0; i < cs.length; i++) {
            sb.append(cs[i]);
            if (i != cs.length - 1) {
                sb.append(symbol);
            }
        }
        return sb.toString();
    }

    /**
     * 生成json串
     *
     */
    public static String getJson(int tid, int part, String content, String sendValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
            jsonObject.put("part", part);
            // tid and part are always sent; content and sendvalue are added only together and only
            // when content is non-empty, so a sendValue on its own is dropped.
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", Util.deleteBlank(content));
                jsonObject.put("sendvalue", sendValue);
            }
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    public static List<NetSubcateData> getTab2LineData(List<NetCategoryData> netCategoryData) {
        List<NetSubcateData> netSubcateDataList = new ArrayList<NetSubcateData>();
        for (NetCategoryData netCategoryData1 : netCategoryData) {
            // Flattens every category into one list: the first subcategory of each one also
            // carries the category's title row data, the last one is flagged, and a category with
            // a single item gets both.
            for (int i = 0; i < netCategoryData1.getSubcates().size(); i++) {
                NetSubcateData netSubcateData = netCategoryData1.getSubcates().get(i);
                if (i == 0) {
                    // The boolean and String overloads of setTitle set the title flag and the
                    // text; the icon is then picked by category name, and unknown names fall back
                    // to the yingyongwen image.
                    netSubcateData.setTitle(true);
                    netSubcateData.setTitle(netCategoryData1.getCateName());
                    switch (netSubcateData.getTitle()) {
                        case "状物":
                            netSubcateData.setResId(R.mipmap.zhuangwu);
                            break;
                        case "记事":
                            netSubcateData.setResId(R.mipmap.jishi);
                            break;
                        case "写人":
                            netSubcateData.setResId(R.mipmap.xieren);
                            break;
                        case "写景":
                            netSubcateData.setResId(R.mipmap.xiejing);
                            break;
                        case "应用文":
                            netSubcateData.setResId(R.mipmap.yingyongwen);
                            break;
                        default:
                            netSubcateData.setResId(R.mipmap.yingyongwen);
                    }
                }
                if (i == netCategoryData1.getSubcates().size() - 1) {
                    netSubcateData.setLast(true);
                }
                // The colour drawable is picked by subcategory name, and unknown names use the
                // zijizuoguodeshi shape; a null name throws NullPointerException from the String
                // switch.
                switch (netSubcateData.getSubcateName()) {
                    case "动物":
                        netSubcateData.setColor(R.drawable.tab2_dong_wu_shape);
                        break;
                    case "植物":
                        netSubcateData.setColor(R.drawable.tab2_zhiwu_shape);
                        break;
                    case "自己做过的事":
                        netSubcateData.setColor(R.drawable.tab2_zijizuoguodeshi_shape);
                        break;
                    case "看到的事":
                        netSubcateData.setColor(R.drawable.tab2_kandaodeshi_shape);
                        break;
                    case "我的某某":
                        netSubcateData.setColor(R.drawable.tab2_wodemoumou_shape);
                        break;
                    case "介绍自己":
                        netSubcateData.setColor(R.drawable.tab2_jieshaoziji_shape);
                        break;
                    case "写景":
                        netSubcateData.setColor(R.drawable.tab2_xiejing_shape);
                        break;
                    case "日记":
                        netSubcateData.setColor(R.drawable.tab2_riji_shape);
                        break;
                    case "读后感":
                        netSubcateData.setColor(R.drawable.tab2_duhougan_shape);
                        break;
                    default:
                        netSubcateData.setColor(R.drawable.tab2_zijizuoguodeshi_shape);
                }
                // The input objects themselves are changed and added, so the caller's categories
                // share these instances.
                netSubcateData.setCateID(netCategoryData1.getCateID());
                netSubcateData.setCateName(netCategoryData1.getCateName());
                netSubcateDataList.add(netSubcateData);
            }
        }
        return netSubcateDataList;
    }

    /**
     * 组装体验课数据
     */
    public static List<NetTab1Data> getNewcomerLessonList(List<NetNewcomerLessonData> newLessonList) {
        List<NetTab1Data> netTab1Data1 = new ArrayList<NetTab1Data>();

        // A header row (item type 1, level FREE) is followed by one card (item type 2) per lesson;
        // an empty input still returns the header.
        NetTab1Data NetTab1Data = new NetTab1Data();
        NetTab1Data.setItemType(1);
        NetTab1Data.setLevel(NetTab1Data.FREE);
        NetTab1Data.setTitle("新手体验课");
        netTab1Data1.add(NetTab1Data);
        for (int i = 0; i < newLessonList.size(); i++) {
            NetNewcomerLessonData mNetNewcomerLessonData = newLessonList.get(i);
                NetTab1Data NetTab1Data2 = new NetTab1Data();
                NetTab1Data2.setItemType(2);
                NetTab1Data2.setRadiusType(1);
                NetTab1Data2.setLevel(NetTab1Data.FREE);
                // Cards are numbered only when there are several: three lessons give 体验课程（1） to
                // 体验课程（3）, and one lesson gives 体验课程 alone.
                if (newLessonList.size() > 1) {
                    NetTab1Data2.setItemTitle(String.format("体验课程（%d）", i + 1));
                } else {
                    NetTab1Data2.setItemTitle("体验课程");
                }
                NetTab1Data2.setCompleteComposition(false);
                NetTab1Data2.setCompositionType(Arrays.asList(mNetNewcomerLessonData.getCateName(), mNetNewcomerLessonData.getSubcateName(),
                        mNetNewcomerLessonData.getLevelName()));
                NetTab1Data2.setNewcomerLessonData(mNetNewcomerLessonData);
                netTab1Data1.add(NetTab1Data2);


        }
        return netTab1Data1;
    }

    /**
     * 组装我的作文数据
     */
    public static List<NetTab1Data> getMyCompositinList(int size, List<NetCompositionData> myCompositionDataList, boolean empty) {
        List<NetTab1Data> netTab1Data1 = new ArrayList<NetTab1Data>();
        NetTab1Data myCompositionTitle = new NetTab1Data();
        myCompositionTitle.setItemType(1);
        myCompositionTitle.setLevel(NetTab1Data.MY);
        myCompositionTitle.setTitle("我的作文");
        myCompositionTitle.setEmpty(empty);
        netTab1Data1.add(myCompositionTitle);

        // The header carries the empty flag and is returned alone when there is no data.
        if (myCompositionDataList == null || myCompositionDataList.size() <= 0) {
            return netTab1Data1;
        }
        // size is capped at the list length, so the break below can fire on the last row that
        // fits.
        if (myCompositionDataList.size() >= size) {
        } else
            size = myCompositionDataList.size();
        int i = 0;
        for (NetCompositionData netCompositionData : myCompositionDataList) {
            NetTab1Data mNetTab1Data = new NetTab1Data();
            mNetTab1Data.setEdt(netCompositionData.getEdt());
            mNetTab1Data.setSdt(netCompositionData.getSdt());
            mNetTab1Data.setItemType(2);
            mNetTab1Data.setItemTitle(netCompositionData.getTitle());
            mNetTab1Data.setItemType(2);
            mNetTab1Data.setLevel(NetTab1Data.MY);
            // Any status other than writing, including null, counts as complete.
            mNetTab1Data.setCompleteComposition(!"writing".equals(netCompositionData.getStatus()));
            mNetTab1Data.setScore(netCompositionData.getStar());
            mNetTab1Data.setCompositionType(Arrays.asList(netCompositionData.getCateName(), netCompositionData.getSubcateName(),
                    netCompositionData.getLevelName()));
            mNetTab1Data.setMyCompositionData(netCompositionData);
            netTab1Data1.add(mNetTab1Data);
            // Example with size 3 and five compositions: row 0 gets radius type 1, row 2 gets type
            // 2 and ends the loop, so the header and three rows are returned.
            if (i == 0) {
                mNetTab1Data.setRadiusType(1);
            } else if (i + 1 == size) {
                mNetTab1Data.setRadiusType(2);
                break;
            }
            i++;
        }
        return netTab1Data1;
    }

    public static SpannableStringBuilder getStyle(String content, int requireFeatureColor) {
        // Indents paragraphs with two full-width spaces at the start and after each newline; trim
        // strips only characters up to U+0020, so these full-width spaces survive it.
        if (content != null) {
            if (content.startsWith("　　")) {
                content = content.replace("\n", "\n　　").trim();
            } else {
                content = !TextUtils.isEmpty(content) ? content.replace("\n", "\n　　") : content;
                content = "　　" + (content).trim();
            }
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A null content skips both the indent and the parsing and yields an empty builder.
        if (content == null) {
            return spannableStringBuilder;
        }
        int startStyle = -1;
        int endStyle = -1;
        int startPosition = 0;
        while (startPosition!= -1) {
            startStyle  = content.indexOf("<b>", startPosition);
            endStyle  = content.indexOf("</b>", startStyle + 1);
            boolean valid = startStyle != -1 && endStyle != -1 ;
            if (valid) {
                spannableStringBuilder.append(content.subSequence(startPosition, startStyle));
                spannableStringBuilder.append(content.subSequence(startStyle + 3, endStyle)
                    , new ForegroundColorSpan(requireFeatureColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                startPosition = endStyle + 4;
            } else {
                // Once no complete <b>…</b> pair remains, the rest is appended plain with any
                // unmatched tags removed.
                String text = content.substring(startPosition).replace("<b>", "").replace("</b>", "");
                spannableStringBuilder.append(text);
                break;
            }
        }
        return spannableStringBuilder;

    }

    /**
     * content goes unchanged inside one paragraph; when a URL is given, the image comes first at
     * 30% width, and the style rule floats it right so the text wraps around it.
     */
    public static String getHtml(String content, String imgUrl) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<html>");
        stringBuilder.append("\n");
        stringBuilder.append("<head>");
        stringBuilder.append("\n");
        stringBuilder.append("<meta charset=\"utf-8\">");
        stringBuilder.append("\n");
        stringBuilder.append("<style>");
        stringBuilder.append("\n");
        stringBuilder.append("img");
        stringBuilder.append("{\n");
        stringBuilder.append("float:right;");
        stringBuilder.append("\n}");
        stringBuilder.append("\n");
        stringBuilder.append("</style>");
        stringBuilder.append("</head>");
        stringBuilder.append("\n");
        stringBuilder.append("<body>");
        stringBuilder.append("<p>");

        if (!TextUtils.isEmpty(imgUrl)) {
            stringBuilder.append("<img src=\"");
            stringBuilder.append(imgUrl);
            stringBuilder.append("\"");
            stringBuilder.append(" width=\"30%\" />");
        }
        stringBuilder.append(content);
        stringBuilder.append("</p>");
        stringBuilder.append("</body>");
        stringBuilder.append("</html>");
        return stringBuilder.toString();
    }

}
