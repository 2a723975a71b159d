/*
 * Turns a JSON array of newcomer tasks into objects and keeps process-wide static state: a map of
 * the unfinished tasks keyed by id, and a separate "total" entry. parse must run first; before it,
 * isGotNewcomerTask is false, getActiveTaskCount gives -1 and isTaskActive is false for every key.
 * finishTask reports a key to the server through HttpUtil, and a response with status 1 removes
 * that key from the active map, so later isTaskActive checks on it return false.
 */
package com.mitenia.sesame.composition.homeBusiness.data;

import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.common.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewcomerTaskData {

    public static final String TASK_SEARCH = "search";

    public static final String TASK_FANWEN = "fanwen";

    public static final String TASK_NBLESSON = "nblesson";

    public static final String TASK_COMPOSE = "compose";

    public static final String TASK_SHARE = "share";

    public static final String TASK_SMARTPEN = "smartpen";

    public static final String TASK_FAMOUS = "famous";

    public static final String TASK_XIEJU = "xieju";

    public static final String TASK_TOTAL = "total";

    public static final String TASK_INVITE = "invite";

    /**
     * Null until the first parse; that null is how isGotNewcomerTask and getActiveTaskCount tell
     * "never loaded" from "loaded with nothing active".
     */
    private static HashMap<String, NewcomerTaskData> sActiveMap;

    /**
     * Set only when a parsed entry has ntid "total"; a later parse without such an entry leaves
     * the old one in place.
     */
    private static NewcomerTaskData sTotalTask;

    public String ntid;
    public String title;
    public String desc;
    public String award;
    /**
     * 0 marks an unfinished task, and only such tasks enter the active map.
     */
    public int status;

    /**
     * Returns the known non-total tasks in array order, or null if the text is not a JSON array or
     * an entry lacks one of the five keys; the map is cleared before the loop, so a parse that
     * fails midway leaves it holding only the entries read so far.
     */
    public static List<NewcomerTaskData> parse(String str) {
        try {
            JSONArray jsonArray = new JSONArray(str);

            List<NewcomerTaskData> list = new ArrayList<>();

            if (sActiveMap == null) {
                sActiveMap = new HashMap<>();
            } else {
                sActiveMap.clear();
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                NewcomerTaskData newcomerTaskData = new NewcomerTaskData();

                newcomerTaskData.ntid = jsonObject.getString("ntid");
                newcomerTaskData.title = jsonObject.getString("title");
                newcomerTaskData.desc = jsonObject.getString("tdesc");
                newcomerTaskData.award = jsonObject.getString("award");
                newcomerTaskData.status = jsonObject.getInt("status");

                // Unknown ids are dropped from both outputs; e.g. entries compose with status 0
                // and share with status 1 both reach the list, but only compose goes into the
                // active map.
                switch (newcomerTaskData.ntid) {
                    case TASK_TOTAL:
                        sTotalTask = newcomerTaskData;
                        break;

                    case TASK_SEARCH:
                    case TASK_FANWEN:
                    case TASK_NBLESSON:
                    case TASK_COMPOSE:
                    case TASK_SHARE:
                    case TASK_SMARTPEN:
                    case TASK_FAMOUS:
                    case TASK_XIEJU:
                    case TASK_INVITE:
                        if (newcomerTaskData.status == 0) {
                            sActiveMap.put(newcomerTaskData.ntid, newcomerTaskData);
                        }
                        list.add(newcomerTaskData);
                        break;

                    default:
                        break;
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects an object with an integer status; only status 1 removes the key, and text that does
     * not parse is ignored without any change.
     */
    public static void doWithResult(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);

            Integer status = jsonObject.getInt("status");

            if (status == 1) {
                if (sActiveMap != null) {
                    sActiveMap.remove(key);
                }
            }

        } catch (JSONException e) {
        }
    }

    public static boolean isGotNewcomerTask() {
        return sActiveMap != null;
    }

    public static int getActiveTaskCount() {
        // -1 means parse has never run; 0 means every listed task is done or none was listed.
        return sActiveMap != null ? sActiveMap.size() : -1;
    }

    public static boolean isTaskActive(String key) {
        return sActiveMap != null && sActiveMap.get(key) != null;
    }

    /**
     * On failure nothing changes locally, so the task stays active until a later successful
     * response.
     */
    public static void finishTask(final String key) {
        HttpUtil.finishNewcomerTask(key, new ItgCallback() {
            @Override
            public void onResponse(String s, int i) {
                doWithResult(s, key);
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    /**
     * Null until a parse meets an entry with ntid "total".
     */
    public static NewcomerTaskData getTotalTask() {
        return sTotalTask;
    }
}
