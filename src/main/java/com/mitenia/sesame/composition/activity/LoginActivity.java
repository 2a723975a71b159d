/*
 * Drives the login screen: a phone number and password are checked as non-empty, then the
 * password's MD5 hash is sent with the trimmed number through TcpUtil.login while a loading dialog
 * is shown. The result comes back as EventBus events, which are delivered here only between
 * onStart and onStop, on the main thread. On success the account, hash, login mode and uid are
 * saved to Pref and the dialog is dismissed. The dialog's auto-dismiss callback then opens the
 * main activity. Each start also prefills the saved number and turns auto-login off.
 */
package com.mitenia.sesame.composition.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ax.yqview.ThumbnailView;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.tcp.NetworkErrorEvent;
import com.mitenia.sesame.composition.tcp.TcpLoginEvent;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.Pref;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.Util;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.LoadingDialog;
import com.mitenia.sesame.composition.view.MyEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends WeakReferenceHandlerActivity implements View.OnClickListener{
    private ThumbnailView ivWeixin;
    private TextView tvWeixin;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvRegister;
    private MyEditText edPhoneNum;
    private MyEditText edPhonePwd;
    private TextView btLogin;
    private TextView tvForewordPwd;
    private LoadingDialog loadingDialog;
    private String mEpwd;
    private String mLoginMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        edPhoneNum = (MyEditText) findViewById(R.id.ed_phone_num);
        edPhonePwd = (MyEditText) findViewById(R.id.ed_phone_pwd);
        btLogin = (TextView) findViewById(R.id.bt_login);
        tvForewordPwd = (TextView) findViewById(R.id.tv_foreword_pwd);
        ivWeixin = (ThumbnailView) findViewById(R.id.iv_weixin);
        tvWeixin = (TextView) findViewById(R.id.tv_weixin);
        // The yellow background is applied at setup only when both fields already hold text; after
        // that, only the phone field's watcher changes it.
        if (edPhoneNum.length() > 0 && edPhonePwd.length() >0){
            btLogin.setBackgroundResource(R.drawable.textview_click_yellow);
        }


        loadingDialog = DialogUtil.getLoadingDialog(this);
        // The callback ignores its message argument and always opens the main activity with true.
        loadingDialog.setAutoDismissListener(new LoadingDialog.AutoDismissListener() {
            @Override
            public void dismiss(String msg) {
                SkipUtil.gotoMainActivity(LoginActivity.this,true);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void addClick() {
        edPhoneNum.setOnDrawableClick(new MyEditText.OnDrawableClick() {
            @Override
            public void onClick() {
                // Clearing the text through setText also fires the watcher below, so the button
                // falls back to its default shape.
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
                // Only the phone field's length is checked here; the password field has no
                // watcher.
                if (edPhoneNum.length() > 0){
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


    //处理消息
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        switch (btnId){
            case R.id.bt_login:
                // The account is trimmed but the password is not, so leading or trailing spaces
                // count as part of the password.
                String userName = edPhoneNum.getText().toString().trim();
                String pwd = edPhonePwd.getText().toString();
                if (TextUtils.isEmpty(userName)){
                    CToast.showCustomToast(this,"账号不能为空");
                }else if (TextUtils.isEmpty(pwd)){
                    CToast.showCustomToast(this,"密码不能为空");
                }else {
                    loadingDialog.setMessage("登录中...");
                    loadingDialog.show();
                    // The hash and mode are kept in fields because loginCallback stores these same
                    // values once the server answers.
                    mEpwd = Util.getMd5(pwd);
                    mLoginMode = "normal";
                    TcpUtil.login(userName,mEpwd);
                }
                break;
            case R.id.tv_foreword_pwd://忘记密码
                Intent foreword = new Intent(this, ForgetPwdActivity.class);
                // The Editable is passed untrimmed as a CharSequence extra, so ForgetPwdActivity
                // receives whatever is in the field, including an empty value.
                foreword.putExtra("intent_login_phone", edPhoneNum.getText());

                startActivity(foreword);
                break;
            case R.id.tv_register:// 注册
                Intent register = new Intent(this, RegisterActivity.class);
                startActivity(register);
                break;

        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallback(TcpLoginEvent event){
        // A positive uid means success. Otherwise eid selects the message: 1 for an unknown user,
        // 2 for a wrong password, and any other value for a generic failure.
        if (event.uid > 0){
            loadingDialog.dismissWithSuccess("登录成功");
            // The account is read from the field again at callback time, not taken from the value
            // that was sent.
            Pref.setUserName(edPhoneNum.getText().toString().trim());
            Pref.setPwd(mEpwd);

            //自动登录
            Pref.setAutoLogin(true);
            Pref.setLoginMode(mLoginMode);
            Pref.setUid(event.uid);
        }else{
            if (event.eid == 1){
                loadingDialog.dismissWithFailure("不存在的用户");
            }else if (event.eid == 2){
                loadingDialog.dismissWithFailure("密码错误");
            }else {
                loadingDialog.dismissWithFailure("server");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netError(NetworkErrorEvent event){
        // The guard skips a network error that arrives before initView has created the dialog.
        if (loadingDialog != null){
            loadingDialog.setMessage(event.getEmsg());
            loadingDialog.dismissWithFailure();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events posted while the activity is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
        String phoneNum = Pref.getUserName();

        // When Pref has no saved account, the field keeps whatever text it already has.
        if (phoneNum != null){
            edPhoneNum.setText(phoneNum);
        }

        //关闭自动登录
        Pref.setAutoLogin(false);

    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
