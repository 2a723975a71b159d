/*
 * Builds a request parameter string from a bean by reflection. putToMap reads each field declared
 * on the object's own class through its public "get" getter and collects the values into a map. It
 * then hands the map to init, which stores the result of getRequestParamForMap in requestParam.
 * That result is a JSON object with keys added in sorted order and each value URL-encoded as
 * UTF-8.
 */
package com.lanritix.blepen.bean.base;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：通过反射将Bean中有getter的字段转为JSON参数字符串
 */
public class BaseBean {

    /**
     * Null until putToMap runs; each later call replaces it.
     */
    public String requestParam;

    private void init(Map<String, Object> map) {
        requestParam = getRequestParamForMap(map);
    }

    /**
     * Uses a new HashMap and drops empty values, so the map itself is not visible to the caller
     * and only requestParam keeps the result.
     */
    public void putToMap(Object o) {
        putToMap(o, new HashMap(), false);
    }

    public void putToMap(Object o, boolean isRespNull) {
        putToMap(o, new HashMap(), isRespNull);
    }

    /**
     * 反射填充Map对象
     *
     * @param o            obj对象
     * @param map          要填充的map
     * @param isRespNull   是否要返回空
     */
    public void putToMap(Object o, Map<String, Object> map, boolean isRespNull) {
        //反射
        Field[] fields = o.getClass().getDeclaredFields();
        // getDeclaredFields returns only fields declared on the runtime class, so BaseBean's own
        // requestParam is never picked up when a subclass passes itself.
        for (Field f : fields) {
            String key = f.getName();
            // Capitalises the first letter, so companyId becomes CompanyId and the lookup asks for
            // getCompanyId; boolean getters named is... are never found.
            key = key.substring(0, 1).toUpperCase() + key.substring(1);
            if (f.getName().equals("map")) continue;
            Method method;
            Object object = null;
            try {
                // getMethod finds public methods only; a field with no public getter is skipped.
                method = o.getClass().getMethod("get" + key);
                try {
                    object = method.invoke(o);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    continue;
                }
            } catch (NoSuchMethodException e) {
                continue;
            }
            //控制是否返回空值
            if (isRespNull) {
                // Nulls kept here are still dropped later when getRequestParamForMap builds the
                // JSON.
                map.put(f.getName(), object);
            } else {
                // A null value, or one whose trimmed text is empty such as "  ", is left out of
                // the map.
                if (object == null || TextUtils.isEmpty(object.toString().trim())) continue;
                map.put(f.getName(), object);
            }
        }
        init(map);
    }

    public String getRequestParamForMap(Map<String, Object> map) {
        // TreeMap orders keys by natural String order, so codeGroup is added before companyId.
        Map<String, String> treeMapStr = new TreeMap<>();
        //转字符串
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            treeMapStr.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
        }
        //按key排序后生成JSON
        StringBuffer sb = new StringBuffer();
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : treeMapStr.entrySet()) {
                if (entry.getValue() != null && entry.getValue() != "") {
                    // A value such as "a b" is stored as "a+b".
                    String encode = URLEncoder.encode(entry.getValue(), "UTF-8");
                    jsonObject.put(entry.getKey(), encode);
                }
            }
            sb.append(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns an empty string if an exception is thrown before the append.
        return sb.toString();
    }

}
