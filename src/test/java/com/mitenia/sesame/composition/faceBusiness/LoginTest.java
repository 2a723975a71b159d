/*
 * Walks the login screen through an empty account, a wrong password and the right one for a phone
 * registered through Host. The empty account is refused on the screen with a toast. The wrong
 * password comes back from the server in a dialog and leaves the user logged out. The right
 * password opens the main screen.
 */
package com.mitenia.sesame.composition.faceBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.faceBusiness.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void phoneAndPasswordLogin() {
        String phone = "13800000001";
        Host.register(phone, "secret1");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen opens with a dialog that must be accepted before the form is used.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditText name = login.findViewById(R.id.ed_phone_num);
        EditText pwd = login.findViewById(R.id.ed_phone_pwd);

        name.setText("");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("账号不能为空", toastText());

        name.setText(phone);
        pwd.setText("wrong1");
        login.findViewById(R.id.bt_login).performClick();
        // The server's refusal arrives asynchronously inside a dialog, so the test waits for its
        // text.
        Host.waitFor(() -> Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误"), 10000);
        assertFalse(TcpServiceManager.instance().isLogin());
        assertNull(shadowOf(login).peekNextStartedActivity());

        pwd.setText("secret1");
        login.findViewById(R.id.bt_login).performClick();
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        assertTrue(Host.next(login) instanceof MainActivity);
    }

    /**
     * The app's toast uses its own layout, so the text is read from content_textview.
     */
    private static String toastText() {
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.content_textview);
        return text.getText().toString();
    }
}
