/*
 * Runs the launch screen. An already logged-in user goes straight to the main page; anyone else
 * gets a runtime permission check, and once that passes a 5-second countdown starts. The countdown
 * leaves early as soon as the TCP service is bound, or else at its end, by calling stepForward,
 * which either sends a stored auto-login over TCP or opens the login page. The login outcome
 * arrives as a TcpLoginEvent on the main thread and picks the guide, main or login page. EventBus
 * delivery only happens between onStart and onStop, and mSentToSettings carries a denial across a
 * trip to the settings page.
 */
package com.mitenia.sesame.composition.faceBusiness;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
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
import com.mitenia.sesame.composition.common.util.DeviceUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.AgentUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {

    private ImageView ivSplashImg;
    private TextView tvTimer;
    private CountDownTimer countDownTimer;
    /**
     * Filled by checkPermission with the entries of permissions not yet granted. Only its size
     * decides whether a request is made, because the request itself passes the whole permissions
     * array.
     */
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Set when a denial sends the user to the app's settings page; onRestart reads and clears it
     * so the permission check runs again once.
     */
    private boolean mSentToSettings;
    /**
     * Requested together under request code 10001; the result handler looks only at the outcome of
     * the first entry.
     */
    String[] permissions={
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.CAMERA
            ,Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean bindDataContentView() {
        return false;
    }

    @Override
    public void initView() {
        // 已经登录则直接进入主页面
        if(TcpServiceManager.instance().isLogin()) {
            SkipUtil.gotoMainActivity(this,true);
            // Returning here leaves the views and countDownTimer null, which is why startTimer and
            // stopTimer check the timer for null.
            return;
        }
        ivSplashImg = (ImageView) findViewById(R.id.iv_splash_img);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        tvTimer.setText("5");
        // 5000 ms in total with a tick every 1000 ms; it only runs once startTimer is called after
        // the permissions are settled.
        countDownTimer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, e.g. 3980 ms shows as 3.
                tvTimer.setText(millisUntilFinished/1000 + "");
                // Cancelling first means onFinish will not fire, so stepForward runs only once; if
                // the service never binds, onFinish moves on after 5 s anyway.
                if(TcpServiceManager.instance().isTcpServiceBinded()){
                    stopTimer();
                    stepForward();
                }
                DLog.sd(millisUntilFinished+"","/sdcard/sesame/splash_log.txt");
            }

            @Override
            public void onFinish() {
                DLog.sd("onFinish","/sdcard/sesame/splash_log.txt");
                stepForward();
            }
        };
        // 权限校验，各个版本的动态授权
        checkPermission();
    }

    /**
     * On API 23 and above, collects the missing permissions and then does one of two things. If
     * any are missing it requests them and leaves the rest to onRequestPermissionsResult; if none
     * are missing it starts the network agent and the timer. Below API 23 only the timer is
     * started, without initNetAgent.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//运行时权限的申请
            mPermissionList.clear();//清空申请的没有通过的权限

            //逐个判断是否还有未通过的权限
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {//没有通过
                    mPermissionList.add(permissions[i]);//添加到列表中
                }
            }

            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)) {

                    ActivityCompat.requestPermissions(this, permissions, 10001);
                } else {

                    ActivityCompat.requestPermissions(this, permissions, 10001);
                }

            } else {//说明都授权了
                // Runs before startTimer, and therefore before any login that stepForward sends.
                AgentUtil.initNetAgent();
                startTimer();
            }
        } else {
            startTimer();
        }
        /*2.低于api23的版本，只要添加了权限，系统就会默认授权了*/
    }

    public void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so login or network events posted while this screen is
        // stopped, e.g. behind the settings page, are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the app's settings page: permissions are checked again.
        if (mSentToSettings) {
            // Cleared before the check so that later restarts coming from other screens do not run
            // it again.
            mSentToSettings = false;
            checkPermission();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super keeps a pending tick or onFinish from calling stepForward after
        // the activity is gone.
        stopTimer();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10001:
                //只看第一个权限的结果，授权则直接下一步，否则提示
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AgentUtil.initNetAgent();
                    startTimer();
                } else {
                    //未授权，提示并跳转应用设置
                    CToast.showCustomToast(App.getAppContext(),"请先对应用授权");
                    // On denial the timer is not started; permissions are checked again when
                    // the user comes back from the settings page (onRestart).
                    mSentToSettings = true;
                    // Opening settings stops this activity; coming back calls onRestart, which
                    // runs checkPermission again because the flag is set.
                    gotoAppDetailIntent(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转应用信息界面
     * @param activity
     */
    public static void gotoAppDetailIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI tells the settings page which app to show, here the package of the
        // given activity.
        intent.setData(android.net.Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * start count down
     */

    private void startTimer() {
        if(countDownTimer != null) {
            countDownTimer.start();
        }
        // Calls App.postFirstOpen whenever Pref.isFirstOpen() returns true, so a second startTimer
        // after a settings trip can post it again unless that flag was cleared.
        if(Pref.isFirstOpen()) App.postFirstOpen();
    }

    private void stopTimer() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 校验是否自动登录，而后跳转相应页面
     */
    private void stepForward() {
        // With auto-login on, this only sends the login request and navigation waits for
        // loginCallback; without it, the login page opens at once.
        if(Pref.getAutoLogin() ) { // 如果自动登录
            if("weixin".equals(Pref.getLoginMode())) {
                TcpUtil.loginWeiXin(Pref.getWeiXinUnionid());
            } else if("normal".equals(Pref.getLoginMode())) {
                TcpUtil.login(Pref.getUserName(),Pref.getPwd());
            } else {
                // Any mode other than weixin or normal, including none stored, logs in as a guest
                // with the device guest id as both user name and password.
                String uid = DeviceUtil.getGuestId();
                TcpUtil.login(uid,uid);
            }
        } else {
            SkipUtil.gotoLoginActivity(this,true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallback(TcpLoginEvent event) {
        // A positive uid means success; zero or a negative value counts as failure and ends on the
        // login page.
        if(event.uid > 0) { // 登录成功
            if(event.newUser) { // 新用户登录
                // Setting the flag here makes the next check true, so a new user always lands on
                // the guide page.
                Pref.setFirstLogin(true);
            }
            if(Pref.isFirstLogin()) { // 如果是新用户首次登录
                SkipUtil.gotoGuideActivity(this,true);
            } else { // 非新用户或者新用户非首次登录
                SkipUtil.gotoMainActivity(this,true);
            }
        } else {
            // Codes 1 and 2 get fixed messages; any other code shows the server's description
            // after a "server " prefix.
            if(event.eid == 1) {
                CToast.showCustomToast(this,"不存在的用户");
            } else if(event.eid == 2){
                CToast.showCustomToast(this,"密码错误");
            } else {
                CToast.showCustomToast(this, "server " + event.mDesc);
            }
            SkipUtil.gotoLoginActivity(this,true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netError(NetworkErrorEvent event) { // tcpServiceError
        // Shows the event's message, then falls back to the login page.
        CToast.showCustomToast(this,event.getEmsg());
        SkipUtil.gotoLoginActivity(this,true);
    }
}
