/*
 * Checks the account actions on the settings screen reached from the me tab. These are redeeming
 * an exchange code once, refusing bad codes, sending a guest to register, logging out,
 * unregistering after two confirmations, and opening the about, privacy and invitation pages. Each
 * signed-in test registers its own phone number through Host, starts through AccountSteps.startAs,
 * then opens the me tab and the more settings. redeem gives back the toast text, so each outcome
 * is compared as a string, and loaded finds a page's address through findWebView.
 */
package com.mitenia.sesame.composition.myBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.WebActivity;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.faceBusiness.activity.LoginActivity;
import com.mitenia.sesame.composition.faceBusiness.activity.RegisterActivity;
import com.mitenia.sesame.composition.myBusiness.activity.AboutAsActivity;
import com.mitenia.sesame.composition.myBusiness.activity.SetingMoreActivity;
import com.mitenia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    @Test
    public void vipCodeIsRedeemedOnce() {
        StandInServer server = Host.network();
        // The code is created on the server from Host.network before it is redeemed; the same code
        // offered a second time is refused with 兑换码无效.
        server.createTicket("ZW2024VIP0601");
        Host.register("13900000061", "secret1");
        MainActivity main = AccountSteps.startAs("13900000061", "secret1");
        Tab4Fragment me = AccountSteps.meTab(main);
        // Before redeeming, the me tab shows ivOpenVip once the account has loaded.
        Host.waitFor(() -> me.getView().findViewById(R.id.ivOpenVip).getVisibility() == View.VISIBLE, 10000);
        SetingMoreActivity more = AccountSteps.openMore(me);

        assertEquals("兑换成功", redeem(more, "ZW2024VIP0601"));
        ((RadioButton) main.findViewById(R.id.rb1)).setChecked(true);
        AccountSteps.meTab(main);
        Host.waitFor(() -> me.getView().findViewById(R.id.ivKeepVip).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, me.getView().findViewById(R.id.ivOpenVip).getVisibility());
        assertTrue(Pref.isVip());

        assertEquals("兑换码无效", redeem(more, "ZW2024VIP0601"));
    }

    @Test
    public void codesNotMadeByTheServerOrOfTheWrongLengthAreRefused() {
        Host.register("13900000062", "secret1");
        SetingMoreActivity more = AccountSteps.openMore(AccountSteps.meTab(AccountSteps.startAs("13900000062", "secret1")));
        // Three refusals with different messages: a 13-character code the server never made gives
        // 兑换码无效, the 4-character ZW20 gives 无效的兑换码, and an empty entry gives 请输入兑换码; none of them
        // turns on VIP.
        assertEquals("兑换码无效", redeem(more, "ZW2024GUESS01"));
        assertEquals("无效的兑换码", redeem(more, "ZW20"));
        assertEquals("请输入兑换码", redeem(more, ""));
        assertFalse(Pref.isVip());
    }

    @Test
    public void guestIsSentToRegisterForACode() {
        // A guest is started with no registration, and the 兑换码 row sends it to RegisterActivity
        // instead of opening the code dialog.
        SetingMoreActivity more = AccountSteps.openMore(AccountSteps.meTab(AccountSteps.startAsGuest()));
        AccountSteps.tapRow(more.findViewById(R.id.ItemRecyclerView), "兑换码");
        assertTrue(Host.next(more) instanceof RegisterActivity);
    }

    @Test
    public void logoutLeadsToTheLoginScreen() {
        Host.register("13900000063", "secret1");
        SetingMoreActivity more = AccountSteps.openMore(AccountSteps.meTab(AccountSteps.startAs("13900000063", "secret1")));
        more.findViewById(R.id.quitAccount).performClick();
        // Logging out needs the dialog's confirm button; afterwards the TCP session ends,
        // auto-login is off and the stored uid is 0.
        AccountSteps.dialog().findViewById(R.id.tvConfirm).performClick();
        assertTrue(Host.next(more) instanceof LoginActivity);
        Host.waitFor(() -> !TcpServiceManager.instance().isLogin(), 10000);
        assertFalse(Pref.getAutoLogin());
        assertEquals(0, Pref.getUid());
    }

    @Test
    public void unregisterRemovesTheAccountAfterTwoConfirmations() {
        StandInServer server = Host.network();
        Host.register("13900000064", "secret1");
        SetingMoreActivity more = AccountSteps.openMore(AccountSteps.meTab(AccountSteps.startAs("13900000064", "secret1")));
        AccountSteps.tapRow(more.findViewById(R.id.ItemRecyclerView), "注销账号");
        // Unregistering asks twice: the first dialog warns that rights and data are cleared, and
        // the second asks for confirmation again, and only its confirm shows 账号已注销.
        assertTrue(Host.text(AccountSteps.dialog()).contains("所有在当前账号上的权益和数据也会被清除"));
        AccountSteps.dialog().findViewById(R.id.tvConfirm).performClick();
        assertTrue(Host.text(AccountSteps.dialog()).contains("请您再次确认要注销当前账号"));
        assertEquals("账号已注销", AccountSteps.tapForToast(AccountSteps.dialog().findViewById(R.id.tvConfirm)));
        assertTrue(Host.next(more) instanceof LoginActivity);
        // The server's uidOf gives 0 for the number once the account has been removed.
        assertEquals(0, server.uidOf("13900000064"));
    }

    @Test
    public void aboutAgreementAndInvitePagesOpen() {
        Host.register("13900000065", "secret1");
        SetingMoreActivity more = AccountSteps.openMore(AccountSteps.meTab(AccountSteps.startAs("13900000065", "secret1")));
        AccountSteps.tapRow(more.findViewById(R.id.ItemRecyclerView), "关于我们");
        AboutAsActivity about = (AboutAsActivity) AccountSteps.next(more);
        // The about screen's text begins with its title and then the version line.
        assertTrue(Host.text(about.getWindow().getDecorView()).startsWith("关于我们\n版本号："));
        about.findViewById(R.id.tvPrivacyRule).performClick();
        WebActivity privacy = (WebActivity) Host.next(about);
        assertEquals("隐私权政策", ((TextView) privacy.findViewById(R.id.title)).getText().toString());
        // The privacy page loads the fixed agreement address over http, while the invitation page
        // below must use https.
        assertEquals("http://app.example/agreement/agreement.html", loaded(privacy));

        AccountSteps.tapRow(more.findViewById(R.id.ItemRecyclerView), "邀请赚课时");
        WebActivity invite = (WebActivity) AccountSteps.next(more);
        // The invitation address ends with the signed-in uid and session key, both read from Pref.
        assertTrue(loaded(invite).endsWith("appin?uid=" + Pref.getUid() + "&skey=" + Pref.getSkey()));
        assertTrue(loaded(invite).startsWith("https://"));
    }

    /** Enters a code in the settings' exchange-code dialog and returns what the app then says. */
    private static String redeem(SetingMoreActivity more, String code) {
        // Each call taps the 兑换码 row again and so opens a new dialog; the code is typed into
        // tvChangeCode and tvConfirm's toast is returned.
        AccountSteps.tapRow(more.findViewById(R.id.ItemRecyclerView), "兑换码");
        View dialog = AccountSteps.dialog();
        ((TextView) dialog.findViewById(R.id.tvChangeCode)).setText(code);
        return AccountSteps.tapForToast(dialog.findViewById(R.id.tvConfirm));
    }

    private static String loaded(Activity web) {
        // The WebView's place in the layout is not assumed; it is searched for from the decor view
        // down.
        WebView view = findWebView(web.getWindow().getDecorView());
        return shadowOf(view).getLastLoadedUrl();
    }

    /**
     * Depth-first search: the view itself is tried, then each child in order, and the first
     * WebView found is returned, or null if there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }
}
