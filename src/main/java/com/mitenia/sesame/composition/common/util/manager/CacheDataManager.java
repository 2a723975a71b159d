/*
 * Stores small per-screen caches as single JSON strings in files under the app's data area,
 * through FileUtil. Each file holds one object: a save replaces the whole file, and a read returns
 * content only when the stored id (tid, levelid or part) equals the requested one. Otherwise it
 * returns an empty string, 0 or null. File names carry the uid as a suffix or the task id as a
 * prefix, so data stays apart per user or task. The outline, plan and task-info files are shared
 * by all users. Parse failures are caught and logged and never reach the caller.
 */
package com.mitenia.sesame.composition.common.util.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.ParseUtil;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 临时缓存的数据管理类
 */
public class CacheDataManager {
    /**
     * 获取数据库没有的批改数据
     *
     * @param context      上下文
     * @param uid          用户id
     * @param compositioId 作文id
     * @return 批改数据
     */
    public static NetCommentData getNetCommentData(Context context, int uid, int compositioId) {
        // For uid 7 this reads comment_info_list.json7; content that is absent or not a JSON
        // object makes the constructor throw, and the catch below leaves the result null.
        String data = FileUtil.readStringFromDataData(context, "comment_info_list.json" + uid);

        NetCommentData commentData = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt yields 0 when tid is missing, so a file without tid matches only compositioId
            // 0.
            if (jsonObject.optInt("tid") == compositioId) {
                // getJSONObject throws when result is absent or not an object, which also ends in
                // a null return.
                String commentInfo = jsonObject.getJSONObject("result").toString();
                commentData = new Gson().fromJson(commentInfo, NetCommentData.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentData;
    }

    /**
     * 获取数据库没有的星级
     *
     * @param context      上下文
     * @param uid          用户id
     * @param compositioId 作文id
     * @return 星级
     */
    public static int getNetCommentStar(Context context, int uid, int compositioId) {
        String data = FileUtil.readStringFromDataData(context, "comment_info_list.json" + uid);

        // Stays 0 when the ids differ or when parsing fails.
        int star = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.optInt("tid") == compositioId) {
                // getInt throws if star is missing, so the method returns the default 0 rather
                // than a partial value.
                star = jsonObject.getInt("star");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return star;
    }


    /**
     * 保存获取的缓存的批改数据
     */
    public static void saveCommentData(Context context, int uid, String data) {
        // Empty data is ignored so an existing cache is not replaced with nothing; any other save
        // overwrites the file, so only the last response per uid survives.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        FileUtil.saveStringToDataData(data, "comment_info_list.json" + uid, context);
    }

    /**
     * 获取写作内容
     *
     * @param context      上下文环境
     * @param uid          用户id
     * @param compositionId 作文id
     * @return 写作内容
     */
    public static String getWriteContentData(Context context, int uid, int compositionId) {
        String data = FileUtil.readStringFromDataData(context, "write_content.json" + uid);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Unlike the comment reader, getInt throws when tid is absent; the catch turns
                // that into the empty-string return.
                if (jsonObject.getInt("tid") == compositionId) {
                    return jsonObject.getString("content");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 保存写作内容
     *
     * @param context       上下文环境
     * @param uid           用户id
     * @param taskid        作文id
     * @param writingSource 写作内容
     */
    public static void saveWriteContentData(Context context, int uid, int taskid, String writingSource) {
        if (TextUtils.isEmpty(writingSource)) {
            return;
        }
        // The file is rewritten as a whole, so saving for task 5 discards content kept for task 4,
        // and a later read for task 4 returns an empty string.
        String json = ParseUtil.getJson(taskid, uid, writingSource, "");
        FileUtil.saveStringToDataData(json, "write_content.json" + uid, context);
    }

    /**
     * 获取填入的默认内容数据
     * @param context       上下文
     * @param uid           用户id
     * @param taskLevelId   关卡id
     * @return 默认内容
     */
    public static String getDefaultContentData(Context context, int uid, String taskLevelId) {
        String data = FileUtil.readStringFromDataData(context, "level_default_content.json" + uid);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("levelid").equals(taskLevelId)) {
                    return jsonObject.getString("content");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 保存填充默认内容数据
     *
     * @param context     上下文
     * @param uid         用户id
     * @param taskLevelId 关卡id
     * @param content     文章内容
     */
    public static void saveDefaultContentData(Context context, int uid, String taskLevelId, String content) {
        // Both values are required; an empty level id or empty content leaves the previous file
        // untouched.
        if (TextUtils.isEmpty(taskLevelId) || TextUtils.isEmpty(content)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("levelid", taskLevelId);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One level per uid is kept: saving level B replaces level A, and reading A afterwards
        // gives an empty string.
        FileUtil.saveStringToDataData(jsonObject.toString(), "level_default_content.json" + uid, context);
    }

    /**
     * The outline file has no uid in its name, so one saved outline is shared across all users on
     * the device.
     */
    public static void saveDefaultOutlineData(Context context, String taskLevelId, String outline) {
        if (TextUtils.isEmpty(taskLevelId) || TextUtils.isEmpty(outline)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("levelid", taskLevelId);
            jsonObject.put("outline", outline);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileUtil.saveStringToDataData(jsonObject.toString(), "level_default_outline.json", context);
    }

    public static String getDefaultOutlineData(Context context, String taskLevelId) {
        String data = FileUtil.readStringFromDataData(context, "level_default_outline.json");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A missing levelid throws and is caught; a different levelid falls through to the
                // empty return.
                if (jsonObject.getString("levelid").equals(taskLevelId)) {
                    return jsonObject.getString("outline");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取关卡模式保存的文章内容
     * @param context   上下文
     * @param part      文章部分
     * @param taskId    作文id
     * @return  默认内容
     */
    public static String getQuitCompositionData(Context context, int part, int taskId) {
        // The file is named by task id first, e.g. task 12 reads 12quit_composition.json, and only
        // the one saved part is kept per task.
        String data = FileUtil.readStringFromDataData(context, taskId + "quit_composition.json");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Content comes back only for the part that was last saved; asking for another
                // part of the same task gives an empty string.
                if (jsonObject.getInt("part") == part) {
                    return jsonObject.getString("content");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static boolean isPlusOneModifyTime(Context context, int taskId) {
        String data = FileUtil.readStringFromDataData(context, taskId + "quit_composition.json");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // False is returned for a missing file, a missing key or content that fails to
                // parse.
                return jsonObject.optBoolean("onemoretime", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }



    /**
     * 保存关卡模式的文章内容
     * @param context   上下文
     * @param part      文章部分
     * @param taskId    作文id
     * @param content   文章内容
     */
    public static void saveQuitCompositionData(Context context, int part, int taskId, String content, boolean isOneMoreTime) {
        // Empty content skips the save, so both the old part and its onemoretime flag stay as they
        // were.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("part", part);
            jsonObject.put("content", content);
            jsonObject.put("onemoretime", isOneMoreTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Part, content and flag are written together, so the flag read by isPlusOneModifyTime
        // always belongs to the last saved part.
        FileUtil.saveStringToDataData(jsonObject.toString(), taskId + "quit_composition.json", context);
    }


    /**
     * 删除关卡模式保存的文件内容
     */
    public static void deleteQuitCompositionData(Context context, int taskId) {
        // Removes the whole task file, which clears both the saved content and the onemoretime
        // flag.
        FileUtil.deleteStringFromDataData(taskId + "quit_composition.json", context);
    }

    /**
     * 保存写作计划数据
     */
    public static void savePlanData(String data) {
        // Uses the application context and a fixed name, so the plan is not separated by user; the
        // string is stored as given.
        FileUtil.saveStringToDataData(data, "write_plan.json", App.getAppContext());
    }

    /**
     * 获取写作计划数据
     */
    public static String getPlanData() {
        return FileUtil.readStringFromDataData(App.getAppContext(), "write_plan.json");
    }


    /**
     * 保存当前登录用户的相关作文任务列表
     */
    public static void saveTaskInfoData(String data) {
        // Overwritten on each save with the raw string; nothing here checks its format.
        FileUtil.saveStringToDataData(data, "current_task_info.json", App.getAppContext());
    }

    /**
     * 获取当前登录用户的相关作文任务列表
     */
    public static String getTaskInfoData() {
        return FileUtil.readStringFromDataData(App.getAppContext(), "current_task_info.json");
    }
}
