/*
 * Supplies fixed local data: a three-item list for the first tab, and a symbol list parsed from
 * the symbol.json asset. The tab list and its items are built fresh on each call.
 */
package com.mitenia.sesame.composition.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitenia.sesame.composition.data.data.SymbolData;
import com.mitenia.sesame.composition.data.net.NetTab1Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TempDataUtils {

    /**
     * Order matters: a type-1 header entry comes first, then two type-2 items with radius types 1
     * and 2; only the second item is marked complete and has a score.
     */
    public static List<NetTab1Data> getTab1DataList() {
        List<NetTab1Data> datas = new ArrayList<>();

        NetTab1Data data0 = new NetTab1Data();
        data0.setType(1);
        data0.setLevel(NetTab1Data.FREE);
        data0.setTitle("新手体验课");

        NetTab1Data data1 = new NetTab1Data();
        data1.setType(2);
        data1.setRadiusType(1);
        data1.setLevel(NetTab1Data.FREE);
        data1.setItemTitle("我家的大金毛");
        data1.setCompleteComposition(false);
        data1.setCompositionType(Arrays.asList(new String[]{"状物", "动物"}));

        NetTab1Data data2 = new NetTab1Data();
        data2.setLevel(NetTab1Data.FREE);
        data2.setType(2);
        data2.setRadiusType(2);
        data2.setItemTitle("坚强的仙人掌");
        data2.setScore(2);
        data2.setCompleteComposition(true);
        data2.setCompositionType(Arrays.asList(new String[]{"状物", "植物"}));

        datas.add(data0);
        datas.add(data1);
        datas.add(data2);

        return datas;
    }

    /**
     * Returns null when the asset read gives empty or null text; otherwise Gson builds the list
     * through a TypeToken, because a generic list type cannot be passed as a plain class.
     */
    public static List<SymbolData> getSymbol(Context context) {
        List<SymbolData> list = null;
        String result = FileUtil.getAssertString("symbol.json", context);
        if(!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            list = gson.fromJson(result, new TypeToken<List<SymbolData>>() {}.getType());
        }
        return list;

    }
}
