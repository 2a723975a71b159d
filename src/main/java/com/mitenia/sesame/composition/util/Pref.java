/*
 * Keeps login data and UI flags in one private SharedPreferences file through static getters and
 * setters. Each setter writes one key and commits at once. Each getter returns a fixed default
 * when its key is absent: an empty string, 0 or false.
 */
package com.mitenia.sesame.composition.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitenia.sesame.composition.App;

public class Pref {


    public static final String PREF_NAME = "mitenia.pref";

    /**
     * The file is opened through App.getAppContext() on every call, so that context must exist
     * before any of these methods is used.
     */
    private static SharedPreferences getPref() {
        return App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setPwd(String pwd) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here, as in the other setters.
        Pref.getPref().edit().putString("composition_pwd", pwd).commit();
    }

    public static String getPwd() {
        return Pref.getPref().getString("composition_pwd", "");
    }

    public static void setUserName(String userName) {
        Pref.getPref().edit().putString("composition_username", userName).commit();
    }


    public static String getUserName() {
        return Pref.getPref().getString("composition_username", "");
    }

    public static void setUid(int uid) {
        Pref.getPref().edit().putInt("uid", uid).commit();
    }

    public static int getUid() {
        // Returns 0 when no uid has been saved.
        return Pref.getPref().getInt("uid", 0);
    }

    public static boolean getAutoLogin() {
        return Pref.getPref().getBoolean("auto_login", false);
    }

    public static void setAutoLogin(boolean mode) {
        Pref.getPref().edit().putBoolean("auto_login", mode).commit();
    }

    public static String getLoginMode() {
        return Pref.getPref().getString("login_mode", "");
    }

    public static void setLoginMode(String mode) {
        Pref.getPref().edit().putString("login_mode", mode).commit();
    }

    public static void setSkey(String skey) {
        Pref.getPref().edit().putString("login_sky", skey).commit();
    }
    public static String getSkey() {
        return Pref.getPref().getString("login_sky", "");
    }

    /*第一次点击取消修改后再生成关键字图谱时间过滤一次 也就是说只 +1*/
    public static boolean isPlusOneModifyTime() {
        return Pref.getPref().getBoolean("one_more_time", false);
    }
    /*第一次点击取消修改后再生成关键字图谱时间过滤一次 也就是说只 +1*/
    public static void setPlusOneModifyTime(boolean flag) {
        Pref.getPref().edit().putBoolean("one_more_time", flag).commit();
    }

    public static void setFirstLogin(boolean login) {
        Pref.getPref().edit().putBoolean("first_login", login).commit();
    }


    public static boolean isFirstLogin() {
        // The default is false, so nothing reads as a first login until setFirstLogin(true) has
        // been called.
        return Pref.getPref().getBoolean("first_login", false);
    }

}
