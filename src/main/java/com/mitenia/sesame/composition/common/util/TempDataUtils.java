/*
 * Supplies data defined locally instead of loaded from the network. It provides a fixed
 * three-entry list for the first tab and a symbol list parsed from the JSON asset "symbol.json"
 * with Gson. Each call builds new objects.
 */
package com.mitenia.sesame.composition.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitenia.sesame.composition.homeBusiness.data.NetTab1Data;
import com.mitenia.sesame.composition.writingBusiness.data.SymbolData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TempDataUtils {

    /**
     * Builds the list fresh on every call. The first entry is the free item of type 1. The next
     * two are free items of type 2 with radius types 1 and 2: one not completed, and one completed
     * with score 2.
     */
    public static List<NetTab1Data> getTab1DataList(){
        List<NetTab1Data> dataList = new ArrayList<>();
        NetTab1Data item;

        item = new NetTab1Data();
        item.setItemType(1);
        item.setLevel(NetTab1Data.FREE);
        item .setTitle("新手体验课");
        dataList.add(item);

        item = new NetTab1Data();
        item.setItemType(2);
        item.setRadiusType(1);
        item.setLevel(NetTab1Data.FREE);
        item.setItemTitle("我家的大金毛");
        item.setCompleteComposition(false);
        item.setCompositionType(Arrays.asList("状物", "动物"));
        dataList.add(item);

        item = new NetTab1Data();
        item.setLevel(NetTab1Data.FREE);
        item.setItemType(2);
        item.setRadiusType(2);
        item.setItemTitle("坚强的仙人掌");
        item.setScore(2);
        item.setCompleteComposition(true);
        item.setCompositionType(Arrays.asList("状物", "植物"));
        dataList.add(item);

        return dataList;
    }

    /**
     * Returns null, not an empty list, when the asset text is null or empty, so callers must check
     * for null. If the text is present but is not valid JSON for a list, Gson's fromJson throws
     * instead of returning.
     */
    public static List<SymbolData> getSymbol(Context context) {
        String s = FileUtil.getAssertString("symbol.json", context);
        if (!TextUtils.isEmpty(s) ) {
            Gson gson = new Gson();
            return gson.fromJson(s, new TypeToken<List<SymbolData>>() {
            }.getType());
        }
        return null;
    }
}
