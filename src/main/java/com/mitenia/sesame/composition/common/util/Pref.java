/*
 * Stores login, user, device and progress settings as key-value pairs in the private shared
 * preferences file named by PREF_NAME, reached through the App context. Each setter writes with
 * commit, which saves to disk synchronously on the calling thread, and each getter returns a fixed
 * default when the key is missing. The join class and best level keys append the current getUid
 * value, so setUid must run first or they fall under uid 0. The pen bias and exercise book keys
 * add a string the caller passes in.
 */
package com.mitenia.sesame.composition.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitenia.sesame.composition.App;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Pref {

    public static final String PREF_NAME = "mitenia.pref";

    /**
     * Context.getSharedPreferences returns the same cached instance for a given name, so calling
     * this on every access does not reopen the file.
     */
    public static SharedPreferences getPref() {
        return App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存储登录密码
     */
    public static void setPwd(String pwd) {
        getPref().edit().putString("composition_pwd", pwd).commit();
    }

    /**
     * 获取登录密码
     */
    public static String getPwd() {
        return getPref().getString("composition_pwd", "");
    }

    /**
     * 存储用户名
     */
    public static void setUserName(String userName) {
        getPref().edit().putString("composition_username", userName).commit();
    }

    /**
     * 获取用户名
     */
    public static String getUserName() {
        return getPref().getString("composition_username", "");
    }

    /**
     * 存储UID
     */
    public static void setUid(int uid) {
        // Changing the uid switches which join_class and hwr_level_best entries the per-user
        // methods read and write.
        getPref().edit().putInt("uid", uid).commit();
    }

    /**
     * 获取UID
     */
    public static int getUid() {
        // Returns 0 before any uid is stored, and the per-user keys then end in 0.
        return getPref().getInt("uid", 0);
    }

    /**
     * 获取自动登录
     */
    public static boolean getAutoLogin() {
        return getPref().getBoolean("auto_login", false);
    }

    /**
     * 存储自动登录
     */
    public static void setAutoLogin(boolean autoLogin) {
        getPref().edit().putBoolean("auto_login", autoLogin).commit();
    }

    /**
     * 获取登录方式
     */
    public static String getLoginMode() {
        return getPref().getString("login_mode", "");
    }

    /**
     * 存储登录方式
     */
    public static void setLoginMode(String loginMode) {
        getPref().edit().putString("login_mode", loginMode).commit();
    }


    /**
     * 存储skey
     */
    public static void setSkey(String skey) {
        // Written under the key login_sky, which getSkey reads back; the empty string comes back
        // when it is unset.
        getPref().edit().putString("login_sky", skey).commit();
    }

    /**
     * 获取skey
     */
    public static String getSkey() {
        return getPref().getString("login_sky", "");
    }

    /**
     * 是否延长1小时
     */
    public static boolean isPlusOneModifyTime() {
        return getPref().getBoolean("one_more_time", false);
    }

    /**
     * 设置是否延长1小时
     */
    public static void setPlusOneModifyTime(boolean isModify) {
        getPref().edit().putBoolean("one_more_time", isModify).commit();
    }

    /**
     * 登录
     */
    public static void setFirstLogin(boolean logined) {
        getPref().edit().putBoolean("first_login", logined).commit();
    }

    /**
     * 是否是第一次登录
     */
    public static boolean isFirstLogin() {
        // Defaults to false, unlike isFirstOpen, which defaults to true so that a fresh install
        // reports a first open.
        return getPref().getBoolean("first_login", false);
    }

    /**
     * 是否第一次打开
     */
    public static void setFirstOpen(boolean opend) {
        getPref().edit().putBoolean("first_open", opend).commit();
    }

    /**
     * 是否第一次打开
     */
    public static boolean isFirstOpen() {
        return getPref().getBoolean("first_open", true);
    }

    /**
     * 存储微信Unionid
     */
    public static void setWeiXinUnionid(String unionid) {
        getPref().edit().putString("weixin_unionid", unionid).commit();
    }

    /**
     * 取得存储微信Unionid
     */
    public static String getWeiXinUnionid() {
        // Defaults to null rather than the empty string most string getters here use, so callers
        // must check for null.
        return getPref().getString("weixin_unionid", null);
    }

    /**
     * 当前选择中文bookID
     */
    public static void setCurCnBookId(String bookId) {
        getPref().edit().putString("cur_book_id", bookId).commit();
    }

    /**
     * 当前选择中文bookID
     */
    public static String getCurCnBookId() {
        return getPref().getString("cur_book_id", "");
    }

    /**
     * 当前选择英文bookID
     */
    public static void setCurEnBookId(String bookId) {
        getPref().edit().putString("cur_enbook_id", bookId).commit();
    }

    /**
     * 当前选择英文bookID
     */
    public static String getCurEnBookId() {
        return getPref().getString("cur_enbook_id", "");
    }

    /**
     * vip标志
     */
    public static void setVip(boolean vip) {
        getPref().edit().putBoolean("vip", vip).commit();
    }

    /**
     * vip标志
     */
    public static boolean isVip() {
        return getPref().getBoolean("vip", false);
    }

    /**
     * hwrvip标志
     */
    public static void setHwrVip(boolean vip) {
        getPref().edit().putBoolean("hwrvip", vip).commit();
    }

    /**
     * hwrvip标志
     */
    public static boolean isHwrVip() {
        return getPref().getBoolean("hwrvip", false);
    }

    /**
     * ocr数量
     */
    public static void setOcrNum(int count) {
        getPref().edit().putInt("ocr_count", count).commit();
    }

    /**
     * ocr数量
     */
    public static int getOcrNum() {
        return getPref().getInt("ocr_count", 1);
    }

    /**
     * 基础课程数量
     */
    public static void setBaseLessonNum(int count) {
        // Uses the same ocr_count entry as setOcrNum and getOcrNum, so each write replaces the
        // other's value; only the default differs, 0 here against 1 there.
        getPref().edit().putInt("ocr_count", count).commit();
    }

    /**
     * 基础课程数量
     */
    public static int getBaseLessonNum() {
        return getPref().getInt("ocr_count", 0);
    }

    /**
     * 评论数量
     */
    public static void setCommentNum(int count) {
        getPref().edit().putInt("comment_count", count).commit();
    }

    /**
     * 评论数量
     */
    public static int getCommentNum() {
        return getPref().getInt("comment_count", 0);
    }

    /**
     * 是否同一天
     */
    public static boolean isSameToday() {
        SharedPreferences pref = getPref();
        // Reads the last stored date, then always overwrites it with today. The first call of each
        // day returns false and later calls that day return true, and the very first call ever
        // also returns false.
        String before_today = pref.getString("today", "");
        // The yyyy-MM-dd text uses the default locale and the device time zone, so changing the
        // time zone can move the day boundary.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        pref.edit().putString("today", today).commit();
        return today.equals(before_today) ? true : false;
    }

    public static void setUserAgree(boolean isAgree) {
        // Defaults to false, so agreement counts as not given until it is saved.
        getPref().edit().putBoolean("user_agree", isAgree).commit();
    }

    public static boolean isUserAgree() {
        return getPref().getBoolean("user_agree", false);
    }

    /**
     * 角色
     */
    public static void setRole(String role) {
        getPref().edit().putString("role", role).commit();
    }

    /**
     * 角色
     */
    public static String getRole() {
        return getPref().getString("role", "");
    }

    /**
     * 是否加过班级
     */
    public static void setJoinClass(boolean isJoin) {
        // The key is join_class followed by the current uid, for example join_class42 for uid 42,
        // so each signed-in user keeps a separate flag.
        getPref().edit().putBoolean("join_class" + Pref.getUid(), isJoin).commit();
    }

    /**
     * 是否加过班级
     */
    public static boolean isJoinClass() {
        return getPref().getBoolean("join_class" + Pref.getUid(), false);
    }

    /**
     * 上次笔设备名称
     */
    public static void setPenName(String penName) {
        getPref().edit().putString("pen_name", penName).commit();
    }

    /**
     * 上次笔设备名称
     */
    public static String getPenName() {
        return getPref().getString("pen_name", "");
    }

    /**
     * 上次笔设备地址
     */
    public static void setPenAddress(String penAddress) {
        getPref().edit().putString("pen_address", penAddress).commit();
    }

    /**
     * 上次笔设备地址
     */
    public static String getPenAddress() {
        return getPref().getString("pen_address", "");
    }

    /**
     * 保存最后的字索引
     */
    public static void setLastWordIndex(int index) {
        getPref().edit().putInt("LastWordIndex", index).commit();
    }

    public static int getLastWordIndex() {
        // Returns -1 when no index has been saved.
        return getPref().getInt("LastWordIndex", -1);
    }

    public static void setWriterName(String writerName) {
        getPref().edit().putString("WriterName", writerName).commit();
    }

    public static String getWriterName() {
        return getPref().getString("WriterName", "");
    }

    public static void setPenBiasX(String penStr, int penBias) {
        // One entry per pen string: penStr AB is stored under penx_AB and reads 0 when unset; the
        // Y offset uses the peny_ prefix the same way.
        getPref().edit().putInt("penx_" + penStr, penBias).commit();
    }

    public static int getPenBiasX(String penStr) {
        return getPref().getInt("penx_" + penStr, 0);
    }

    public static void setPenBiasY(String penStr, int penBias) {
        getPref().edit().putInt("peny_" + penStr, penBias).commit();
    }

    public static int getPenBiasY(String penStr) {
        return getPref().getInt("peny_" + penStr, 0);
    }

    public static void setHwrAutoEval(int evalType) {
        getPref().edit().putInt("hwr_auto_eval", evalType).commit();
    }

    public static int getHwrAutoEval() {
        // Returns 130 when no value has been stored.
        return getPref().getInt("hwr_auto_eval", 130);
    }

    public static void setLevelBest(int evalLevel) {
        // Per-user like join_class; hwr_level_total below has no uid suffix, so all users share
        // it.
        getPref().edit().putInt("hwr_level_best" + Pref.getUid(), evalLevel).commit();
    }

    public static int getLevelBest() {
        return getPref().getInt("hwr_level_best" + Pref.getUid(), 0);
    }

    public static void setLevelTotal(int evalLevel) {
        getPref().edit().putInt("hwr_level_total", evalLevel).commit();
    }

    public static int getLevelTotal() {
        return getPref().getInt("hwr_level_total", 0);
    }


    public static void setExerciseBookId(String preKey, String bookId) {
        // preKey is appended straight after exercise_book_id, and the getter returns null when no
        // book is stored under that key.
        getPref().edit().putString("exercise_book_id" + preKey, bookId).commit();
    }

    public static String getExerciseBookId(String preKey) {
        return getPref().getString("exercise_book_id" + preKey, null);
    }

    public static void setExerciseBookName(String preKey, String bookName) {
        getPref().edit().putString("exercise_book_name" + preKey, bookName).commit();
    }

    public static String getExerciseBookName(String preKey) {
        return getPref().getString("exercise_book_name" + preKey, null);
    }


    public static void setHwrEnglish(boolean hwrenglish) {
        getPref().edit().putBoolean("hwrenglish", hwrenglish).commit();
    }

    public static boolean isHwrEnglish() {
        return getPref().getBoolean("hwrenglish", false);
    }

}
