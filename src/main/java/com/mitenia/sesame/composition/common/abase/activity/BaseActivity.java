/*
 * Base screen that runs one fixed creation sequence: it adapts screen density before
 * super.onCreate, sends a screen restored after process death back to the launch screen, then sets
 * the layout and calls the init hooks in order. Two pieces of static state are shared by every
 * screen in the process: sProcessAlive records that a screen was created normally, and the
 * original system densities are captured once so each adaptation starts from real values.
 */
package com.mitenia.sesame.composition.common.abase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 本进程内是否已经正常创建过页面
     */
    private static boolean sProcessAlive;

    /**
     * 系统原始的屏幕密度，适配前记录一次
     */
    private static float sSystemDensity;
    private static float sSystemScaledDensity;

    /**
     * 在 super.onCreate 之前调用
     */
    public void beforeOnCreate() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        beforeOnCreate();
        adaptDensity();
        // Density is changed before super.onCreate so that every view inflated afterwards measures
        // against the adapted metrics.
        super.onCreate(savedInstanceState);
        // 进程被回收后恢复的页面缺少运行时状态(登录、缓存)，重新从启动页进入；
        // 同一进程内的重建(如旋转屏幕)照常进行
        if (savedInstanceState != null && !sProcessAlive && finishIfSavedState()) {
            restartApp();
            return;
        }
        // Set only after the restore check, so the first restored screen in a fresh process still
        // sees false, and later rebuilds in that process see true.
        sProcessAlive = true;
        if (!bindDataContentView()) {
            setContentView(getLayoutId());
        }
        initHandler();
        initView();
        initData();
        initAsr();
        addClick();
    }

    public void setMyTheme(){};

    /**
     * 以 DataBinding 方式设置布局；返回 true 表示已设置，false 时由 onCreate 直接 setContentView
     */
    public boolean bindDataContentView() {
        return false;
    }

    /**
     * 进程被回收后从保存的状态恢复时，是否结束本页并重新启动应用
     */
    public boolean finishIfSavedState() {
        return true;
    }

    /**
     * 按设计稿宽度(dp)适配屏幕密度，返回 0 时使用系统密度
     */
    public int changeDensity() {
        return 360;
    }

    /**
     * 是否同时修改 Application 的密度(Toast、以 Application 创建的视图)
     */
    public boolean dotDensity() {
        return true;
    }

    private void adaptDensity() {
        DisplayMetrics appMetrics = getApplication().getResources().getDisplayMetrics();
        // Captured only once because applyDensity later overwrites the application metrics, so
        // reading them again would return adapted values.
        if (sSystemDensity == 0) {
            sSystemDensity = appMetrics.density;
            sSystemScaledDensity = appMetrics.scaledDensity;
        }
        int designWidth = changeDensity();
        // Example: widthPixels 1080 with design width 360 gives density 3.0, so 360 dp always
        // spans the full screen width.
        float density = designWidth > 0 ? (float) appMetrics.widthPixels / designWidth : sSystemDensity;
        // Keeps the user's font scale: system density 2.75 with scaledDensity 3.025 is a ratio of
        // 1.1, so density 3.0 gives 3.3.
        float scaledDensity = density * (sSystemScaledDensity / sSystemDensity);
        applyDensity(getResources().getDisplayMetrics(), density, scaledDensity);
        // When dotDensity returns false, the application metrics are put back to the original
        // system values.
        applyDensity(appMetrics, dotDensity() ? density : sSystemDensity,
                dotDensity() ? scaledDensity : sSystemScaledDensity);
    }

    private static void applyDensity(DisplayMetrics metrics, float density, float scaledDensity) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        // DENSITY_DEFAULT is 160, so density 3.0 becomes densityDpi 480.
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }

    private void restartApp() {
        // The launch intent can be null, and the screen finishes in either case.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Handler
     */
    public void initHandler() {
    }

    /**
     * 视图初始化
     */
    public abstract void initView();

    /**
     * 数据初始化
     */
    public abstract void initData();

    public void initAsr() {
    }

    public void addClick(){}

    /**
     * 布局
     *
     * @return 布局资源 id
     */
    public abstract int getLayoutId();
}
