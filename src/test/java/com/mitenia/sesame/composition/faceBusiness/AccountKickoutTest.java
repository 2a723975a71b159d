package com.mitenia.sesame.composition.faceBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.tcp.CommonNotificationEvent;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.faceBusiness.activity.KitoutActivity;
import com.mitenia.sesame.composition.faceBusiness.activity.LoginActivity;
import com.mitenia.sesame.composition.myBusiness.AccountSteps;
import com.mitenia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountKickoutTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void kickoutPushLogsOutAndLeadsToLogin() {
        StandInServer server = Host.network();
        int uid = Host.register("13900000021", "secret1");
        MainActivity main = AccountSteps.startAs("13900000021", "secret1");
        server.kickout(uid);
        // The push arrives asynchronously, so the test waits for the app to start the next
        // activity before taking it.
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        KitoutActivity kitout = (KitoutActivity) Host.next(main);
        // The logout is awaited on its own, since it can trail the new screen.
        Host.waitFor(() -> !TcpServiceManager.instance().isLogin(), 10000);
        assertTrue(Host.text(kitout.getWindow().getDecorView()).contains("您的账号已在其他设备登录"));

        // Confirming must lead to the login screen with auto-login switched off.
        kitout.findViewById(R.id.tvConfirm).performClick();
        assertTrue(Host.next(kitout) instanceof LoginActivity);
        assertFalse(Pref.getAutoLogin());
    }

    @Test
    public void cachedNotificationShowsWhenTheMainScreenStarts() {
        StandInServer server = Host.network();
        int uid = Host.register("13900000022", "secret1");
        AccountSteps.startAs("13900000022", "secret1");
        server.notice(uid, "今晚22点系统维护，请提前保存作文");
        // The notice is awaited in the cache; no screen is started for it at this point.
        Host.waitFor(() -> CommonNotificationEvent.getCache() != null, 10000);
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Launching the main screen again shows the cached notice and empties the cache.
        MainActivity again = (MainActivity) AccountSteps.launch();
        KitoutActivity notice = (KitoutActivity) Host.next(again);
        assertEquals("今晚22点系统维护，请提前保存作文", ((TextView) notice.findViewById(R.id.tvTip)).getText().toString());
        assertNull(CommonNotificationEvent.getCache());
        // Unlike a kickout, a notice keeps the session: confirming only closes its screen.
        notice.findViewById(R.id.tvConfirm).performClick();
        assertTrue(notice.isFinishing());
        assertTrue(TcpServiceManager.instance().isLogin());
    }
}
