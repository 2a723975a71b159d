/*
 * Lets a user bind a phone number by entering the number, a verification code and a password, then
 * submitting them through TcpUtil together with the force-bind switch state. Text edits in the
 * three fields re-style the submit button. Tapping the code label starts a 60-second countdown
 * before requesting a code, so the label cannot be tapped again until the countdown ends or a
 * failure reply resets it. Replies arrive as Messages in handleMessage, which shows toasts,
 * reveals the force-bind switch with an explanatory dialog, or sets RESULT_OK and finishes.
 * addClick depends on initView having already looked up every view.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.MyEditText;

public class BindPhoneActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvRegister;
    private MyEditText edPhoneNum;
    private MyEditText edCode;
    private MyEditText edPhonePwd;
    private Button btRegister;
    private FrameLayout flCode;
    private TextView tvCodeTimer;
    /**
     * Hidden until a 10073 reply arrives, but its checked state is sent with every submit whether
     * or not it is visible.
     */
    private Switch mForceBindSwitch;
    /**
     * Created once in initView and reused; each tap on the code label calls start() on this same
     * instance.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        edPhoneNum = (MyEditText) findViewById(R.id.ed_phone_num);
        edCode = (MyEditText) findViewById(R.id.ed_code);
        edPhonePwd = (MyEditText) findViewById(R.id.ed_phone_pwd);
        btRegister = (Button) findViewById(R.id.bt_register);
        flCode = (FrameLayout) findViewById(R.id.fl_code);
        tvCodeTimer = (TextView) findViewById(R.id.tv_code_timer);
        mForceBindSwitch = (Switch) findViewById(R.id.switch1);
        // Runs 60 s in 1 s ticks. Each tick shows whole seconds left, so 45300 ms displays "45".
        // Ticks keep the label unclickable, and onFinish restores the prompt text and
        // clickability.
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
    }

    @Override
    public void initData() {
    }

    @Override
    public void addClick() {
        // Tapping the field's drawable clears it, and the watcher below then refreshes the button
        // style.
        edPhoneNum.setOnDrawableClick(new MyEditText.OnDrawableClick() {
            @Override
            public void onClick() {
                edPhoneNum.setText("");
            }
        });
        // All three watchers call showCompleteBtn after every edit, so the button style reflects
        // all fields at once.
        edPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
        edPhonePwd.addTextChangedListener(new TextWatcher() {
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
        ivBack.setOnClickListener(this);
        btRegister.setOnClickListener(this);
        tvCodeTimer.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Hides the loading indicator and leaves error display to the base class's showError.
            case -10000:
                hideLoading();
                showError(message);
                break;
            case 10004:
                CToast.showCustomToast(this, "请在手机上查看验证码");
                break;
            // Re-enables the label and cancels the countdown so the user can ask again
            // immediately. The toast shows the String in obj when present, or a fallback text
            // otherwise.
            case -10001:
                tvCodeTimer.setClickable(true);
                tvCodeTimer.setText("获取验证码");
                countDownTimer.cancel();
                if (message.obj != null) {
                    CToast.showCustomToast(this, (String) message.obj);
                } else {
                    CToast.showCustomToast(this, "验证码获取失败");
                }
                break;

            // obj is cast to String and shown as the login name. The dialog's button only
            // dismisses it, so the user must turn on the revealed switch and submit again.
            case 10073:
                hideLoading();
                String loginName = (String) message.obj;
                mForceBindSwitch.setVisibility(View.VISIBLE);
                new Dialog.Builder(this)
                        .default3()
                        .setDefault1Message("    待绑定" + loginName + "账号已存在，绑定失败！\n" +
                                "    您可以打开右上角'强制绑定'开关后提交，既选择强制绑定该" + loginName + "号，该账号将会被注销（数据会被清除, 权益合并到当前账号）！")
                        .setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;


            // RESULT_OK reports the successful bind to the caller before the screen closes.
            case 10011:
                hideLoading();
                CToast.showCustomToast(this, "手机号已绑定成功");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Only swaps the background. The button stays clickable either way, and onClick does the real
     * checks. length() counts untrimmed characters, so a password of spaces still lights the
     * button.
     */
    private void showCompleteBtn() {
        if (edPhoneNum.length() > 0 && edCode.length() > 0 && edPhonePwd.length() > 0) {
            btRegister.setBackgroundResource(R.drawable.login_login_btn_select_shape);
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
                // Phone and code are used as typed, but the password is trimmed. For example, "
                // abc12  " becomes 5 characters and is rejected by the 6–20 length check.
                String phoneNum = edPhoneNum.getText().toString();
                String code = edCode.getText().toString();
                String pwd = edPhonePwd.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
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
                if (pwd.length() < 6 || pwd.length() > 20) {
                    CToast.showCustomToast(this, "密码不能小于6位或者大于20位");
                    return;
                }
                // The loading indicator stays up until a reply that hides it arrives: the -10000,
                // 10073 or 10011 branches.
                showLoading();
                TcpUtil.bindMobile(phoneNum, pwd, code, mForceBindSwitch.isChecked(), mSuperHandler);

                break;
            case R.id.tv_code_timer:
                // Only emptiness of the phone is checked here. The countdown starts before the
                // request is sent so the label locks at once, and a -10001 reply cancels it.
                final String phone = edPhoneNum.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    CToast.showCustomToast(this, "手机号码不能为空");
                    return;
                }
                countDownTimer.start();
                TcpUtil.getRegisterCode(phone, 0, mSuperHandler);
                break;
        }
    }
}
