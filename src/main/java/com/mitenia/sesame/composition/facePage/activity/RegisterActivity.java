/*
 * Runs the phone registration screen, with a WeiXin login shortcut. Typing in the phone, code or
 * password field restyles the submit button through showCompleteBtn. The code button starts a
 * 60-second countdown and calls TcpUtil.getRegisterCode; the submit button validates the form and
 * calls TcpUtil.register; both pass mSuperHandler. handleMessage reacts to four message codes
 * covering registration failure, a registration result carried in NetRLData, a failed code request
 * and a sent code. The WeiXin path mirrors LoginActivity: a WeiXinEvent triggers
 * TcpUtil.loginWeiXin, and loginCallback handles the TcpLoginEvent reply, navigating directly.
 * EventBus is registered in initView and unregistered in onDestroy.
 */
package com.mitenia.sesame.composition.facePage.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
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
import com.mitenia.sesame.composition.facePage.data.NetRLData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private MyEditText edPhoneNum, edPhonePwd, edCode;
    private TextView tvRegister, btRegister, tvCodeTimer, tvTip;
    private ImageView ivBack;
    private FrameLayout flCode;
    private LinearLayout llWeiXin;
    /**
     * Drives the resend countdown shown on tvCodeTimer. The code button starts it, and a failed
     * code request cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Created lazily by showLoading, so it stays null until a registration or a WeiXin login is
     * started.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout llChangeLogin;
    private ImageView ivLabel;
    private TextView tvPrivacyRule;
    private CheckBox cbSelect;
    private TextView tvUserRegisterRule;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        llWeiXin = findViewById(R.id.llWeixin);
        ivBack = findViewById(R.id.iv_back);
        tvRegister = findViewById(R.id.tv_register);
        edPhoneNum = findViewById(R.id.ed_phone_num);
        edCode = findViewById(R.id.ed_code);
        edPhonePwd = findViewById(R.id.ed_phone_pwd);
        btRegister = findViewById(R.id.bt_register);

        flCode = findViewById(R.id.fl_code);
        tvCodeTimer = findViewById(R.id.tv_code_timer);

        // Sixty seconds in total, with one-second ticks. onTick shows whole seconds left (for
        // example, 59,400 ms remaining displays 59) and keeps the button unclickable until
        // onFinish restores its label and click.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCodeTimer.setClickable(false);
                tvCodeTimer.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {

                tvCodeTimer.setClickable(true);
                tvCodeTimer.setText("获取验证码");
            }
        };
        tvTip = findViewById(R.id.tvTip);
        cbSelect = findViewById(R.id.cbSelect);
        ivLabel = findViewById(R.id.ivLabel);
        llChangeLogin = findViewById(R.id.llChangeLogin);
        tvUserRegisterRule = findViewById(R.id.tvUserRegisterRule);
        tvPrivacyRule = findViewById(R.id.tvPrivacyRule);

    }

    @Override
    public void addClick() {
        llWeiXin.setOnClickListener(this);
        llChangeLogin.setOnClickListener(this);
        tvUserRegisterRule.setOnClickListener(this);
        tvPrivacyRule.setOnClickListener(this);
        edPhoneNum.setOnDrawableClick(new MyEditText.OnDrawableClick() {
            @Override
            public void onClick() {
                edPhoneNum.setText("");
            }
        });


        edPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                showCompleteBtn();

            }
        });
      edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                showCompleteBtn();
            }
        });

        edPhonePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                showCompleteBtn();
            }
        });

        ivBack.setOnClickListener(this);

        btRegister.setOnClickListener(this);
        tvCodeTimer.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Prefills the phone field from an "intent_login_phone" extra when one is present, reading
        // the value as a SpannableString.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            SpannableString loginName = (SpannableString) bundle.get("intent_login_phone");
            if (!TextUtils.isEmpty(loginName)) {
                edPhoneNum.setText(loginName);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // Registration failure: shows the String carried in msg.obj when there is one,
            // otherwise the generic failure text.
            case -10000:

                if (msg.obj != null && msg.obj instanceof String) {
                    loadingDialog.dismissWithFailure( (String)msg.obj);
                } else {
                    loadingDialog.dismissWithFailure("注册失败");
                }

                break;
            case 10003:
                if (msg.obj instanceof NetRLData) {
                    NetRLData data = (NetRLData) msg.obj;
                    // Success needs both eid 0 and a positive uid. The account is then saved as a
                    // normal login, storing Util.getMd5 of the trimmed password, and auto-login is
                    // switched on.
                    if (data.getEid() == 0 && data.getUid() > 0) {
                        loadingDialog.dismissWithSuccess();
                        Pref.setUserName(edPhoneNum.getText().toString().trim());
                        Pref.setPwd(Util.getMd5(edPhonePwd.getText().toString().trim()));
                        Pref.setAutoLogin(true);
                        Pref.setLoginMode("normal");
                        Pref.setUid(data.getUid());
                        // finishAffinity closes this activity and the ones below it in the task
                        // before the guide screen opens, so going back from the guide does not
                        // reach the login or registration screens.
                        finishAffinity();
                        Pref.setFirstLogin(true);
                        SkipUtil.gotoGuideActivity(this, true);
                    } else {
                        // eid 2 shows the already-registered text; any other failure shows the
                        // server's message from NetRLData.
                        loadingDialog.dismissWithFailure(data.getEid() == 2 ? "已被注册" : data.getEmsg() );
                    }
                }
                break;
            case -10001:
                // CountDownTimer.cancel does not call onFinish, so the button's click and label
                // are restored by hand here.
                countDownTimer.cancel();
                tvCodeTimer.setClickable(true);
                tvCodeTimer.setText("获取验证码");
                CToast.showCustomToast(this, "验证码获取失败");
                break;
            case 10004:
                CToast.showCustomToast(this, "请在手机上查看验证码");
                break;
        }
    }

    private void showCompleteBtn(){
        // The button turns yellow only when phone, code and password are all non-empty; any empty
        // field reverts it to the default shape. Each of the three text watchers calls this.
        if (edPhoneNum.length() > 0 && edCode.length() > 0 && edPhonePwd.length() > 0)
            btRegister.setBackgroundResource(R.drawable.textview_click_yellow);
        else
            btRegister.setBackgroundResource(R.drawable.login_login_btn_shape);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_register:
                // The checks run in order and stop at the first failure: agreement checkbox, then
                // phone, code, password, and finally password length.
                if (!cbSelect.isChecked()) {
                    CToast.showCustomToast(this, "请同意用户注册协议");
                    return;
                }
                String name = edPhoneNum.getText().toString();
                String code = edCode.getText().toString();
                String pwd = edPhonePwd.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    CToast.showCustomToast(this, "手机号码不能为空");
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    CToast.showCustomToast(this, "验证码错误");
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    CToast.showCustomToast(this, "密码不能为空");
                    return;
                }

                // The trimmed length must be 6 to 20 inclusive. For example, 5 characters is
                // rejected and exactly 20 is accepted.
                if (pwd.length() < 6 || pwd.length() > 20) {
                    CToast.showCustomToast(this, "密码不能小于6位或者大于20位");
                    return;
                }

                showLoading();
                // The trimmed password is sent as typed. Its hashed form is produced only when the
                // success reply is stored in handleMessage.
                TcpUtil.register(name,pwd,code,mSuperHandler);

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.llChangeLogin:
                // Opens the login screen and closes this one, matching LoginActivity, which closes
                // itself when it opens registration.
                SkipUtil.gotoLoginActivity(this, false);
                finish();
                break;
            case R.id.llWeixin:
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The current time in milliseconds is used as the request state, so each
                // authorization request carries a different value.
                req.state = String.valueOf(System.currentTimeMillis());
                ShareUtis.getIWXAPI().sendReq(req);
                break;
            case R.id.tvPrivacyRule:
            {
                Bundle bundle2 = new Bundle();
                bundle2.putString("web_url","http://app.example/agreement/agreement.html");
                bundle2.putString("web_title", "隐私权政策");
                SkipUtil.gotoWebActivity(this,bundle2,0);
            }
            break;
            case R.id.tvUserRegisterRule:
            {
                Bundle bundle2 = new Bundle();
                bundle2.putString("web_url","http://app.example/share/#/agreement");
                bundle2.putString("web_title", "用户注册协议");
                SkipUtil.gotoWebActivity(this,bundle2,0);
            }
            break;
            case R.id.tv_code_timer:
                String phone = edPhoneNum.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    CToast.showCustomToast(this, "手机号码不能为空");
                    return;
                }
                // The countdown starts before the request is sent, so the button locks at once.
                // The -10001 case in handleMessage cancels it if the request fails.
                countDownTimer.start();
                TcpUtil.getRegisterCode(phone, 0,mSuperHandler);

                break;
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weinXin(WeiXinEvent event) {

        // showLoading displays its registering text here too, because one dialog serves both the
        // registration wait and the WeiXin login wait.
        showLoading();
        TcpUtil.loginWeiXin(event.code);

    }

    //登录信息返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallback(TcpLoginEvent event) {

        // Unlike LoginActivity, navigation happens here directly. A new user gets the first-login
        // flag and the guide screen; anyone else goes to the main screen.
        if (event.uid > 0) {

            loadingDialog.dismissWithSuccess("登录成功");
            Pref.setAutoLogin(true);
            Pref.setUid(event.uid);

            // The login mode changes only when unionid is non-empty; otherwise the stored mode is
            // left as it was.
            if (!TextUtils.isEmpty(event.unionid)) {
                Pref.setWeiXinUnionid(event.unionid);
                Pref.setLoginMode("weixin");
            }

            if (event.newUser){
                Pref.setFirstLogin(true);
                SkipUtil.gotoGuideActivity(this, true);
            }else {
                SkipUtil.gotoMainActivity(this, true);
            }

        } else {
            // eid 1 and eid 2 map to the unknown-user and wrong-password texts; any other code
            // shows just "server".
            if (event.eid == 1) {
                loadingDialog.dismissWithFailure("不存在的用户");
            } else if (event.eid == 2) {
                loadingDialog.dismissWithFailure("密码错误");
            } else {
                loadingDialog.dismissWithFailure("server");
            }
        }
    }

    private void showLoading() {
        // Lazy creation lets registration and WeiXin login reuse one dialog instance for the
        // activity's lifetime.
        if(loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage("正在注册...");
        loadingDialog.show();
    }
}
