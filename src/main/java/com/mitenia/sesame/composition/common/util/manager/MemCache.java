/*
 * Keeps process-wide values in one static map for two uses: one-shot hand-offs stored under a
 * caller key and removed on first read, and "needs refresh" flags. The flags are set by the
 * invalidate methods and cleared by the matching isNeedRefresh check. Protocol flags use keys
 * built as type_subtype, while class and handwriting-record flags use fixed string keys.
 */
package com.mitenia.sesame.composition.common.util.manager;

import com.mitenia.sesame.composition.common.util.SoftHashMap;

import java.util.Map;

public class MemCache {

    /**
     * One map serves both uses, so a cacheForGetOnce key equal to "2_15", "1_13", "orgclass" or
     * "hwrRecords" would collide with a flag.
     */
    private static Map<String, Object> map = new SoftHashMap<String, Object>();

    /**
     * 临时(一次性的)缓存，通过本方法缓存的数据在通过getAndRemoveCache获取后清除
     *
     * @param cacheKey 缓存键
     * @param content  缓存内容
     */
    public static void cacheForGetOnce(String cacheKey, Object content) {
        map.put(cacheKey, content);
    }

    /**
     * 获取临时(一次性的)缓存，获取完成会清除缓存
     *
     * @param cacheKey 缓存键
     * @return 缓存内容，不存在时为null
     */
    public static Object getAndRemoveCache(String cacheKey) {
        // A stored null cannot be told apart from a missing key, and nothing is removed in that
        // case.
        Object obj = map.get(cacheKey);
        if (obj != null) {
            map.remove(cacheKey);
        }
        return obj;
    }

    /**
     * 标记对应接口数据需要进行更新
     *
     * @param protocalType    接口类型
     * @param protocalSubType 接口子类型
     */
    private static void touchProtocol(int protocalType, int protocalSubType) {
        // For example, touchProtocol(2, 15) stores the key "2_15" with value true.
        map.put(protocalType + "_" + protocalSubType, true);
    }

    /**
     * 判定对应接口数据，本地缓存是否需要更新
     *
     * @param protocalType    接口类型
     * @param protocalSubType 接口子类型
     * @return 是否需要更新
     */
    public static boolean isProtocolNeedUpdate(int protocalType, int protocalSubType) {
        // Only checks and does not clear the flag; the isNeedRefresh methods do the clearing.
        return map.get(protocalType + "_" + protocalSubType) != null;
    }

    /**
     * 移除接口缓存
     *
     * @param protocalType    接口类型
     * @param protocalSubType 接口子类型
     */
    private static void removeProtocalCache(int protocalType, int protocalSubType) {
        map.remove(protocalType + "_" + protocalSubType);

    }

    public static void invalidateCompositionTasks() {
        touchProtocol(2, 15);
    }

    /**
     * 判定任务列表数据是否需要更新
     *
     * @return 是否需要更新
     */
    public static boolean isNeedRefreshCompositionTasks() {
        // Check-and-clear: the first call after invalidateCompositionTasks returns true, and later
        // calls return false until the next invalidate.
        boolean needUpdate = isProtocolNeedUpdate(2, 15);
        if (needUpdate) removeProtocalCache(2, 15);
        return needUpdate;

    }

    public static void invalidateAccountInfo() {
        touchProtocol(1, 13);
    }

    public static boolean isNeedRefreshAccountInfo() {
        boolean needUpdate = isProtocolNeedUpdate(1, 13);
        if (needUpdate) removeProtocalCache(1, 13);
        return needUpdate;
    }

    public static void invalidateClasses() {
        map.put("orgclass", true);
    }

    public static boolean isNeedRefreshClasses() {
        // Same one-shot behaviour through getAndRemoveCache: true once per invalidateClasses call.
        return getAndRemoveCache("orgclass") != null;
    }

    public static void invalidateHwrRecords() {
        map.put("hwrRecords", true);
    }

    public static boolean isNeedRefreshHwrRecords() {
        return getAndRemoveCache("hwrRecords") != null;
    }
}
