/*
 * Tracks created and not yet destroyed activities in a static list, adding them on create and
 * removing them on destroy. Static helpers use the list to finish every activity or only the login
 * and registration screens. It receives these callbacks only once registered with the Application.
 */
package com.mitenia.sesame.composition.common.util.life;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mitenia.sesame.composition.faceBusiness.activity.LoginActivity;
import com.mitenia.sesame.composition.faceBusiness.activity.RegisterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的页面，用于退出登录时关闭全部页面、登录成功后关闭登录注册页
 */
public class LifecycleCallbackImp implements Application.ActivityLifecycleCallbacks {

    /**
     * Strong references are held until onActivityDestroyed removes each activity.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    /**
     * 关闭所有页面
     */
    public static void killAllActivity() {
        // Iterating a copy keeps the loop valid even if the list changes while activities are
        // being finished.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }

    /**
     * 关闭登录、注册页面
     */
    public static void killLoginRegisterActivity() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (activity instanceof LoginActivity || activity instanceof RegisterActivity) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sActivities.remove(activity);
    }
}
