/*
 * Runs the same launch flow as SplashActivity without a layout or visible countdown. A logged-in
 * user goes straight to the main page; otherwise permissions are checked, and a 5-second timer
 * leads to stepForward, early once the TCP service is bound. stepForward sends the stored
 * auto-login or opens the login page, and the TcpLoginEvent reply chooses the guide, main or login
 * page. It stays registered on EventBus from onCreate to onDestroy, so events also arrive while it
 * is in the background, and loginCallback ignores them once the activity is finishing.
 */
package com.mitenia.sesame.composition.faceBusiness;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.tcp.NetworkErrorEvent;
import com.mitenia.sesame.composition.common.tcp.TcpLoginEvent;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.DeviceUtil;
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

public class StartPageActivity extends AppCompatActivity {

    private CountDownTimer countDownTimer;
    private boolean mWaitingSettings;
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Four permissions, without the splash screen's RECORD_AUDIO, requested together under code
     * 10001; only the first result decides the outcome.
     */
    String[] permissions={
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.CAMERA
            ,Manifest.permission.ACCESS_FINE_LOCATION
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        // 已经登录则直接进入主页面
        if(TcpServiceManager.instance().isLogin()) {
            SkipUtil.gotoMainActivity(this,true);
            // Returning before registration leaves countDownTimer null, which startTimer and
            // stopTimer guard against.
            return;
        }
        // Registered here and removed only in onDestroy, so login and network events still reach
        // this activity while the settings page is in front.
        EventBus.getDefault().register(this);
        countDownTimer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Cancelling stops onFinish from firing, so stepForward runs once; without a bound
                // service it runs when the 5 s run out.
                if(TcpServiceManager.instance().isTcpServiceBinded()){
                    stopTimer();
                    stepForward();
                }
            }

            @Override
            public void onFinish() {
                stepForward();
            }
        };
        // 权限校验，各个版本的动态授权
        checkPermission();
    }

    /**
     * Missing permissions trigger a request that onRequestPermissionsResult answers; with none
     * missing it starts the agent and the timer. Below API 23 only the timer starts.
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
                AgentUtil.initNetAgent();
                startTimer();
            }
        } else {
            startTimer();
        }
        /*2.低于api23的版本，只要添加了权限，系统就会默认授权了*/
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stopping the timer keeps a later tick from calling stepForward on a destroyed activity.
        stopTimer();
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
                    // Lets onRestart run the check again, once, when the user comes back from
                    // settings.
                    mWaitingSettings = true;
                    gotoAppDetailIntent(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the return from the settings page re-checks; the flag is cleared first so other
        // restarts skip it.
        if (mWaitingSettings) {
            mWaitingSettings = false;
            checkPermission();
        }
    }

    /**
     * 跳转应用信息界面
     * @param activity
     */
    public static void gotoAppDetailIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens the details page of the given activity's own package through a package: URI.
        intent.setData(android.net.Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    private void startTimer() {
        if(countDownTimer != null) {
            countDownTimer.start();
        }
        // Also calls App.postFirstOpen while Pref.isFirstOpen() returns true, so it can run again
        // if startTimer is reached a second time after a settings trip.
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
        // Auto-login only sends the request and waits for loginCallback; otherwise the login page
        // opens directly.
        if(Pref.getAutoLogin() ) { // 如果自动登录
            if("weixin".equals(Pref.getLoginMode())) {
                TcpUtil.loginWeiXin(Pref.getWeiXinUnionid());
            } else if("normal".equals(Pref.getLoginMode())) {
                TcpUtil.login(Pref.getUserName(),Pref.getPwd());
            } else {
                // Any mode besides weixin and normal logs in as a guest, using the device guest id
                // as both name and password.
                String uid = DeviceUtil.getGuestId();
                TcpUtil.login(uid,uid);
            }
        } else {
            SkipUtil.gotoLoginActivity(this,true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallback(TcpLoginEvent event) {
        // The subscription lasts until onDestroy, so an event can arrive after finish was
        // requested; returning here stops a second navigation.
        if(isFinishing()) return;
        // A uid above zero is success; otherwise eid picks the message and the login page follows.
        if(event.uid > 0) { // 登录成功
            if(event.newUser) { // 新用户登录
                // This makes the isFirstLogin check below true, so a new user goes to the guide
                // page.
                Pref.setFirstLogin(true);
            }
            if(Pref.isFirstLogin()) { // 如果是新用户首次登录
                SkipUtil.gotoGuideActivity(this,true);
            } else { // 非新用户或者新用户非首次登录
                SkipUtil.gotoMainActivity(this,true);
            }
        } else {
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
        // Shows the error text and falls back to the login page.
        CToast.showCustomToast(this,event.getEmsg());
        SkipUtil.gotoLoginActivity(this,true);
    }
}
