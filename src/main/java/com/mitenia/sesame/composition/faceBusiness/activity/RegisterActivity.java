/*
 * Drives a phone-number registration screen that can also sign in through the WeChat OAuth SDK.
 * initView binds the views, builds a 60-second countdown for the code button and registers with
 * EventBus; onDestroy undoes that registration. onClick validates input and sends code and
 * registration requests through TcpUtil with mSuperHandler. handleMessage turns the result codes
 * into saved Pref values, navigation or toasts. The WeChat path runs as EventBus events: weinXin
 * starts the login, and loginCallback and netError consume the outcome, gated by mUserClickLogin.
 */
package com.mitenia.sesame.composition.faceBusiness.activity;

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
import com.mitenia.sesame.composition.common.tcp.NetworkErrorEvent;
import com.mitenia.sesame.composition.common.tcp.TcpLoginEvent;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.MyEditText;
import com.mitenia.sesame.composition.faceBusiness.data.NetRLData;
import com.mitenia.sesame.composition.wxapi.ShareUtis;
import com.mitenia.sesame.composition.wxapi.WeiXinEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends WeakReferenceHandlerActivity implements View.OnClickListener{

    private LinearLayout llWeiXin;
    private ImageView ivBack;
    private TextView tvRegister;
    private MyEditText edPhoneNum;
    private MyEditText edCode;
    private MyEditText edPhonePwd;
    private TextView btRegister;
    private TextView tvTip;
    private CheckBox cbSelect;
    private FrameLayout flCode;
    private TextView tvCodeTimer;
    private ImageView ivLabel;
    private LinearLayout llChangeLogin;
    private TextView tvUserRegisterRule;
    private TextView tvPrivacyRule;
    /**
     * Built once in initView and reused for every code request, so start and cancel always act on
     * the same timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set by weinXin so loginCallback only reacts to TCP login events after a WeChat login began
     * here; netError clears it.
     */
    private boolean mUserClickLogin ;


    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; without it the @Subscribe methods below would
        // never receive events.
        EventBus.getDefault().register(this);

        llWeiXin = (LinearLayout) findViewById(R.id.llWeixin);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        edPhoneNum = (MyEditText) findViewById(R.id.ed_phone_num);
        edCode = (MyEditText) findViewById(R.id.ed_code);
        edPhonePwd = (MyEditText) findViewById(R.id.ed_phone_pwd);
        btRegister = (TextView) findViewById(R.id.bt_register);
        flCode = (FrameLayout) findViewById(R.id.fl_code);
        tvCodeTimer = (TextView) findViewById(R.id.tv_code_timer);
        // Counts 60 seconds in 1-second ticks; onTick keeps the label unclickable and shows whole
        // seconds left, e.g. l = 45200 shows "45" by integer division.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                tvCodeTimer.setClickable(false);
                tvCodeTimer.setText(String.valueOf(l/1000));
            }

            @Override
            public void onFinish() {
                // Once time runs out, restores the clickable "get code" label so another code can
                // be requested.
                tvCodeTimer.setClickable(true);
                tvCodeTimer.setText("获取验证码");
            }
        };

        tvTip = (TextView) findViewById(R.id.tvTip);
        cbSelect = (CheckBox) findViewById(R.id.cbSelect);
        ivLabel = (ImageView) findViewById(R.id.ivLabel);
        llChangeLogin = (LinearLayout) findViewById(R.id.llChangeLogin);
        tvUserRegisterRule = (TextView) findViewById(R.id.tvUserRegisterRule);
        tvPrivacyRule = (TextView) findViewById(R.id.tvPrivacyRule);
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
                // The drawable inside the phone field acts as a clear button.
                edPhoneNum.setText("");
            }
        });

        edPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each of the three fields re-evaluates the button style after every edit.
                showCompleteBtn();
            }
        });

        edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                showCompleteBtn();
            }
        });

        edPhonePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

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
        Bundle bundle = getIntent().getExtras();
        // Only pre-fills the phone field when the launching intent passed a non-empty
        // "intent_login_phone" extra; TextUtils.isEmpty also treats null as empty.
        if(bundle != null){
            SpannableString cPhone = (SpannableString) bundle.get("intent_login_phone");
            if(!TextUtils.isEmpty(cPhone))
                edPhoneNum.setText(cPhone);
        }
        // A guest session is told that this action needs a registered account, but the screen
        // still stays usable.
        if("guest".equals(Pref.getLoginMode())){
            CToast.showCustomToast(this,"此操作需要注册登陆正式账号！");
        }

    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            // register succeeded
            case 10003:
                hideLoading();
                if(msg.obj instanceof NetRLData){
                    NetRLData data = (NetRLData) msg.obj;
                    // Success needs both eid 0 and a positive uid; anything else falls to the
                    // error toast.
                    if(data.getEid() == 0 && data.getUid()>0){
                        Pref.setUserName(edPhoneNum.getText().toString().trim());
                        // Stores the value from Util.getMd5 of the trimmed password, not the typed
                        // text, together with the username and session keys.
                        Pref.setPwd(Util.getMd5(edPhonePwd.getText().toString().trim()));
                        Pref.setAutoLogin(true);
                        Pref.setLoginMode("normal");
                        Pref.setSkey(data.getSkey());
                        Pref.setUid(data.getUid());
                        // finishAffinity clears this task's activities before the guide opens, so
                        // Back cannot return to the registration or login screens.
                        finishAffinity();
                        Pref.setFirstLogin(true);
                        SkipUtil.gotoGuideActivity(this, true);
                    }else {
                        // eid 2 gets a fixed "already registered" message; other errors show the
                        // server's own emsg.
                        CToast.showCustomToast(this, data.getEid() == 2 ? "已被注册" : data.getEmsg());
                    }
                }
                break;
            // register failed
            case -10000:
                hideLoading();
                // Uses a String payload as the message when present, otherwise a generic
                // registration-failed toast.
                if(msg.obj != null && msg.obj instanceof String)
                    CToast.showCustomToast(this, (String) msg.obj);
                else
                    CToast.showCustomToast(this, "注册失败");
                break;
            // requesting the verification code failed
            case -10001:
                // Cancelling the timer matters; otherwise its next onTick would make the label
                // unclickable again after the reset.
                tvCodeTimer.setClickable(true);
                tvCodeTimer.setText("获取验证码");
                countDownTimer.cancel();
                CToast.showCustomToast(this, "验证码获取失败");
                break;
            // verification code sent
            case 10004:
                CToast.showCustomToast(this, "请在手机上查看验证码");
                break;
        }
    }

    private void showCompleteBtn(){
        // Only changes the background to hint readiness; the button stays clickable and onClick
        // does the real validation.
        if(edPhoneNum.length() <= 0|| edCode.length() <= 0 || edPhonePwd.length() <= 0){
            btRegister.setBackgroundResource(R.drawable.login_login_btn_shape);
        }else {
            btRegister.setBackgroundResource(R.drawable.textview_click_yellow);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.llChangeLogin:
                SkipUtil.gotoLoginActivity(this, false);
                // Finishing here keeps registration and login from stacking on top of each other.
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.llWeixin:
                // send oauth request
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The current time in milliseconds serves as the request state; weinXin handles
                // the WeiXinEvent that carries the code.
                req.state = String.valueOf(System.currentTimeMillis());
                ShareUtis.getIWXAPI().sendReq(req);
                break;
            case R.id.tv_code_timer:
                String phone = edPhoneNum.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    CToast.showCustomToast(this, "手机号码不能为空");
                    return;
                }
                // The countdown starts before the request goes out, which blocks repeat taps; a
                // -10001 reply in handleMessage cancels it.
                countDownTimer.start();
                TcpUtil.getRegisterCode(phone, 0, mSuperHandler);
                break;
            case R.id.bt_register:
                // The agreement checkbox is checked first, then each field in turn, and only the
                // first failing check is reported.
                if(!cbSelect.isChecked()){
                    CToast.showCustomToast(this, "请同意用户注册协议");
                    return;
                }
                String mobile = edPhoneNum.getText().toString();
                String code = edCode.getText().toString();
                String pwd = edPhonePwd.getText().toString().trim();
                if(TextUtils.isEmpty(mobile)){
                    CToast.showCustomToast(this, "手机号码不能为空");
                    return;
                }
                else if(TextUtils.isEmpty(code)){
                    CToast.showCustomToast(this, "验证码错误");
                    return;
                }
                else if(TextUtils.isEmpty(pwd)){
                    CToast.showCustomToast(this, "密码不能为空");
                    return;
                }
                else if(pwd.length()<6 || pwd.length()>20){
                    CToast.showCustomToast(this, "密码不能小于6位或者大于20位");
                    return;
                }
                // The loading indicator stays up until handleMessage gets 10003 or -10000 and
                // hides it.
                showLoading();
                TcpUtil.register(mobile, pwd, code,mSuperHandler);
                break;
            case R.id.tvPrivacyRule:
                // Both agreement links open the same web activity, differing only in the URL and
                // title they pass in the Bundle.
                Bundle bundle = new Bundle();
                bundle.putString("web_url","http://app.example/agreement/agreement.html");
                bundle.putString("web_title","隐私权政策");
                SkipUtil.gotoWebActivity(this,bundle,SkipUtil.SKIP_TYPE_WEB_VIEW);
                break;
            case R.id.tvUserRegisterRule:
                Bundle bundle1 = new Bundle();
                bundle1.putString("web_url","http://app.example/share/#/agreement");
                bundle1.putString("web_title","用户注册协议");
                SkipUtil.gotoWebActivity(this,bundle1,SkipUtil.SKIP_TYPE_WEB_VIEW);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from holding this activity and
        // delivering events to it after it is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so it can show the loading view directly before sending the OAuth
     * code to TcpUtil.loginWeiXin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weinXin(WeiXinEvent event){
        showLoading();

        TcpUtil.loginWeiXin(event.code);
        mUserClickLogin = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallback(TcpLoginEvent event){
        // TCP login events that arrive without a WeChat login started on this screen are ignored.
        if(!mUserClickLogin){
            return;
        }

        hideLoading();

        if(event.uid > 0){
            CToast.showCustomToast(this, "登录成功");
            Pref.setAutoLogin(true);
            // The union id and the "weixin" login mode are saved only when the event carries a
            // non-empty unionid.
            if(!TextUtils.isEmpty(event.unionid)) {
                Pref.setWeiXinUnionid(event.unionid);
                Pref.setLoginMode("weixin");
            }

            // New accounts go to the guide with the first-login flag set; existing ones go
            // straight to the main screen.
            if(event.newUser){
                Pref.setFirstLogin(true);
                SkipUtil.gotoGuideActivity(this,true);
            } else{
                SkipUtil.gotoMainActivity(this, true);
            }
        }else{
            // eid 1 maps to "user does not exist", 2 to "wrong password", and any other value to a
            // server-error toast.
            if(event.eid==1){
                CToast.showCustomToast(this, "不存在的用户");
            }else  if(event.eid==2){
                CToast.showCustomToast(this, "密码错误");
            }else {
                CToast.showCustomToast(this, "server异常");
            }
        }
        mUserClickLogin = true;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netError(NetworkErrorEvent event){
        // Clears the flag so that a later login event is ignored until the user starts another
        // WeChat login.
        hideLoading();
        mUserClickLogin = false;
    }
}
