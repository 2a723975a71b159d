/*
 * Splash screen that decides where a launching user goes next. initView either jumps to the main
 * screen when a TCP login already exists, or builds a five-second countdown and runs the runtime
 * permission check, which starts the timer once permissions are settled. When the countdown ends,
 * or the TCP service is seen bound, stepForward either sends the login screen or fires a password
 * login over TCP. The outcome of that login, or a network error, arrives through EventBus events
 * handled on the main thread while the activity is between onStart and onStop.
 */
package com.mitenia.sesame.composition.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.activity.BaseActivity;
import com.mitenia.sesame.composition.tcp.NetworkErrorEvent;
import com.mitenia.sesame.composition.tcp.TcpLoginEvent;
import com.mitenia.sesame.composition.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.util.Pref;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.log.AgentUtil;
import com.mitenia.sesame.composition.view.CToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 欢迎界面
 *
 */

public class SplashActivity extends BaseActivity {

    private ImageView ivSplashImg;
    private TextView tvTimer;
    private CountDownTimer countDownTimer;

    //需要申请的权限列表
    private List<String> mPermissionList = new ArrayList<>();
    //6.0 以上需要动态申请的权限
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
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

        // An existing login skips the splash entirely and returns before the timer is built, so
        // countDownTimer stays null and startTimer/stopTimer then do nothing.
        if (TcpServiceManager.instance().isLogin()){
            SkipUtil.gotoMainActivity(SplashActivity.this, true);
            return;
        }

        ivSplashImg = (ImageView) findViewById(R.id.iv_splash_img);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        tvTimer.setText("5");
        // Five seconds with one-second ticks: stepForward runs on the first tick that finds the
        // TCP service bound, after the timer is cancelled, or at onFinish if that never happens.
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a tick with 3999 ms left shows "3".
                tvTimer.setText(String.valueOf(millisUntilFinished / 1000));
                if (TcpServiceManager.instance().isTcpServiceBinded()) {
                    stopTimer();
                    stepForward();
                }
            }

            @Override
            public void onFinish() {
                stepForward();
            }
        };
        checkPermission();
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Below API 23 permissions are granted at install time, so the countdown starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            // The whole permissions array is requested, not only the missing ones in
            // mPermissionList; the user's answer comes back in onRequestPermissionsResult under
            // code 0x12.
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)) {
                    ActivityCompat.requestPermissions(this, permissions, 0x12);
                } else {
                    ActivityCompat.requestPermissions(this, permissions, 0x12);
                }
            } else {//说明权限都已经通过，可以做你想做的事情去
                // Everything is already granted, so the network agent is set up before the
                // countdown begins.
                AgentUtil.initNetAgent();
                startTimer();
            }
        }else {
            startTimer();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Login and network-error events reach this screen only while it is registered, from
        // onStart to onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 18 equals 0x12, the code used in checkPermission. Only grantResults[0], the storage
        // permission, decides; on denial a toast is shown and the timer never starts.
        if (requestCode == 18) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AgentUtil.initNetAgent();
                startTimer();
            } else {
                CToast.showCustomToast(this, "读取手机信息权限失败");
            }
        }
    }

    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        };
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void stepForward() {
        // Without auto-login the user always goes to the login screen.
        if (Pref.getAutoLogin()) {
            // With auto-login on and the login mode "weixin", the login screen is shown instead.
            if (!"weixin".equals(Pref.getLoginMode())) autoPwdLogin();
            else SkipUtil.gotoLoginActivity(SplashActivity.this, true);
        } else {
            SkipUtil.gotoLoginActivity(SplashActivity.this, true);
        }
    }

    private void autoPwdLogin() {
        // The result is not returned here; it arrives later as a TcpLoginEvent in loginCallback.
        TcpUtil.login(Pref.getUserName(), Pref.getPwd());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallback(TcpLoginEvent event) {
        // A positive uid means success: a first login opens the guide, otherwise the main screen.
        // On failure eid 1 and 2 get their own messages, any other code shows the server's
        // description, and the user is sent to the login screen.
        if (event.uid > 0) {
            if (Pref.isFirstLogin()) {
                SkipUtil.gotoGuideActivity(SplashActivity.this, true);
            } else {
                SkipUtil.gotoMainActivity(SplashActivity.this, true);
            }
        } else { //服务器错误信息回调
            if (event.eid == 1) {
                CToast.showCustomToast(this, "不存在的用户");
            } else if (event.eid == 2) {
                CToast.showCustomToast(this, "密码错误");
            } else {
                CToast.showCustomToast(this, "server " + event.mDesc);
            }
            SkipUtil.gotoLoginActivity(SplashActivity.this, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netError(NetworkErrorEvent event) {
        // Any network error shows its message and falls back to the login screen.
        CToast.showCustomToast(this, event.getEmsg());
        SkipUtil.gotoLoginActivity(SplashActivity.this, true);
    }
}
