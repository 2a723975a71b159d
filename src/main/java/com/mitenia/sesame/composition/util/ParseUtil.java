/*
 * Builds small JSON request strings and delimiter-joined strings, and reshapes network lists into
 * flat row lists. Categories become subcategory rows, with a title flag on each category's first
 * row. Newcomer lessons and the user's compositions become a header row of type 1 followed by item
 * rows of type 2. The subcategory builder changes and reuses the passed subcategory objects
 * instead of copying them.
 */
package com.mitenia.sesame.composition.util;

import android.text.TextUtils;

import com.mitenia.sesame.composition.data.net.NetCategoryData;
import com.mitenia.sesame.composition.data.net.NetMyCompositionData;
import com.mitenia.sesame.composition.data.net.NetNewcomerLessonData;
import com.mitenia.sesame.composition.data.net.NetSubcateData;
import com.mitenia.sesame.composition.data.net.NetTab1Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 * */
public class ParseUtil {


    public static String getJson(int tid, int part, String content, String sendvalue) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tid", tid);
            obj.put("part", part);
            // content and sendvalue are added only together, and only sendvalue's partner is
            // checked: getJson(5, 2, "", "x") yields {"tid":5,"part":2}.
            if (!TextUtils.isEmpty(content)) {
                obj.put("content", content);
                obj.put("sendvalue", sendvalue);
            }
            return obj.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String appendStrToJson( final String split,String ...appendStrs) {
        JSONObject obj = new JSONObject();
        StringBuilder sb = new StringBuilder();
        try {
            // The separator goes only between items, never after the last one.
            for(int i=0;i<appendStrs.length;i++){
                sb.append(appendStrs[i]);
                if(i!=appendStrs.length-1){
                    sb.append(split);
                }
            }
            obj.put("sendvalue",sb);
            return obj.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    //String拼接
    public static String  appendToStr(final String Split,String ...appendStrs){
        StringBuilder sb = new StringBuilder();
        // appendToStr("|", "a", "b") gives "a|b"; a null item is appended as the text "null".
        for(int i=0;i<appendStrs.length;i++){
            sb.append(appendStrs[i]);
            if(i!=appendStrs.length-1)
                sb.append(Split);
        }
        return sb.toString();
    }

    /*把分类展开为子分类列表，每个分类的第一项作为标题*/
    public static List<NetSubcateData> getTab2LineData(List<NetCategoryData> mList) {
        List<NetSubcateData> tempList = new ArrayList<>();
        for(NetCategoryData categoryData : mList){
            // Each category's subcates list must be non-null; an empty one adds no rows.
            for(int i=0;i<categoryData.getSubcates().size();i++){
                NetSubcateData subcateData = categoryData.getSubcates().get(i);
                // Example: two categories with 3 and 2 subcates give 5 rows, with rows 0 and 3
                // marked as titles carrying their category name; every row gets its category's id
                // and name.
                if(i == 0){
                    subcateData.setTitle(true);
                    subcateData.setTitle(categoryData.getCateName());
                }
                subcateData.setCateID(categoryData.getCateID());
                subcateData.setCateName(categoryData.getCateName());
                tempList.add(subcateData);
            }
        }
        return tempList;
    }

    //体验课
    public static List<NetTab1Data> getNewcomerLessonList(List<NetNewcomerLessonData> newcomerLessonList) {
        List<NetTab1Data> listSource = new ArrayList<>();
        // Header row that comes before the lesson rows.
        NetTab1Data item = new NetTab1Data();
        item.setType(1);
        item.setLevel(NetTab1Data.FREE);
        item.setTitle("新手体验课");
        listSource.add(item);

        for(int i=0;i<newcomerLessonList.size();i++){
            NetNewcomerLessonData lessonData = newcomerLessonList.get(i);
            NetTab1Data item2 = new NetTab1Data();
            item2.setType(2);
            item2.setRadiusType(1);
            item2.setLevel(NetTab1Data.FREE);
            // With two lessons the titles are numbered (1) and (2); a single lesson gets an
            // unnumbered title. Every lesson row gets radius type 1.
            if(newcomerLessonList.size() > 1){
                item2.setItemTitle(String.format("体验课程（%d）",i+1));
            }else{
                item2.setItemTitle("体验课程");
            }
            item2.setCompleteComposition(false);
            item2.setCompositionType(Arrays.asList(lessonData.getCateName(),lessonData.getSubcateName(),lessonData.getLevelName()));
            item2.setNewcomerLessonData(lessonData);
            listSource.add(item2);
        }
        return listSource;
    }

    /*我的作文*/
    public static List<NetTab1Data> getMyCompositinList(int i, List<NetMyCompositionData> myCompositionList) {
        List<NetTab1Data> listSource = new ArrayList<>();
        // A null list gives an empty result without a header, while an empty list gives just the
        // header.
        if(myCompositionList != null){
            //动态配置展示多少条数据
            int size = myCompositionList.size() > i ? i : myCompositionList.size();
            NetTab1Data item = new NetTab1Data();
            item.setType(1);
            item.setLevel(NetTab1Data.MY);
            item.setTitle("我的作文");
            listSource.add(item);
            int index = 0;
            for (NetMyCompositionData data : myCompositionList){
                NetTab1Data item2 = new NetTab1Data();
                item2.setEdt(data.getEdt());
                item2.setSdt(data.getSdt());
                item2.setType(2);
                item2.setItemTitle(data.getTitle());
                item2.setType(2);
                item2.setLevel(NetTab1Data.MY);
                item2.setCompleteComposition("end".equals(data.getStatus()));//判断作文是否完成
                item2.setScore(data.getStar());
                item2.setCompositionType(Arrays.asList(data.getCateName(),data.getSubcateName(),data.getLevelName()));
                item2.setMyCompositionData(data);
                listSource.add(item2);
                //首条和末条设置圆角类型
                if(index == 0){
                    item2.setRadiusType(1);
                }else if( (index+1) == size){
                    item2.setRadiusType(2);
                    // Returning here stops the loop, so compositions past size are not added.
                    return listSource;
                }
                index ++;
            }
        }
        return listSource;
    }
}
