/*
 * Lets a user reset a forgotten password using a phone number, an SMS verification code and a new
 * password. initView finds the widgets and builds a 60-second countdown for the code label.
 * addClick wires the text watchers and click handlers, and initData can prefill the phone number
 * from the launching intent. Clicks validate the input and start TcpUtil requests that report back
 * through mSuperHandler. handleMessage receives those messages to hide the loading view, show
 * toasts, reset the countdown or close the screen on success.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.data.NetErrorData;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.MyEditText;

/**
 * Description: 忘记密码
 */
public class ForgetPwdActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvRegister;
    private MyEditText edPhoneNum;
    private MyEditText edCode;
    private MyEditText edPhonePwd;
    private Button btRegister;
    private FrameLayout flCode;
    private TextView tvCodeTimer;
    /**
     * Shared by three places: initView builds it, the code-label click starts it before the code
     * request, and the -10001 branch of handleMessage cancels it when that request fails.
     */
    private CountDownTimer countDownTimer;


    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initView() {
        this.ivBack = (ImageView)findViewById(R.id.iv_back );
        this.tvRegister = (TextView)findViewById(R.id.tv_register );
        this.edPhoneNum = (MyEditText)findViewById(R.id.ed_phone_num );
        this.edCode = (MyEditText)findViewById(R.id.ed_code );
        this.edPhonePwd = (MyEditText)findViewById(R.id.ed_phone_pwd );
        this.btRegister = (Button)findViewById(R.id.bt_register );

        this.flCode = (FrameLayout)findViewById(R.id.fl_code );
        this.tvCodeTimer = (TextView)findViewById(R.id.tv_code_timer );

        // Runs 60 seconds with one tick per second. onTick shows whole seconds left, so 59400 ms
        // remaining displays 59. The label stays unclickable until onFinish or a failed request
        // restores it.
        countDownTimer = new CountDownTimer(60*1000 ,1000){

            @Override
            public void onTick(long l) {
                tvCodeTimer.setClickable(false);
                tvCodeTimer.setText(String.valueOf(l/1000));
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

        this.edPhoneNum.setOnDrawableClick(new MyEditText.OnDrawableClick() {
            @Override
            public void onClick() {
                edPhoneNum.setText("");
            }
        });
        // The three watchers share one pattern: only afterTextChanged does work, re-evaluating the
        // submit button style after every edit of any field.
        this.edPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                showCompleteBtn();
            }
        });

        this.edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                showCompleteBtn();
            }
        });

        this.edPhonePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                showCompleteBtn();
            }
        });

        this.ivBack.setOnClickListener(this);
        this.btRegister.setOnClickListener(this);
        // These registrations rely on initView having already assigned the fields. The code label
        // accepts clicks here, but onTick turns them off while the countdown runs.
        this.tvCodeTimer.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The phone field is prefilled only when the extras hold intent_login_phone as a non-empty
        // SpannableString. With no extras, the field stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            SpannableString ph = (SpannableString)bundle.get("intent_login_phone");
            if (!TextUtils.isEmpty(ph)){
                edPhoneNum.setText(ph);
            }

        }


    }

    @Override
    public void handleMessage(Message msg) {
        // Each code picks its own cleanup: the result and timeout branches hide the loading view,
        // the code-failure branch resets the countdown, and any other code is ignored.
        switch (msg.what) {

            // TCP result timed out
            case -10000:
                hideLoading();
                showError(msg);
                break;

            // forget-password result
            case 10011:
                hideLoading();
                // A null result object leaves the screen open and shows no toast. An eid of 0
                // confirms the change and closes the screen. Any other eid shows the message
                // carried in errorData.
                if (msg.obj != null) {
                    NetErrorData errorData = (NetErrorData)msg.obj;
                    if (errorData.getEid() == 0) {
                        CToast.showCustomToast(ForgetPwdActivity.this,"新密码已生效");
                        finish();
                    } else {
                        CToast.showCustomToast(ForgetPwdActivity.this,errorData.getEmsg());
                    }

                }


                break;

            // verification code sent
            case 10004:
                CToast.showCustomToast(this,"请在手机上查看验证码");
                break;

            // verification code request failed
            case -10001:
                // Undoes the countdown so the user can ask for a code again at once. The toast
                // uses the text in msg.obj when present, else a generic failure message.
                this.tvCodeTimer.setClickable(true);
                this.tvCodeTimer.setText("获取验证码");
                countDownTimer.cancel();
                if (msg.obj != null) {
                    CToast.showCustomToast(this,(String)msg.obj);
                } else {
                    CToast.showCustomToast(this,"验证码获取失败");
                }
                break;
            default:
                break;
        }
    }



    private void showCompleteBtn(){
        // Only the background changes, so the button stays clickable with empty fields, which is
        // why onClick repeats the checks.
        if (edPhoneNum.length()>0&& edCode.length()>0 && edPhonePwd.length()>0){
            this.btRegister.setBackgroundResource(R.drawable.login_login_btn_select_shape);
        }else {
            this.btRegister.setBackgroundResource(R.drawable.login_login_btn_shape);
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_register:
                String phone = edPhoneNum.getText().toString();
                String code = edCode.getText().toString();
                // Only the password is trimmed; phone and code are sent as typed. Checks stop at
                // the first failure: a 5-character password gets the length toast, while 6 to 20
                // characters pass.
                String password = edPhonePwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    CToast.showCustomToast(this,"手机号码不能为空");
                    return;
                }else if (TextUtils.isEmpty(code)){
                    CToast.showCustomToast(this,"验证码错误");
                    return;
                }else if (TextUtils.isEmpty(password)){
                    CToast.showCustomToast(this,"密码不能为空");
                    return;
                }else if (password.length()<6||password.length()>20){
                    CToast.showCustomToast(this,"密码不能小于6位或者大于20位");
                    return;
                }else {
                    showLoading();
                    // The reply reaches handleMessage, where the 10011 and -10000 branches hide
                    // the loading view shown just before.
                    TcpUtil.forgetPwd(phone,password,code,mSuperHandler);
                }

                break;
            case R.id.tv_code_timer:
                String phone2 = edPhoneNum.getText().toString();
                if (TextUtils.isEmpty(phone2)){
                    CToast.showCustomToast(this,"手机号码不能为空");
                    return;
                }
                // The countdown starts before the request goes out, so a failure reported as
                // -10001 must cancel it. The 1 is passed to getRegisterCode unchanged.
                countDownTimer.start();
                TcpUtil.getRegisterCode(phone2,1,mSuperHandler);
                break;
            default:
                break;
        }
    }


}
