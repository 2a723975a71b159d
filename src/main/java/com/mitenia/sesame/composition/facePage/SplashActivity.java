/*
 * Shows a splash screen and decides where the app goes next. If the TCP service already reports a
 * login, it jumps straight to the main screen. Otherwise it checks runtime permissions and then
 * runs a five-second countdown, which moves on early once the TCP service is bound. Moving on
 * either starts an automatic login (password or WeiXin) or opens the register or login screen.
 * Login results and network errors arrive over EventBus, which is registered between onStart and
 * onStop. If permissions are refused, the user is sent to the app settings page, and the check
 * runs again on return.
 */
package com.mitenia.sesame.composition.facePage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseActivity;
import com.mitenia.sesame.composition.common.tcp.NetworkErrorEvent;
import com.mitenia.sesame.composition.common.tcp.TcpLoginEvent;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.AgentUtil;
import com.mitenia.sesame.composition.common.view.CToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {

    private CountDownTimer countDownTimer;
    private ImageView ivSplashImg;
    private TextView tvTimer;
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * True only from opening the settings page after a refused request until the next onRestart,
     * which clears it and reruns checkPermission once.
     */
    private boolean mSentToSettings;

    /**
     * Every entry is checked, and if any one is missing, the whole array is requested again under
     * request code 10001.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.CAMERA
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // When already logged in, the splash views and timer are never set up, so countDownTimer
        // stays null and stopTimer in onDestroy does nothing.
        if (TcpServiceManager.instance().isLogin())
        {
            SkipUtil.gotoMainActivity(this, true);
        } else
        {
            ivSplashImg = (ImageView) findViewById(R.id.iv_splash_img);
            tvTimer = (TextView) findViewById(R.id.tv_timer);
            tvTimer.setText("5");
            // Five seconds in one-second ticks. The label shows whole seconds by integer division,
            // so 3999 ms left shows 3.
            countDownTimer = new CountDownTimer(5000, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    tvTimer.setText(String.valueOf(millisUntilFinished / 1000));
                    // The timer is cancelled before moving on so that onFinish cannot call
                    // stepForward a second time.
                    if (TcpServiceManager.instance().isTcpServiceBinded())
                    {
                        stopTimer();
                        stepForward();
                    }
                }

                @Override
                public void onFinish()
                {
                    // Reached when the service has not reported bound within five seconds; the app
                    // moves on anyway.
                    stepForward();
                }
            };
            checkPermission();
        }
    }

    private void checkPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Cleared first because this check runs again after returning from settings, and
            // entries from the earlier pass would otherwise remain.
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++)
            {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.size() <= 0)
            {
                AgentUtil.initNetAgent();//初始化netAgent
                startTimer();
            } else
            {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET))
                {
                    ActivityCompat.requestPermissions(this, permissions, 10001);
                } else
                {
                    ActivityCompat.requestPermissions(this, permissions, 10001);
                }
            }
        } else
        {
            startTimer();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registered only while visible, so login or network events posted while the activity is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Back from the settings page: permissions are checked again.
        if (mSentToSettings)
        {
            mSentToSettings = false;
            checkPermission();
        }
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case 10001:
                // Only grantResults[0] decides the outcome; it belongs to the first permission in
                // the requested array, WRITE_EXTERNAL_STORAGE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    AgentUtil.initNetAgent();
                    startTimer();
                } else {
                    CToast.showCustomToast(App.getAppContext(), "请到先对应用授权");
                    // Set before leaving so that onRestart reruns checkPermission when the user
                    // comes back from the settings page.
                    mSentToSettings = true;
                    gotoAppDetailIntent(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始倒计时, 判断是否是第一次打开应用
     */
    private void startTimer()
    {
        if (countDownTimer != null)
        {
            countDownTimer.start();
        }
        // Nothing in this class changes the first-open flag, so whether this fires on later starts
        // depends on Pref alone.
        if (Pref.isFirstOpen())
        {
            App.postFirstOpen();
        }
    }

    /**
     * 停止倒计时
     */
    private void stopTimer()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    /**
     * 下一步
     */
    private void stepForward()
    {
        // Auto-login only sends a request; the screen changes later, in loginCallback or netError,
        // when the reply arrives.
        if (Pref.getAutoLogin())
        {
            if ("weixin".equals(Pref.getLoginMode()))
            {
                TcpUtil.loginWeiXin(Pref.getWeiXinUnionid());
            } else
            {
                autoPwdLogin();
            }
        } else
        {
            // With no saved user name the register screen is shown; with one the login screen is
            // shown.
            if (TextUtils.isEmpty(Pref.getUserName()))
            {
                SkipUtil.gotoRegisterActivity(this, true);
            } else
            {
                SkipUtil.gotoLoginActivity(this, true);
            }
        }
    }

    /**
     * 账号登陆
     */
    private void autoPwdLogin()
    {
        TcpUtil.login(Pref.getUserName(), Pref.getPwd());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallback(TcpLoginEvent event)
    {
        // A positive uid means success. On failure, eid 1 and 2 get fixed messages and any other
        // eid shows the server's description; every failure ends on the login screen.
        if (event.uid > 0)
        {
            if (Pref.isFirstLogin())
            {
                //去用户引导页面
                SkipUtil.gotoGuideActivity(this, true);

            } else
            {
                SkipUtil.gotoMainActivity(this, true);
            }
        } else
        {
            if (event.eid == 1)
            {
                CToast.showCustomToast(this, "不存在的用户");
            } else if (event.eid == 2)
            {
                CToast.showCustomToast(this, "密码错误");
            } else
            {
                CToast.showCustomToast(this, "server " + event.mDesc);
            }
            SkipUtil.gotoLoginActivity(this, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netError(NetworkErrorEvent event)
    {
        CToast.showCustomToast(this, event.getEmsg());
        SkipUtil.gotoLoginActivity(this, true);
    }


    /**
     * Opens the system app-details page for this package so the user can grant permissions by
     * hand; the action string matches Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
     */
    public static void gotoAppDetailIntent(Activity act)
    {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The data URI takes the form package:<name>, built from this activity's own package name,
        // so the page opens for this app.
        localIntent.setData(Uri.parse("package:" + act.getPackageName()));
        act.startActivity(localIntent);
    }
}
