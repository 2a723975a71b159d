package com.mitenia.sesame.composition.faceBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.faceBusiness.activity.GuideActivity;
import com.mitenia.sesame.composition.faceBusiness.activity.LoginActivity;
import com.mitenia.sesame.composition.faceBusiness.activity.RegisterActivity;
import com.mitenia.sesame.composition.myBusiness.AccountSteps;
import com.mitenia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
    @Test
    public void registerWithSmsCodeLogsIn() {
        StandInServer server = Host.network();
        String phone = "13900000001";
        LoginActivity login = AccountSteps.loginScreen();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = (RegisterActivity) Host.next(login);
        // The code is left unset here, because requesting one needs only the phone.
        fill(register, phone, null, "secret1");
        assertEquals("请在手机上查看验证码", AccountSteps.tapForToast(register.findViewById(R.id.tv_code_timer)));
        fill(register, phone, server.lastSmsCode(phone), "secret1");
        register.findViewById(R.id.bt_register).performClick();
        // Registration and login run asynchronously, and the screen finishes once they are done.
        Host.waitFor(() -> register.isFinishing(), 10000);

        // A new account goes to the guide first, logged in in normal mode with the server's uid
        // stored.
        assertTrue(Host.next(register) instanceof GuideActivity);
        assertTrue(TcpServiceManager.instance().isLogin());
        assertEquals(server.uidOf(phone), Pref.getUid());
        assertEquals("normal", Pref.getLoginMode());
    }

    @Test
    public void missingOrWrongCodeAndTakenPhoneAreRefused() {
        StandInServer server = Host.network();
        String phone = "13900000002";
        LoginActivity login = AccountSteps.loginScreen();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = (RegisterActivity) Host.next(login);

        fill(register, phone, null, "secret1");
        assertEquals("请在手机上查看验证码", AccountSteps.tapForToast(register.findViewById(R.id.tv_code_timer)));
        // The wrong code is 111111 if the real code is 000000, otherwise 000000, so it never
        // matches.
        String wrong = server.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        fill(register, phone, wrong, "secret1");
        assertEquals("验证码错误", AccountSteps.tapForToast(register.findViewById(R.id.bt_register)));
        assertFalse(TcpServiceManager.instance().isLogin());
        // uidOf gives 0 for this phone, which shows no account was created.
        assertEquals(0, server.uidOf(phone));

        // An empty code is refused with the same toast as a wrong one.
        fill(register, phone, "", "secret1");
        assertEquals("验证码错误", AccountSteps.tapForToast(register.findViewById(R.id.bt_register)));
        assertEquals(0, server.uidOf(phone));

        ((CheckBox) register.findViewById(R.id.cbSelect)).setChecked(false);
        // fill checks the box, so unchecking it afterwards makes the agreement the only fault.
        assertEquals("请同意用户注册协议", AccountSteps.tapForToast(register.findViewById(R.id.bt_register)));

        // Registering the phone through Host, outside this screen, makes the next submit hit a
        // taken number even though its code is valid.
        Host.register(phone, "secret1");
        assertEquals("请在手机上查看验证码", AccountSteps.tapForToast(register.findViewById(R.id.tv_code_timer)));
        fill(register, phone, server.lastSmsCode(phone), "secret2");
        assertEquals("已被注册", AccountSteps.tapForToast(register.findViewById(R.id.bt_register)));
        // The screen stays open after the refusal.
        assertFalse(register.isFinishing());
    }

    /**
     * A null code leaves the code field as it was, while an empty string clears it; the agreement
     * box is checked on every call.
     */
    private static void fill(RegisterActivity register, String phone, String code, String pwd) {
        ((EditText) register.findViewById(R.id.ed_phone_num)).setText(phone);
        if (code != null) ((EditText) register.findViewById(R.id.ed_code)).setText(code);
        ((EditText) register.findViewById(R.id.ed_phone_pwd)).setText(pwd);
        ((CheckBox) register.findViewById(R.id.cbSelect)).setChecked(true);
    }
}
