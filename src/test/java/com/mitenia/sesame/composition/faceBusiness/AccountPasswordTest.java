package com.mitenia.sesame.composition.faceBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.faceBusiness.activity.ForgetPwdActivity;
import com.mitenia.sesame.composition.faceBusiness.activity.LoginActivity;
import com.mitenia.sesame.composition.faceBusiness.activity.ModifyPwdActivity;
import com.mitenia.sesame.composition.myBusiness.AccountSteps;
import com.mitenia.sesame.composition.myBusiness.Tab4Fragment;
import com.mitenia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
    @Test
    public void forgottenPasswordIsReplacedWithSmsCode() {
        StandInServer server = Host.network();
        String phone = "13900000011";
        Host.register(phone, "secret1");
        LoginActivity login = AccountSteps.loginScreen();
        ((EditText) login.findViewById(R.id.ed_phone_num)).setText(phone);
        // The phone typed on the login screen carries over into the forget screen's field.
        login.findViewById(R.id.tv_foreword_pwd).performClick();
        ForgetPwdActivity forget = (ForgetPwdActivity) AccountSteps.next(login);
        assertEquals(phone, text(forget, R.id.ed_phone_num));
        assertEquals("请在手机上查看验证码", AccountSteps.tapForToast(forget.findViewById(R.id.tv_code_timer)));
        ((EditText) forget.findViewById(R.id.ed_code)).setText(server.lastSmsCode(phone));
        ((EditText) forget.findViewById(R.id.ed_phone_pwd)).setText("newpass2");
        assertEquals("新密码已生效", AccountSteps.tapForToast(forget.findViewById(R.id.bt_register)));
        // On success the forget screen closes, leaving the same login instance to log in with the
        // new password.
        assertTrue(forget.isFinishing());

        ((EditText) login.findViewById(R.id.ed_phone_pwd)).setText("newpass2");
        login.findViewById(R.id.bt_login).performClick();
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        assertTrue(Host.next(login) instanceof MainActivity);
    }

    @Test
    public void passwordIsChangedFromTheSettings() {
        String phone = "13900000012";
        Host.register(phone, "secret1");
        MainActivity main = AccountSteps.startAs(phone, "secret1");
        Tab4Fragment me = AccountSteps.meTab(main);
        ModifyPwdActivity modify = (ModifyPwdActivity) AccountSteps.openSetting(me, "修改密码");
        // The phone field is filled asynchronously, so the test waits for it before typing.
        Host.waitFor(() -> phone.equals(text(modify, R.id.edPhoneNum)), 10000);
        ((EditText) modify.findViewById(R.id.edPhonePwd)).setText("changed3");
        ((EditText) modify.findViewById(R.id.edConfirmPhonePwd)).setText("changed4");
        // A confirmation that differs from the new password is refused with a toast.
        assertEquals("请确认两次密码相同", AccountSteps.tapForToast(modify.findViewById(R.id.btRegister)));
        ((EditText) modify.findViewById(R.id.edConfirmPhonePwd)).setText("changed3");
        assertEquals("修改密码完成", AccountSteps.tapForToast(modify.findViewById(R.id.btRegister)));

        Host.logout();
        // Host.login takes the password hashed with the app's own Util.getMd5; passing it shows
        // that the server holds the changed password.
        Host.login(phone, Util.getMd5("changed3"));
    }

    @Test
    public void forgetRefusesUnknownPhoneAndWrongCode() {
        StandInServer server = Host.network();
        String phone = "13900000013";
        LoginActivity login = AccountSteps.loginScreen();
        login.findViewById(R.id.tv_foreword_pwd).performClick();
        ForgetPwdActivity forget = (ForgetPwdActivity) AccountSteps.next(login);
        ((EditText) forget.findViewById(R.id.ed_phone_num)).setText(phone);
        // A phone the server does not know gets no code.
        assertEquals("该手机号未注册", AccountSteps.tapForToast(forget.findViewById(R.id.tv_code_timer)));

        // Once the same phone is registered, tapping the timer again sends a code.
        Host.register(phone, "secret1");
        assertEquals("请在手机上查看验证码", AccountSteps.tapForToast(forget.findViewById(R.id.tv_code_timer)));
        ((EditText) forget.findViewById(R.id.ed_code)).setText(server.lastSmsCode(phone).equals("000000") ? "111111" : "000000");
        ((EditText) forget.findViewById(R.id.ed_phone_pwd)).setText("newpass2");
        // The typed code always differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000, so the server rejects it.
        assertEquals("验证码错误", AccountSteps.tapForToast(forget.findViewById(R.id.bt_register)));
        // The old password still logs in, which shows the rejected reset changed nothing.
        Host.login(phone, Util.getMd5("secret1"));
    }

    /**
     * Reads the current text of an EditText by id.
     */
    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
