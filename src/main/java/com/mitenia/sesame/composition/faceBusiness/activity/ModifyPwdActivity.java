/*
 * Lets a logged-in user set a new password. At setup it requests the account info and fills the
 * phone field with the returned login name. Both TCP calls report to handleMessage through
 * mSuperHandler. handleMessage hides the loading indicator for every message, then acts on its
 * what code. Submitting needs matching password fields and a non-empty phone field.
 */
package com.mitenia.sesame.composition.faceBusiness.activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityModifyPwdBinding;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;

public class ModifyPwdActivity extends BaseDataBindActivity<ActivityModifyPwdBinding> {

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, including the account-info reply, which is requested without
        // showLoading.
        hideLoading();
        switch (msg.what) {
            // -10000 marks a failed request, and the message goes to showError.
            case -10000:
                showError(msg);
                break;
            case 10070: //密码修改成功
                CToast.showCustomToast(this, "修改密码完成");
                finish();
                break;
            case 10026://拉取当前账号对应的信息
                // If the reply has no login name, the phone field stays empty. The submit click
                // then refuses with the "请登录后再修改密码" toast.
                NetAccountInfo accountInfo = (NetAccountInfo )msg.obj;
                if (accountInfo!=null&&!TextUtils.isEmpty(accountInfo.getLoginname())) {
                    mDataBindingView.edPhoneNum.setText(accountInfo.getLoginname());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Stays disabled until showCompleteBtn sees text in the new password field.
        mDataBindingView.btRegister.setEnabled(false);

        mDataBindingView.btRegister.setOnClickListener(v->{

            // The two fields are compared exactly, e.g. "abc" against "abd" shows the toast and
            // sends nothing.
            if(!mDataBindingView.edPhonePwd.getText().toString().equals(mDataBindingView.edConfirmPhonePwd.getText().toString())){
                CToast.showCustomToast(this,"请确认两次密码相同");
                return;
            }
            // Loading is shown before the phone check, so that branch must call hideLoading
            // itself.
            showLoading();//具体隐藏在handler里面

            if(TextUtils.isEmpty(mDataBindingView.edPhoneNum.getText())){
                hideLoading();
                CToast.showCustomToast(getApplicationContext(),"请登录后再修改密码");
                return;
            }
            // Sends the new password as typed, not passed through Util.getMd5 as on the login
            // screen. The reply arrives as 10070 or -10000.
            TcpUtil.setNewPassword(mDataBindingView.edPhonePwd.getText().toString(),mSuperHandler);
        });

        mDataBindingView.ivBack.setOnClickListener(v->{
            finish();
        });

        mDataBindingView.edPhonePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only this field is watched, so the confirm field never changes whether the
                // button is enabled.
                showCompleteBtn();
            }
        });

        // Requests the account info once at setup. The 10026 reply fills the phone field that the
        // submit check relies on.
        TcpUtil.getAccountInfo(mSuperHandler);

    }

    private void showCompleteBtn() {
        if(mDataBindingView.edPhonePwd.length() > 0){
            mDataBindingView.btRegister.setEnabled(true);
            mDataBindingView.btRegister.setBackgroundResource(R.drawable.login_login_btn_select_shape);
        }else {
            mDataBindingView.btRegister.setEnabled(false);
            mDataBindingView.btRegister.setBackgroundResource(R.drawable.login_login_btn_shape);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }
}
