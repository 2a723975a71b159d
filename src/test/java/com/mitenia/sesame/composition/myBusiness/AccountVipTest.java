package com.mitenia.sesame.composition.myBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.faceBusiness.activity.RegisterActivity;
import com.mitenia.sesame.composition.myBusiness.activity.VipActivity;
import com.mitenia.sesame.composition.myBusiness.dialog.MyDesFragmentDialog;
import com.mitenia.sesame.composition.myBusiness.fragment.BuyFragment;
import com.mitenia.sesame.composition.myBusiness.fragment.VipFragment;
import com.mitenia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountVipTest {
    @Test
    public void purchaseEndsUnpaidAndOnlyAGrantMakesVip() {
        StandInServer server = Host.network();
        // The id returned by registration is the key that grantVip uses below.
        int uid = Host.register("13900000091", "secret1");
        Tab4Fragment me = AccountSteps.meTab(AccountSteps.startAs("13900000091", "secret1"));
        VipActivity vip = openVip(me);
        View page = page(vip, VipFragment.class);
        RecyclerView prices = page.findViewById(R.id.vipRecycleView);
        // The price list loads asynchronously and must show its three rows before one can be
        // chosen.
        Host.waitFor(() -> prices.getAdapter().getItemCount() == 3, 10000);
        AccountSteps.row(prices, "3个月VIP").findViewById(R.id.rlView).performClick();
        // Choosing the three-month row rewrites the pay button to show both prices, "￥96.0" and
        // "￥80.0".
        assertEquals("支付￥96.0 ￥80.0", ((TextView) page.findViewById(R.id.tvPay)).getText().toString());
        View pay = order(vip, page);
        pay.findViewById(R.id.llAliPay).performClick();
        // The first toast names the chosen pay way; the payment result comes later, hence the wait
        // on the next line.
        assertEquals("支付宝支付", AccountSteps.tapForToast(pay.findViewById(R.id.tvPay)));
        Host.waitFor(() -> AccountSteps.toast().equals("支付失败"), 10000);

        // the app opened again: still no VIP, until the server grants it
        Tab4Fragment again = AccountSteps.meTab((MainActivity) AccountSteps.launch());
        Host.waitFor(() -> ((TextView) again.getView().findViewById(R.id.tvUserName)).length() > 0, 10000);
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.ivOpenVip).getVisibility());
        assertFalse(Pref.isVip());
        // Only after the server grant does a relaunch show the keep-VIP button, the expiry date
        // and a true Pref.isVip().
        server.grantVip(uid, "vip");
        Tab4Fragment granted = AccountSteps.meTab((MainActivity) AccountSteps.launch());
        Host.waitFor(() -> granted.getView().findViewById(R.id.ivKeepVip).getVisibility() == View.VISIBLE, 10000);
        assertTrue(Pref.isVip());
        assertEquals(View.VISIBLE, granted.getView().findViewById(R.id.tvExpireDate).getVisibility());
    }

    @Test
    public void payNeedsAProductAndAPayWayAndWeChatForItsPay() {
        Host.register("13900000092", "secret1");
        VipActivity vip = openVip(AccountSteps.meTab(AccountSteps.startAs("13900000092", "secret1")));
        View page = page(vip, VipFragment.class);
        RecyclerView prices = page.findViewById(R.id.vipRecycleView);
        Host.waitFor(() -> prices.getAdapter().getItemCount() == 3, 10000);
        // With no product selected, the pay tap only toasts "选择商品" and opens no popup.
        assertEquals("选择商品", AccountSteps.tapForToast(page.findViewById(R.id.tvPay)));

        AccountSteps.row(prices, "1个月VIP").findViewById(R.id.rlView).performClick();
        View pay = order(vip, page);
        // The popup refuses to pay until a pay way is picked.
        assertEquals("请选择支付方式", AccountSteps.tapForToast(pay.findViewById(R.id.tvPay)));
        pay.findViewById(R.id.llWinxin).performClick();
        assertEquals("微信支付", AccountSteps.tapForToast(pay.findViewById(R.id.tvPay)));
        // With WeChat chosen, the attempt ends in a toast asking to install WeChat.
        Host.waitFor(() -> AccountSteps.toast().equals("请先安装微信"), 10000);
    }

    @Test
    public void lessonCreditsAreOrderedOnTheSecondPageAndStayUnpaid() {
        Host.register("13900000093", "secret1");
        Tab4Fragment me = AccountSteps.meTab(AccountSteps.startAs("13900000093", "secret1"));
        VipActivity vip = openVip(me);
        // This button switches VipActivity to the lesson-credit page, so page() looks for
        // BuyFragment instead of VipFragment.
        vip.findViewById(R.id.tvBugLesson).performClick();
        View page = page(vip, BuyFragment.class);
        RecyclerView lessons = page.findViewById(R.id.rvRecyclerView);
        Host.waitFor(() -> lessons.getAdapter().getItemCount() == 3, 10000);
        AccountSteps.row(lessons, "").findViewById(R.id.rlLayout).performClick();
        // The selected credit row sets the pay button to "支付 ¥50.0".
        assertEquals("支付 ¥50.0", ((TextView) page.findViewById(R.id.tvPay)).getText().toString());
        View pay = order(vip, page);
        pay.findViewById(R.id.llAliPay).performClick();
        // The pay-way toast is not checked here; only the failure toast that follows matters.
        AccountSteps.tapForToast(pay.findViewById(R.id.tvPay));
        Host.waitFor(() -> AccountSteps.toast().equals("支付失败"), 10000);
        Tab4Fragment again = AccountSteps.meTab((MainActivity) AccountSteps.launch());
        Host.waitFor(() -> ((TextView) again.getView().findViewById(R.id.tvUserName)).length() > 0, 10000);
        // After the unpaid order the relaunched me tab still shows 0 base lesson time.
        assertEquals("0", ((TextView) again.getView().findViewById(R.id.baseLessonTime)).getText().toString());
    }

    @Test
    public void lessonDescriptionOpensAndGuestIsSentToRegister() {
        // As a guest, the description dialog still opens, but the open-VIP button leads to
        // registration instead of VipActivity.
        Tab4Fragment me = AccountSteps.meTab(AccountSteps.startAsGuest());
        me.getView().findViewById(R.id.llBaseLesson).performClick();
        // The dialog fragment is added before its view exists, so both conditions are polled.
        Host.waitFor(() -> desDialog(me) != null && desDialog(me).getView() != null, 5000);
        assertEquals("基础课时", ((TextView) desDialog(me).getView().findViewById(R.id.tvTitle)).getText().toString());
        desDialog(me).getView().findViewById(R.id.ivConfirm).performClick();
        // After confirm, the fragment is removed, and desDialog returning null marks it as closed.
        Host.waitFor(() -> desDialog(me) == null, 5000);

        me.getView().findViewById(R.id.ivOpenVip).performClick();
        assertTrue(Host.next(me.getActivity()) instanceof RegisterActivity);
    }

    /**
     * Waits for the open-VIP button to become visible before tapping it, then casts the activity
     * that the tap started.
     */
    private static VipActivity openVip(Tab4Fragment me) {
        Host.waitFor(() -> me.getView().findViewById(R.id.ivOpenVip).getVisibility() == View.VISIBLE, 10000);
        me.getView().findViewById(R.id.ivOpenVip).performClick();
        return (VipActivity) Host.next(me.getActivity());
    }

    /**
     * Fragments can be added after the activity starts, so it waits first; get() would throw if
     * the wait ended with no match.
     */
    private static View page(VipActivity vip, Class<? extends Fragment> cls) {
        Host.waitFor(() -> vip.getSupportFragmentManager().getFragments().stream().anyMatch(cls::isInstance), 5000);
        return vip.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get().getView();
    }

    /** Taps the page's pay button: the order is made and the choice of pay way pops up. */
    private static View order(VipActivity vip, View page) {
        page.findViewById(R.id.tvPay).performClick();
        // The pay-way popup is recognised by its Alipay option, because lastWindow may still be
        // another window right after the tap.
        Host.waitFor(() -> AccountSteps.lastWindow(vip).findViewById(R.id.llAliPay) != null, 10000);
        return AccountSteps.lastWindow(vip);
    }

    /**
     * Looks the dialog up by the tag "desdialog" in the me tab's parent fragment manager; it
     * returns null when none is attached.
     */
    private static DialogFragment desDialog(Tab4Fragment me) {
        return (MyDesFragmentDialog) me.getParentFragmentManager().findFragmentByTag("desdialog");
    }
}
