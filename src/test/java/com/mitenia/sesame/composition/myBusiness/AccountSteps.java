package com.mitenia.sesame.composition.myBusiness;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.faceBusiness.SplashActivity;
import com.mitenia.sesame.composition.faceBusiness.activity.LoginActivity;
import com.mitenia.sesame.composition.myBusiness.activity.SetingMoreActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

/** Steps the Account* tests share: a phone account made through the app, and the app started as its returning user. */
public final class AccountSteps {
    /**
     * Only static steps; never instantiated.
     */
    private AccountSteps() {
    }

    /** A WeChat account as the app's WeChat login (TcpUtil.loginWeiXin) makes it on its first login, logged out again. */
    public static int weChatUser(String unionid) {
        // The login is asynchronous, so the session is awaited before logging out; the device is
        // left with no session.
        TcpUtil.loginWeiXin(unionid);
        Host.waitFor(() -> TcpServiceManager.instance().isLogin(), 10000);
        Host.logout();
        return Host.network().uidOf(unionid);
    }

    /** The launcher start of a device that keeps the WeChat login of this account. */
    public static MainActivity startAsWeChat(String unionid) {
        // These are the values the splash reads to log in again without the user.
        Pref.setWeiXinUnionid(unionid);
        Pref.setLoginMode("weixin");
        Pref.setAutoLogin(true);
        return startMain();
    }

    /** The launcher start of a device that has used the app as a guest before. */
    public static MainActivity startAsGuest() {
        // a phone of its own, so that its guest account is not the one other tests' devices make
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID, "account-guest-phone");
        // A guest login with no credentials makes the server account for this device id; logging
        // out leaves only the kept guest mode.
        Host.login(null, null);
        Host.logout();
        Pref.setLoginMode("guest");
        Pref.setAutoLogin(true);
        return startMain();
    }

    /** The launcher start of a device that keeps the login of this phone user: splash, auto login, main screen. */
    public static MainActivity startAs(String phone, String pwd) {
        keepLogin(phone, pwd);
        return startMain();
    }

    /** What the app keeps of a phone login (LoginActivity saves it so). */
    public static void keepLogin(String phone, String pwd) {
        Pref.setUserName(phone);
        // The kept password is the MD5 of the plain one, so callers pass the plain password.
        Pref.setPwd(Util.getMd5(pwd));
        Pref.setLoginMode("normal");
        Pref.setAutoLogin(true);
    }

    private static MainActivity startMain() {
        MainActivity main = (MainActivity) launch();
        // the main screen checks for a new version when it starts; its answer comes as a toast
        Host.waitFor(() -> toast().startsWith("已是最新版本"), 10000);
        return main;
    }

    /** The launcher start without a kept login: splash, then the login screen with its agreement accepted. */
    public static LoginActivity loginScreen() {
        LoginActivity login = (LoginActivity) launch();
        // Throws if no alert dialog was shown; only the login screen's agreement dialog is
        // expected here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return login;
    }

    /** The activity the launcher start leads to (SplashActivity as Android starts it, permissions granted). */
    public static Activity launch() {
        App app = ApplicationProvider.getApplicationContext();
        // Granted up front so the splash's permission requests do not stop the start.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // The splash starts the next screen after a delay, so this waits up to 10 s.
        Host.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null, 10000);
        Activity next = Host.next(splash.get());
        // the splash finishes itself; Android then stops and destroys it (and it leaves the event bus)
        if (splash.get().isFinishing()) splash.pause().stop().destroy();
        return next;
    }

    /** Like Host.next, with the intent passed through a Parcel as Android passes it (CharSequence extras arrive as SpannableString). */
    public static Activity next(Activity from) {
        // The recorded intent is taken off the queue; a second call sees the following one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read starts from the beginning of what was written; the Parcel is recycled only
        // after the copy is made.
        parcel.setDataPosition(0);
        Intent passed = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            return (Activity) Robolectric.buildActivity(Class.forName(passed.getComponent().getClassName()).asSubclass(Activity.class), passed).setup().get();
        } catch (ClassNotFoundException e) {
            // A class in the component that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    /** Opens the "me" tab of the main screen. */
    public static Tab4Fragment meTab(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.rb4)).setChecked(true);
        // The fragment switch is not immediate; this waits until the visible fragment is the "me"
        // tab.
        Host.waitFor(() -> visible(main) instanceof Tab4Fragment, 5000);
        return (Tab4Fragment) visible(main);
    }

    private static Fragment visible(MainActivity main) {
        // The first visible fragment in manager order, null while none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    /** The "me" tab's 更多: the settings screen (SetingMoreActivity). */
    public static SetingMoreActivity openMore(Tab4Fragment me) {
        tapRow(me.getView().findViewById(R.id.functionRecyclerView), "更多");
        return (SetingMoreActivity) Host.next(me.getActivity());
    }

    /** The settings screen's row with this text: the screen that row opens. */
    public static Activity openSetting(Tab4Fragment me, String row) {
        SetingMoreActivity more = openMore(me);
        tapRow(more.findViewById(R.id.ItemRecyclerView), row);
        return next(more);
    }

    /** The view of the window (popup or dialog) the activity opened last. */
    public static View lastWindow(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        // The window added last; throws if the activity has none.
        return views.get(views.size() - 1);
    }

    /** The window of the dialog shown last that is still showing (the loading indicator aside). */
    public static View dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, skipping the loading indicator, which can show above the dialog a test
        // wants.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof LoadingDialog)) return shown.get(i).getWindow().getDecorView();
        throw new AssertionError("no dialog");
    }

    /** True while a dialog showing this text is open. */
    public static boolean dialogShows(String text) {
        // Any open dialog counts, not only the newest.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && Host.text(d.getWindow().getDecorView()).contains(text)) return true;
        return false;
    }

    /** Taps the row of a list that shows this text, as a user does. */
    public static void tapRow(RecyclerView list, String text) {
        row(list, text).performClick();
    }

    /** The row of a list (laid out on a phone-sized screen) whose text starts with this text. */
    public static View row(RecyclerView list, String text) {
        // A RecyclerView has no child rows until it is laid out: 1080 px wide, at most 4000 px
        // high. Rows beyond that height are not created and cannot be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // The first row whose text starts with the given text wins, so a shorter text can match a
        // longer row.
        for (int i = 0; i < list.getChildCount(); i++)
            if (Host.text(list.getChildAt(i)).startsWith(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + Host.text(list));
    }

    /** Taps a view and returns the text of the next toast, waiting for the network when the answer comes from there. */
    public static String tapForToast(View v) {
        // The count is taken before the tap, so only a toast shown after it counts; the latest
        // toast is then read.
        int shown = ShadowToast.shownToastCount();
        v.performClick();
        Host.waitFor(() -> ShadowToast.shownToastCount() > shown, 10000);
        return toast();
    }

    /** The text of the latest toast (CToast's custom view). */
    public static String toast() {
        // An empty string when no toast was shown yet, so polling with startsWith just returns
        // false.
        if (ShadowToast.getLatestToast() == null) return "";
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.content_textview);
        return text.getText().toString();
    }
}
