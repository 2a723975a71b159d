/*
 * Drives phone-and-password and WeiXin sign-in for the login screen. A login press validates the
 * fields, shows loadingDialog, sends the username and Util.getMd5 of the password through
 * TcpUtil.login, and keeps that hashed value in mEpwd. A WeiXin authorization result arrives as a
 * WeiXinEvent and is passed on through TcpUtil.loginWeiXin. Either reply comes back as a
 * TcpLoginEvent on the main thread, where loginCallback writes the session into Pref and closes
 * the dialog. Moving on to the guide or main screen happens only in the dialog's auto-dismiss
 * listener. EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.mitenia.sesame.composition.facePage.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ax.yqview.ThumbnailView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.tcp.NetworkErrorEvent;
import com.mitenia.sesame.composition.common.tcp.TcpLoginEvent;
import com.mitenia.sesame.composition.common.tcp.WeiXinEvent;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.ShareUtis;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.common.view.MyEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private ThumbnailView ivWeixin, ivBack;
    private TextView tvForewordPwd, tvTitle, tvSubTitle, tvRegister, btLogin;
    private TextView tvWeixin;
    private MyEditText edPhonePwd, edPhoneNum;
    /**
     * Hashed password from the last login press. It is kept because the server reply arrives later
     * in loginCallback, which stores it in Pref for a normal login.
     */
    private String mEpwd;

    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Registering here lets loginCallback, netError and weinXin receive their events on the
        // main thread; onDestroy undoes it.
        EventBus.getDefault().register(this);
        tvTitle = findViewById(R.id.tv_title);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        tvRegister = findViewById(R.id.tv_register);

        edPhoneNum = findViewById(R.id.ed_phone_num);
        edPhonePwd = findViewById(R.id.ed_phone_pwd);
        btLogin = findViewById(R.id.bt_login);
        tvForewordPwd = findViewById(R.id.tv_foreword_pwd);

        ivWeixin = findViewById(R.id.iv_weixin);
        tvWeixin = findViewById(R.id.tv_weixin);

        // The yellow background marks the login button as ready. It is checked once here for text
        // already in both fields; after that only the phone field's watcher updates it.
        if (edPhoneNum.length() > 0 && edPhonePwd.length() > 0)
            btLogin.setBackgroundResource(R.drawable.textview_click_yellow);


        loadingDialog = DialogUtil.getLoadingDialog(this);
        loadingDialog.setAutoDismissListener(new LoadingDialog.AutoDismissListener() {
            @Override
            public void dismiss(String msg) {

                // This listener is the only route to the guide or main screen in this class.
                // Pref.isFirstLogin is set true by loginCallback when the server reports a new
                // user, so a first login lands on the guide.
                if(Pref.isFirstLogin()){
                    SkipUtil.gotoGuideActivity(LoginActivity.this, true);
                }else {
                    SkipUtil.gotoMainActivity(LoginActivity.this, true);
                }
            }
        });

        ivBack = findViewById(R.id.iv_back);
    }

    @Override
    public void addClick() {

        tvWeixin.setOnClickListener(this);
        ivWeixin.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        edPhoneNum.setOnDrawableClick(new MyEditText.OnDrawableClick() {
            @Override
            public void onClick() {
                edPhoneNum.setText("");
            }
        });

        edPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the phone field is checked, so the yellow state can show while the password
                // is still empty. The click handler still rejects an empty password.
                if (edPhoneNum.length() > 0) {
                    btLogin.setBackgroundResource(R.drawable.textview_click_yellow);

                } else {
                    btLogin.setBackgroundResource(R.drawable.login_login_btn_shape);

                }
            }
        });

        btLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForewordPwd.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_login:
                // The username is trimmed but the password is not, so leading or trailing spaces
                // in the password are part of what gets hashed.
                String username = edPhoneNum.getText().toString().trim();
                String pwd = edPhonePwd.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    CToast.showCustomToast(this, "账号不能为空");
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    CToast.showCustomToast(this, "密码不能为空");
                    return;
                }

                // The dialog is shown before sending so the user sees progress. loginCallback or
                // netError closes it.
                loadingDialog.setMessage("登录中...");
                loadingDialog.show();
                mEpwd = Util.getMd5(pwd);
                TcpUtil.login(username, mEpwd);
                break;

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_weixin:
            case R.id.tv_weixin:
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The current time in milliseconds is used as the request state, so each
                // authorization request carries a different value.
                req.state = String.valueOf(System.currentTimeMillis());
                ShareUtis.getIWXAPI().sendReq(req);
                break;
            case R.id.tv_foreword_pwd:
                Intent forgetPwdIntent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                // Passes the phone field's current text as a CharSequence extra so the
                // forgot-password screen can prefill it.
                forgetPwdIntent.putExtra("intent_login_phone", edPhoneNum.getText());
                startActivity(forgetPwdIntent);
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                // Closes the login screen so going back from registration does not return here.
                // RegisterActivity reopens login through its switch-login entry.
                finish();
                break;
        }
    }

    //登录信息返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallback(TcpLoginEvent event) {
        // A positive uid means success. A non-empty unionid marks a WeiXin login; otherwise the
        // typed phone number and mEpwd are saved as normal-login credentials.
        if (event.uid > 0) {

            if (!TextUtils.isEmpty(event.unionid)) {
                Pref.setWeiXinUnionid(event.unionid);
                Pref.setLoginMode("weixin");
            }else {
                Pref.setUserName(edPhoneNum.getText().toString().trim());
                Pref.setPwd(mEpwd);
                Pref.setLoginMode("normal");
            }
            if (event.newUser){
                // Sets the flag read by the auto-dismiss listener in initView. A false newUser
                // leaves the stored value unchanged.
                Pref.setFirstLogin(true);
            }
            Pref.setAutoLogin(true);
            Pref.setUid(event.uid);

            loadingDialog.dismissWithSuccess("登录成功");

        } else {
            // Failure codes map as follows: eid 1 shows the unknown-user text, eid 2 the
            // wrong-password text, and any other value the event's mDesc prefixed with "server: ".
            if (event.eid == 1) {
                loadingDialog.dismissWithFailure("不存在的用户");
            } else if (event.eid == 2) {
                loadingDialog.dismissWithFailure("密码错误");
            } else {
                loadingDialog.dismissWithFailure("server: " + event.mDesc);
            }
        }
    }

    //网络错误
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netError(NetworkErrorEvent event) {
        if (loadingDialog != null) {
            // Shows the event's error text before closing the dialog as a failure, which ends the
            // login wait.
            loadingDialog.setMessage(event.getEmsg());
            loadingDialog.dismissWithFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weinXin(WeiXinEvent event) {

        loadingDialog.setMessage("登录中...");
        loadingDialog.show();
        TcpUtil.loginWeiXin(event.code);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, the phone field is refilled with the last saved
        // username. Auto-login is then cleared, and it stays off until loginCallback succeeds
        // again.
        String userName = Pref.getUserName();

        if(userName != null){
            edPhoneNum.setText(userName);
        }

        Pref.setAutoLogin(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
