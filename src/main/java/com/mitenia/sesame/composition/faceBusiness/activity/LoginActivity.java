/*
 * Runs the login screen and turns three kinds of sign-in into a TCP login request through TcpUtil:
 * phone and password, the device guest ID, and the WeChat authorization code delivered by
 * WeiXinEvent. The result comes back on the main thread as a TcpLoginEvent or a NetworkErrorEvent
 * through EventBus. mUserClickLogin is the shared gate: each route sets it after sending its
 * request, loginCallback ignores results while it is false, and both result handlers clear it. On
 * success, preferences record the login mode and credentials, and the loading dialog's
 * auto-dismiss listener opens the guide or main screen. addClick uses views that initView assigns,
 * so initView must run first.
 */
package com.mitenia.sesame.composition.faceBusiness.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ax.yqview.ThumbnailView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.tcp.NetworkErrorEvent;
import com.mitenia.sesame.composition.common.tcp.TcpLoginEvent;
import com.mitenia.sesame.composition.common.util.DeviceUtil;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Format;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.common.view.MyEditText;
import com.mitenia.sesame.composition.wxapi.ShareUtis;
import com.mitenia.sesame.composition.wxapi.WeiXinEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    /**
     * Set to true only after this screen has sent a login request. While it is false,
     * loginCallback returns at once, so TcpLoginEvents that this screen did not start change
     * nothing here.
     */
    private boolean mUserClickLogin;
    /**
     * Marks that the pending request used the device guest ID. On success the mode is then stored
     * as "guest" and no phone or password is saved.
     */
    private boolean mGuestLogin;


    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvRegister;
    private MyEditText edPhoneNum;
    private MyEditText edPhonePwd;
    private TextView tvForewordPwd;
    private TextView btLogin;
    private ThumbnailView ivWeixin;
    private TextView tvWeixin;
    private LoadingDialog loadingDialog;
    /**
     * MD5 hash of the typed password. It is kept from the click until loginCallback, so the same
     * hash that was sent is the one stored by Pref.setPwd.
     */
    private String mEpwd;
    private ThumbnailView ivBack;


    @Override
    public void initView() {
        // Registration is paired with unregister in onDestroy. The @Subscribe methods below
        // receive events only between these two calls.
        EventBus.getDefault().register(this);
        tvTitle=findViewById(R.id.tv_title);
        tvSubTitle=findViewById(R.id.tv_sub_title);
        tvRegister=findViewById(R.id.tv_register);
        edPhoneNum=findViewById(R.id.ed_phone_num);
        edPhonePwd=findViewById(R.id.ed_phone_pwd);
        btLogin=findViewById(R.id.bt_login);
        tvForewordPwd=findViewById(R.id.tv_foreword_pwd);
        ivWeixin=findViewById(R.id.iv_weixin);
        tvWeixin=findViewById(R.id.tv_weixin);
        // Highlights the button when both fields already hold text as the view is set up. Later
        // changes are tracked only through the phone field's watcher in addClick.
        if(edPhoneNum.length() > 0 && edPhonePwd.length()>0){
            btLogin.setBackgroundResource(R.drawable.textview_click_yellow);
        }
        loadingDialog = DialogUtil.getLoadingDialog(LoginActivity.this);

        // The message argument is not used, and the target depends only on Pref.isFirstLogin.
        // loginCallback sets that flag for new users before calling dismissWithSuccess.
        loadingDialog.setAutoDismissListener(new LoadingDialog.AutoDismissListener() {
            @Override
            public void dismiss(String message) {
                //登录成功 --- 启动主页面
                if(Pref.isFirstLogin()){
                    SkipUtil.gotoGuideActivity(LoginActivity.this, true);
                }else {
                    SkipUtil.gotoMainActivity(LoginActivity.this, true);
                }

            }
        });
        ivBack=findViewById(R.id.iv_back);

        // The settings icon from the shared layout is hidden on this screen.
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
    }



    //跳转到系统中设置属性的界面
    private void gotoSystemSettings(View view){
        // Opens the system Settings app by explicit component. If no such activity exists, the
        // ActivityNotFoundException is caught and printed instead of crashing the screen.
        try {
            Intent network = new Intent();
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings");
            network.setComponent(cn);
            startActivity(network);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addClick() {
        View view = findViewById(R.id.tv_guest_login);

        // Guest login is offered only when no user name is stored. Otherwise the view is hidden
        // and gets no listener.
        if (TextUtils.isEmpty(Pref.getUserName())) {
            view.setOnClickListener(this);
        } else {
            view.setVisibility(View.GONE);
        }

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
                // Only the phone field's length decides the highlight, so an empty password still
                // shows the active style.
                if(edPhoneNum.length() > 0){
                    btLogin.setBackgroundResource(R.drawable.textview_click_yellow);
                }else {
                    btLogin.setBackgroundResource(R.drawable.login_login_btn_shape);
                }

            }
        });
        btLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForewordPwd.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The agreement dialog appears until the user accepts it. Only "同意" stores the flag, and
        // "暂不使用" closes this activity, so the dialog shows again next time.
        if(!Pref.isUserAgree()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String text = "        欢迎您使用芝麻作文，请您务必审慎阅读、充分理解芝麻作文《用户协议》和《隐私政策》。如您同意，请点击“同意”按钮开始接受我们的服务。";
            String key1 ="《用户协议》";
            String key2 ="《隐私政策》";
            // indexOf gives the start of each bracketed title inside text. Each start and its
            // length are passed to Format.formatMessage, which marks those two ranges.
            int startIndex = text.indexOf(key1);
            int startIndex0 = text.indexOf(key2);
            SpannableString spannableString = Format.formatMessage(this,text,startIndex,key1.length(),startIndex0,key2.length());

            TextView textView = new TextView(this);
            textView.setPadding(30,20,30,20);
            textView.setText(spannableString);
            textView.setTextColor(getResources().getColor(R.color.black));
            // LinkMovementMethod is needed for taps on the spans from Format.formatMessage to
            // reach them inside a plain TextView.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            builder.setTitle("用户协议和隐私政策").setView(textView);

            builder.setPositiveButton("同意", (dialog, which) -> {
                dialog.dismiss();
                Pref.setUserAgree(true);
            });
            builder.setNegativeButton("暂不使用", (dialog, which) -> {
                dialog.dismiss();
                finish();
            });

            AlertDialog alertDialog = builder.create();
            // With both cancel paths turned off, the user can leave only through one of the two
            // buttons.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
            // The width is changed after show(), once the dialog window exists. The factor is 0.85
            // of the display width, e.g. 1080 px gives (int) 918.0 = 918 px.
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.85);
            alertDialog.getWindow().setAttributes(lp);
        }






    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.iv_back://返回
                finish();
                break;
            case R.id.bt_login://登录
                // The phone number is trimmed but the password is not, so leading or trailing
                // spaces count as part of the password before hashing.
                String phone = edPhoneNum.getText().toString().trim();
                String pwd = edPhonePwd.getText().toString();

                if (TextUtils.isEmpty(phone)) {
                    CToast.showCustomToast(this, "账号不能为空");
                } else if(phone.startsWith("#")){
                    CToast.showCustomToast(this, "账号不合法");
                } else if (TextUtils.isEmpty(pwd)) {
                    CToast.showCustomToast(this, "密码不能为空");
                } else {
                    loadingDialog.setMessage("登录中...");
                    loadingDialog.show();
                    mEpwd = Util.getMd5(pwd);
                    TcpUtil.login(phone, mEpwd);

                    // The gate opens only after TcpUtil.login has been called, and only on the
                    // branch that really sends a request.
                    mUserClickLogin = true;
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case R.id.iv_weixin://微信
            case R.id.tv_weixin:
                //微信登录
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The current time in milliseconds is used as the state value of the WeChat auth
                // request. The code from that request later arrives in weinXin.
                req.state = String.valueOf(System.currentTimeMillis());
                ShareUtis.getIWXAPI().sendReq(req);
                break;
            case R.id.tv_foreword_pwd://忘记密码
                Intent in = new Intent(this, ForgetPwdActivity.class);
                // Passes the field's Editable itself, a CharSequence, under "intent_login_phone",
                // not a trimmed String.
                in.putExtra("intent_login_phone", edPhoneNum.getText());
                startActivity(in);
                break;

            case R.id.tv_guest_login://游客登录

                // The same guest ID is sent as both account and password, with no MD5 step.
                String guestId = DeviceUtil.getGuestId();
                loadingDialog.setMessage("登录中...");
                loadingDialog.show();
                TcpUtil.login(guestId, guestId);

                mUserClickLogin = true;
                mGuestLogin = true;
                break;
            default:
                break;

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallback(TcpLoginEvent e){
        if (!mUserClickLogin){ //不是用户主动点击登录, 忽略这个广播
            return;
        }
        // A positive uid means success. A non-empty unionid marks a WeChat login. Otherwise
        // mGuestLogin chooses between guest and normal mode.
        if (e.uid>0){ //登录成功

            if (!TextUtils.isEmpty(e.unionid)){ //微信登录成功
                Pref.setWeiXinUnionid(e.unionid);
                Pref.setLoginMode("weixin");
            }else{
                if (mGuestLogin){
                    Pref.setLoginMode("guest");
                }else{
                    // The name is read from the field when the callback runs, together with the
                    // hash saved at click time.
                    Pref.setUserName(edPhoneNum.getText().toString().trim());
                    Pref.setPwd(mEpwd);
                    Pref.setLoginMode("normal");
                }
            }
            //新用户
            if (e.newUser){
                Pref.setFirstLogin(true);
            }
            // Auto-login is turned back on after any successful login, undoing the reset in
            // onStart.
            Pref.setAutoLogin(true);
            loadingDialog.dismissWithSuccess("登录成功");
        } else {//登录异常
            // Error ids 1, 2 and 6 have fixed messages. Any other eid shows the server's mDesc
            // with a "server: " prefix.
            if(e.eid == 1){//不存在的用户
                loadingDialog.dismissWithFailure("不存在的用户");
            }else if(e.eid == 2){//密码错误
                loadingDialog.dismissWithFailure("密码错误");
            }else if(e.eid == 6){//当前账号已经在专用平板上登录
                loadingDialog.dismissWithFailure("当前账号已经在芝麻作文专用平板上登录，必须要从平板上先退出，才能在该设备上登录");
            }else {//其他错误
                loadingDialog.dismissWithFailure("server: " + e.mDesc);
            }

        }
        // Both flags are cleared on success and failure alike, so a later event is ignored until
        // the next request.
        mUserClickLogin = false;
        mGuestLogin = false;

    }


    /**
     * 登录时的tcp服务器连接不上
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netError(NetworkErrorEvent event){
        // Guards against the dialog not yet being created when this event arrives.
        if (loadingDialog!=null)
            loadingDialog.dismissWithFailure(event.getEmsg());

        mUserClickLogin = false;
        mGuestLogin = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weinXin(WeiXinEvent e){

        // Unlike the button routes, this handler does not check any flag. mGuestLogin stays false,
        // so a result without a unionid is stored as a normal login.
        loadingDialog.setMessage("登录中...");
        loadingDialog.show();
        TcpUtil.loginWeiXin(e.code);
        mUserClickLogin = true;
    }

    @Override
    public void handleMessage(Message msg) {


    }

    @Override
    protected void onStart() {
        super.onStart();
        //把当前用户的用户名显示到输入框上
        String userName = Pref.getUserName();
        // Pre-fills the last stored user name each time the screen becomes visible.
        if (userName!=null){
            edPhoneNum.setText(userName);
        }
        //非游客模式时关闭自动登录
        if (!"guest".equals(Pref.getLoginMode()))
            Pref.setAutoLogin(false);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        //手机自带的返回键

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        // Unregisters before super.onDestroy, matching the register call in initView.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public boolean finishIfSavedState() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
