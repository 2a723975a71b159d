/*
 * Runs a phone registration screen where the user enters a phone number, a verification code and a
 * password. Tapping the code label starts a 60-second countdown and asks TcpUtil for a code.
 * Tapping the register button validates the fields and sends a registration request. Replies come
 * back as Messages on mSuperHandler and are handled in handleMessage. On success the screen saves
 * the credentials to Pref, closes the activities beneath it and opens the guide screen. addClick
 * attaches listeners to the views that initView looks up.
 */
package com.mitenia.sesame.composition.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.data.net.NetRLData;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.Pref;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.Util;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.LoadingDialog;
import com.mitenia.sesame.composition.view.MyEditText;

public class RegisterActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvRegister;
    private MyEditText edPhoneNum;//手机号码
    private MyEditText edCode;//验证码
    private MyEditText edPhonePwd;//手机密码
    private TextView btRegister;//完成
    private FrameLayout flCode;
    private TextView tvCodeTimer;
    /**
     * Created lazily by showLoading on the first register tap, then dismissed by the register
     * reply cases in handleMessage.
     */
    private LoadingDialog loadingDialog;
    /**
     * Started by a tap on the code label and cancelled when the code request fails.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        edPhoneNum = (MyEditText) findViewById(R.id.ed_phone_num);
        edCode = (MyEditText) findViewById(R.id.ed_code);
        edPhonePwd = (MyEditText) findViewById(R.id.ed_phone_pwd);
        btRegister = (TextView) findViewById(R.id.bt_register);
        flCode = (FrameLayout) findViewById(R.id.fl_code);
        tvCodeTimer = (TextView) findViewById(R.id.tv_code_timer);
        // Runs 60000 ms in total and ticks every 1000 ms, and the first tick comes as soon as it
        // starts. onTick shows the whole seconds left, so l = 45300 shows "45". The label stays
        // unclickable while the timer runs, so repeated taps cannot send more code requests.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                tvCodeTimer.setClickable(false);
                tvCodeTimer.setText(l / 1000 + "");
            }

            @Override
            public void onFinish() {
                tvCodeTimer.setClickable(true);
                tvCodeTimer.setText("获取验证码");
            }
        };
    }

    @Override
    public void addClick() {
        // Tapping the field's drawable empties the phone field, which also fires its TextWatcher
        // below.
        edPhoneNum.setOnDrawableClick(new MyEditText.OnDrawableClick() {
            @Override
            public void onClick() {
                edPhoneNum.setText("");
            }
        });
        // All three watchers call showCompleteBtn, so the register button's look follows whether
        // every field is non-empty.
        edPhoneNum.addTextChangedListener(new TextWatcher() {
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
        // The phone extra is cast to SpannableString, so a caller must pass it as that type or
        // leave it out.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            SpannableString intent_login_phone = (SpannableString) bundle.get("intent_login_phone");
            if (!TextUtils.isEmpty(intent_login_phone)) {
                edPhoneNum.setText(intent_login_phone);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Cases 20 and 21 answer TcpUtil.register, and cases 22 and 23 answer
        // TcpUtil.getRigisterCode.
        switch (msg.what) {
            case 20://注册
                NetRLData registerInfo = (NetRLData) msg.obj;
                // Success needs both eid == 0 and uid > 0. For example, eid 0 with uid 0 goes to
                // the else branch and shows getEmsg().
                if (registerInfo.getEid() == 0 && registerInfo.getUid() > 0) {
                    loadingDialog.dismissWithSuccess();
                    Pref.setUserName(edPhoneNum.getText().toString().trim());
                    // Pref stores the MD5 of the trimmed password, the same trimmed text that
                    // onClick checked for length and sent.
                    Pref.setPwd(Util.getMd5(edPhonePwd.getText().toString().trim()));
                    Pref.setAutoLogin(true);
                    Pref.setLoginMode("normal");
                    Pref.setUid(registerInfo.getUid());
                    // Closes this activity and those below it in the same task before the guide
                    // opens, so Back cannot return to this screen.
                    finishAffinity();
                    Pref.setFirstLogin(true);
                    SkipUtil.gotoGuideActivity(RegisterActivity.this, true);
                } else {
                    String message = "注册失败";
                    // eid 2 gets a fixed "already registered" message. Any other result, including
                    // eid 0 with uid ≤ 0, shows the server's emsg.
                    if (registerInfo.getEid() == 2) {
                        message = "用户名或手机号已经被注册";
                    } else {
                        message = registerInfo.getEmsg();
                    }
                    loadingDialog.dismissWithFailure(message);
                }
                break;
            case 21:
                Object error = msg.obj;
                // A String payload is shown as the failure text, and any other payload or null
                // falls back to the generic message.
                if (error != null && error instanceof String) {
                    String errorMsg = (String) msg.obj;
                    loadingDialog.dismissWithFailure(errorMsg);
                } else {
                    loadingDialog.dismissWithFailure("注册失败");
                }
                break;
            case 22://获取验证码
                CToast.showCustomToast(RegisterActivity.this, "请在手机上查看验证码");
                break;
            // CountDownTimer.cancel does not call onFinish, so the label is reset by hand here to
            // let the user request a code again at once.
            case 23:
                tvCodeTimer.setClickable(true);
                tvCodeTimer.setText("获取验证码");
                countDownTimer.cancel();
                CToast.showCustomToast(RegisterActivity.this, "验证码获取失败");
                break;
        }
    }

    /**
     * Only the background changes and the button stays clickable, so onClick still validates each
     * field itself.
     */
    private void showCompleteBtn() {
        if (edPhoneNum.length() > 0 && edCode.length() > 0 && edPhonePwd.length() > 0) {
            btRegister.setBackgroundResource(R.drawable.textview_click_yellow);
        } else {
            btRegister.setBackgroundResource(R.drawable.login_login_btn_shape);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_register:
                // Phone and code are used as typed, but the password is trimmed first. For
                // example, "  abc123 " becomes 6 characters and passes the length check.
                String phoneNum = edPhoneNum.getText().toString();
                String code = edCode.getText().toString();
                String phonePwd = edPhonePwd.getText().toString().trim();
                if(TextUtils.isEmpty(phoneNum)){
                    CToast.showCustomToast(RegisterActivity.this, "手机号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    CToast.showCustomToast(RegisterActivity.this, "验证码错误");
                    return;
                }
                if (TextUtils.isEmpty(phonePwd)) {
                    CToast.showCustomToast(RegisterActivity.this, "密码不能为空");
                    return;
                }
                // The allowed length is 6 to 20 characters inclusive.
                if (phonePwd.length() < 6 || phonePwd.length() > 20) {
                    CToast.showCustomToast(RegisterActivity.this, "密码不能小于6位或者大于20位");
                    return;
                }
                // The dialog is shown before the request so that the reply cases in handleMessage
                // have a dialog to dismiss.
                showLoading();
                TcpUtil.register(phoneNum, phonePwd, code, mSuperHandler);
                break;
            case R.id.tv_code_timer:
                String phone = edPhoneNum.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    CToast.showCustomToast(RegisterActivity.this, "手机号码不能为空");
                    return;
                }
                // The countdown starts before the request is sent. If the request fails, case 23
                // cancels it.
                countDownTimer.start();
                TcpUtil.getRigisterCode(phone, 0, mSuperHandler);
                break;
        }
    }

    /**
     * One dialog instance is reused across register taps, and only its message is reset on each
     * call.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(RegisterActivity.this);
        }
        loadingDialog.setMessage("正在注册...");
        loadingDialog.show();
    }

    private void hideLoading() {

    }
}
