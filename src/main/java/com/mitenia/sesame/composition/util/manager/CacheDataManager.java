/*
 * Saves and reads back per-user app state as small JSON strings through FileUtil: reviews,
 * unfinished drafts, edited level content, level outlines, quit state, the writing plan and the
 * current task info. Most file names carry the user id, appended or, for quit state, prepended.
 * Each getter parses the whole file as one JSON object. It returns a value only when the stored
 * tid, levelid or part matches the request. Failures are caught and give null, 0, false or an
 * empty string.
 */
package com.mitenia.sesame.composition.util.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.data.net.NetCommentData;
import com.mitenia.sesame.composition.util.FileUtil;
import com.mitenia.sesame.composition.util.ParseUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存数据管理工具类
 */

public class CacheDataManager {
    /**
     * 获取作文点评信息
     */
    public static NetCommentData getNetCommentData(Context context, int userId, int tid) {
        // Stays null when the stored tid differs or the file cannot be parsed.
        NetCommentData commentData = null;
        // The user id is appended to the name, e.g. user 42 reads "comment_info_list.json42".
        String result = FileUtil.readStringFromDataData(context, "comment_info_list.json" + userId);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt gives 0 for a missing tid, so a request for tid 0 also matches a record that
            // has no tid.
            if (jsonObject.optInt("tid") == tid) {
                Gson gson = new Gson();
                // Only the nested "result" object is mapped to NetCommentData; the top-level tid
                // and star are read separately.
                commentData = gson.fromJson(jsonObject.getJSONObject("result").toString(), NetCommentData.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentData;
    }

    /**
     * 获取作文评论星级
     */
    public static int getNetCommentStar(Context context, int userId, int tid) {
        String result = FileUtil.readStringFromDataData(context, "comment_info_list.json" + userId);
        int star = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("tid") == tid) {
                // getInt throws when "star" is missing, and the catch then leaves the default 0.
                star = jsonObject.getInt("star");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return star;
    }

    /**
     * 保存作文点评信息
     */
    public static void saveCommentData(Context context, int userId, String result) {
        // A null or empty result writes nothing.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // The string is stored exactly as given; the readers above expect a "tid" field, a "star"
        // field and a "result" object in it.
        FileUtil.saveStringToDataData(result, "comment_info_list.json" + userId, context);
    }

    /**
     * 获取未写完的作文内容
     */
    public static String getWriteContentData(Context context, int userId, int tid) {
        String result = FileUtil.readStringFromDataData(context, "write_content.json" + userId);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Here getInt throws on a missing tid, unlike the optInt in the review lookups, so
                // a record without a tid gives "".
                if (jsonObject.getInt("tid") == tid) {
                    return jsonObject.getString("content");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 保存未写完的作文内容
     */
    public static void saveWriteContentData(Context context, int userId, int tid, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // ParseUtil.getJson builds the stored record; getWriteContentData reads "tid" and
        // "content" from it.
        String json = ParseUtil.getJson(tid, userId, content, "");
        FileUtil.saveStringToDataData(json, "write_content.json" + userId, context);
    }

    /**
     * 获取已编辑的默认关卡作文内容
     */
    public static String getDefaultContentData(Context context, int userId, String levelId) {
        String result = FileUtil.readStringFromDataData(context, "level_default_content.json" + userId);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The stored value is on the left of equals, so a null levelId simply fails to
                // match instead of throwing.
                if (jsonObject.getString("levelid").equals(levelId)) {
                    return jsonObject.getString("content");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 保存已编辑的默认关卡作文内容
     */
    public static void saveDefaultContentData(Context context, int userId, String levelId, String content) {
        // Nothing is saved unless both the level id and the content are non-empty.
        if (TextUtils.isEmpty(levelId) || TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("levelid", levelId);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileUtil.saveStringToDataData(jsonObject.toString(), "level_default_content.json" + userId, context);
    }

    /**
     * 保存写作大纲
     */
    public static void saveDefaultOutlineData(Context context, String levelId, String outline) {
        if (TextUtils.isEmpty(levelId) || TextUtils.isEmpty(outline)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("levelid", levelId);
            jsonObject.put("outline", outline);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This file name has no user id, so every user shares one saved outline.
        FileUtil.saveStringToDataData(jsonObject.toString(), "level_default_outline.json", context);
    }

    /**
     * 获取已编辑的默认关卡写作大纲
     */
    public static String getDefaultOutlineData(Context context, String levelId) {
        String result = FileUtil.readStringFromDataData(context, "level_default_outline.json");
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("levelid").equals(levelId)) {
                    return jsonObject.getString("outline");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 得到退出作文信息
     *
     * @param userId  用户id
     */
    public static String getQuitCompositionData(Context context, int part, int userId) {
        // The user id is a prefix here, e.g. user 42 uses "42quit_composition.json".
        String result = FileUtil.readStringFromDataData(context, userId + "quit_composition.json");
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The content is returned only for the same part it was saved under; any other
                // part gives "".
                if (jsonObject.getInt("part") == part) {
                    return jsonObject.getString("content");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 是否在任务内部增加了写作时长
     * @param userId 用户id
     */
    public static boolean isPlusOneModifyTime(Context context, int userId){
        // Reads the same file as getQuitCompositionData, but ignores part.
        String result = FileUtil.readStringFromDataData(context, userId + "quit_composition.json");
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optBoolean gives false when the flag is absent.
                return jsonObject.optBoolean("onemoretime");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 保存退出作文信息
     */
    public static void saveQuitCompositionData(Context context, int part, int userId, String content, boolean onemoretime) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("part", part);
            jsonObject.put("content", content);
            // Stored next to the content so that isPlusOneModifyTime can read it without knowing
            // the part.
            jsonObject.put("onemoretime", onemoretime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileUtil.saveStringToDataData(jsonObject.toString(), userId + "quit_composition.json", context);
    }

    /**
     * 删除保存的退出信息
     */
    public static void deleteQuitCompositionData(Context context, int userId) {
        // The file is located under the external files directory "info"; File.delete returns false
        // instead of throwing when the file is absent, and that result is ignored.
        File file = new File(context.getExternalFilesDir("info"), userId + "quit_composition.json");
        file.delete();
    }

    /**
     * 保存写作计划
     */
    public static void savePlanData(String result) {
        // The plan and the task info are stored without a user id, using the application context.
        FileUtil.saveStringToDataData(result, "write_plan.json", App.getAppContext());
    }

    /**
     * 获取写作计划
     */
    public static String getPlanData() {
        // Returns the stored text unparsed.
        return FileUtil.readStringFromDataData(App.getAppContext(), "write_plan.json");
    }

    /**
     * 保存任务内容信息
     */
    public static void saveTaskInfoData(String result) {
        FileUtil.saveStringToDataData(result, "current_task_info.json", App.getAppContext());
    }

    /**
     * 获取任务内容信息
     */
    public static String getTaskInfoData() {
        return FileUtil.readStringFromDataData(App.getAppContext(), "current_task_info.json");
    }
}
