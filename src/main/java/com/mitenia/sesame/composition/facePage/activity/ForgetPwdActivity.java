/*
 * Lets a user reset a password by phone: first request a verification code, then submit the phone
 * number, code and new password. Requests go through TcpUtil with mSuperHandler, and replies come
 * back as handler messages whose what value selects the outcome in handleMessage. A 60-second
 * countdown on the code label blocks repeat code requests until it ends or the request fails. The
 * submit button changes to its selected style once all three fields are non-empty. A loading
 * dialog covers the reset request until the reply dismisses it.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.data.NetErrorData;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.common.view.MyEditText;

public class ForgetPwdActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private MyEditText edPhoneNum;
    private MyEditText edCode;
    private MyEditText edPhonePwd;
    private Button btRegister;
    private TextView tvCodeTimer;
    private ImageView ivBack;
    private CountDownTimer countDownTimer;
    private FrameLayout flCode;
    private TextView tvRegister;
    /**
     * Created lazily by showLoading on the first submit and reused after that; the -10000 case
     * allows for it still being null.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    /**
     * Writes into edPhoneNum, so it relies on initView having already run.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // A missing key gives null, which the isEmpty check skips. A value of another
            // CharSequence type under this key would throw ClassCastException at the cast.
            SpannableString spannableString = (SpannableString) bundle.get("intent_login_phone");
            if (!TextUtils.isEmpty(spannableString))
            {
                edPhoneNum.setText(spannableString);
            }
        }
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvRegister = findViewById(R.id.tv_register);
        edPhoneNum = findViewById(R.id.ed_phone_num);
        edCode = findViewById(R.id.ed_code);
        edPhonePwd = findViewById(R.id.ed_phone_pwd);
        btRegister = findViewById(R.id.bt_register);
        flCode = findViewById(R.id.fl_code);
        tvCodeTimer = findViewById(R.id.tv_code_timer);
        // Sixty seconds in one-second ticks. The label shows whole seconds left, so 59999 ms shows
        // 59. onFinish restores the prompt and makes the label clickable again.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Repeated on every tick so the label stays disabled for the whole countdown.
                tvCodeTimer.setClickable(false);
                tvCodeTimer.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish()
            {
                tvCodeTimer.setClickable(true);
                tvCodeTimer.setText("获取验证码");
            }
        };
    }

    @Override
    public void addClick() {
        // Tapping the field's drawable clears the phone number, which also triggers the watcher
        // below.
        edPhoneNum.setOnDrawableClick(new MyEditText.OnDrawableClick() {
            @Override
            public void onClick()
            {
                edPhoneNum.setText("");
            }
        });
        // All three watchers do the same thing: they recompute the button style after any edit to
        // any field.
        edPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showCompleteBtn();
            }
        });
        edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showCompleteBtn();
            }
        });
        edPhonePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showCompleteBtn();
            }
        });
        ivBack.setOnClickListener(this);
        btRegister.setOnClickListener(this);
        tvCodeTimer.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            // A general failure: any open dialog is closed as failed, then msg is passed to
            // showError.
            case -10000:
                if (loadingDialog != null)
                {
                    loadingDialog.dismissWithFailure();
                }
                showError(msg);
                break;
            case 10004:
                CToast.showCustomToast(this, "请在手机上查看验证码");
                break;
            // The code request failed. CountDownTimer.cancel does not call onFinish, so the label
            // is reset here by hand and made clickable for a retry.
            case -10001:
                tvCodeTimer.setClickable(true);
                tvCodeTimer.setText("获取验证码");
                countDownTimer.cancel();
                if (msg.obj != null)
                {
                    CToast.showCustomToast(this, (String) msg.obj);
                } else
                {
                    CToast.showCustomToast(this, "验证码获取失败");
                }
                break;
            // Reply to the reset. eid 0 in NetErrorData means success and closes this screen; any
            // other eid shows its message; a null obj counts as failure.
            case 10011:
                if (msg.obj != null)
                {
                    NetErrorData rErrorData = (NetErrorData) msg.obj;
                    if (rErrorData.getEid() == 0)
                    {
                        loadingDialog.dismissWithSuccess("新密码已生效");
                        finish();
                    } else
                    {
                        loadingDialog.dismissWithFailure(rErrorData.getEmsg());
                    }
                } else
                {
                    loadingDialog.dismissWithFailure();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示完成
     */
    private void showCompleteBtn()
    {
        //填写完整
        if (
                edPhoneNum.length() > 0 &&
                        edCode.length() > 0 &&
                        edPhonePwd.length() > 0)
        {
            // This is only a visual cue: the button stays clickable either way, and onClick checks
            // each field again.
            btRegister.setBackgroundResource(R.drawable.login_login_btn_select_shape);
        } else
        {
            btRegister.setBackgroundResource(R.drawable.login_login_btn_shape);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code_timer:
                String phoneNum = edPhoneNum.getText().toString();
                if (TextUtils.isEmpty(phoneNum))
                {
                    CToast.showCustomToast(this, "手机号码不能为空");
                    return;
                }
                // The countdown starts before the request is sent; a -10001 reply cancels it
                // again.
                countDownTimer.start();
                TcpUtil.getRegisterCode(phoneNum, 1, mSuperHandler);
                break;
            case R.id.bt_register:
                //提交新密码
                String mPhoneNum = edPhoneNum.getText().toString();
                String mPhoneCode = edCode.getText().toString();
                // Only the password is trimmed; the phone number and code are sent exactly as
                // typed.
                String mPhonePwd = edPhonePwd.getText().toString().trim();

                if (TextUtils.isEmpty(mPhoneNum))
                {
                    CToast.showCustomToast(this, "手机号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mPhoneCode))
                {
                    CToast.showCustomToast(this, "验证码错误");
                    return;
                }
                if (TextUtils.isEmpty(mPhonePwd))
                {
                    CToast.showCustomToast(this, "密码不能为空");
                    return;
                } else
                {
                    // The length must be 6 to 20 inclusive, counted after trimming: 5 or 21
                    // characters are rejected, while 6 and 20 pass.
                    boolean isMatcher = mPhonePwd.length() < 6 || mPhonePwd.length() > 20;
                    if (isMatcher)
                    {
                        CToast.showCustomToast(this, "密码不能小于6位或者大于20位");
                        return;
                    }
                }
                // The dialog is shown before the request so that the 10011 reply finds a dialog to
                // dismiss.
                showLoading();
                TcpUtil.forgetPwd(mPhoneNum, mPhonePwd, mPhoneCode, mSuperHandler);
                break;
            default:
                break;
        }
    }

    /**
     * 显示加载框
     */
    private void showLoading()
    {
        // One dialog instance is kept, so repeated submits reuse it and just reset its message.
        if (loadingDialog == null)
        {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage("提交中...");
        loadingDialog.show();
    }

    /**
     * 隐藏加载框
     */
    private void hideLoading()
    {

    }
}
