package com.mitenia.sesame.composition;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.DeviceUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The host's part, as a device gives it to the app: the network (every HTTP host through the
 * stand-in back end, the TCP gate on this machine); {@link HostApp} adds the bound TCP service.
 */
public final class Host {
    private Host() {
    }

    /** Starts the stand-in back end (once per JVM) and points the app at it; call before the App is created. */
    public static StandInServer network() {
        StandInServer server = StandInServer.start();
        // Plain HTTP proxy properties send every HTTP host to the server; they must be set before
        // the App builds its clients.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
        System.setProperty("itg.plainHttp", "true");
        System.setProperty("sesame.tcp.host", "127.0.0.1");
        System.setProperty("sesame.tcp.port", String.valueOf(server.tcpPort()));
        return server;
    }

    /** Logs in through the app's own TcpUtil (a guest by the device's guest id when name is null) and waits for it. */
    public static void login(String name, String md5Password) {
        // A guest logs in with its guest id as both name and password.
        if (name == null) {
            name = DeviceUtil.getGuestId();
            md5Password = name;
        }
        TcpUtil.login(name, md5Password);
        waitFor(() -> TcpServiceManager.instance().isLogin(), 10000);
    }

    /** Registers a phone account through the app's TcpUtil (SMS code, then register, which logs it in) and logs it out again; returns its uid. */
    public static int register(String phone, String password) {
        StandInServer server = network();
        // Nothing reads this handler's messages; the steps below watch the server and the login
        // state instead.
        Handler ignored = new Handler(Looper.getMainLooper());
        // The code seen before asking lets the wait below tell a new code from one left by an
        // earlier registration of this phone.
        String before = server.lastSmsCode(phone);
        TcpUtil.getRegisterCode(phone, 0, ignored);
        waitFor(() -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(before), 10000);
        TcpUtil.register(phone, password, server.lastSmsCode(phone), ignored);
        // Registering logs the account in; waiting for that keeps the logout below from overtaking
        // the login.
        waitFor(() -> TcpServiceManager.instance().isLogin(), 10000);
        logout();
        return server.uidOf(phone);
    }

    /**
     * Logs out through the app's TcpServiceManager and waits for the connection the service makes
     * again after it, as a user's next tap comes later: a request sent without login before that fails.
     */
    public static void logout() {
        TcpServiceManager.instance().logout();
        // State 1 is connected but not logged in, so reaching it means the service has connected
        // again after the logout.
        waitFor(() -> tcpState() == 1, 10000);
    }

    /** The app's TCP service's state: 0 without a connection, 1 connected, 2 logged in. */
    static int tcpState() {
        try {
            // Reads the service's private field by reflection; a rename of mServiceState breaks
            // every wait that uses this.
            java.lang.reflect.Field state = HostApp.tcpService.getClass().getDeclaredField("mServiceState");
            state.setAccessible(true);
            return state.getInt(HostApp.tcpService);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new phone account, registered and then logged in with its password as the login screen does next time; returns its uid. */
    public static int account(String phone, String password) {
        int uid = register(phone, password);
        login(phone, Util.getMd5(password));
        waitFor(() -> Pref.getUid() == uid, 10000); // the app keeps the session for HTTP once it has taken the login event
        return uid;
    }

    /** Runs the main looper until cond holds, letting the app's timers and the network answer. */
    public static void waitFor(java.util.function.BooleanSupplier cond, long timeoutMs) {
        // A real-time bound: idleFor moves only the looper's clock, and the network answers in
        // real time.
        long end = System.currentTimeMillis() + timeoutMs;
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs 100 ms of looper time so posted timers and callbacks fire, then sleeps 10 ms so
            // other threads can answer.
            main.idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that the given one started last, created and resumed. */
    public static Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Starts made with the application context are recorded on the application, not on the
        // activity.
        if (intent == null) intent = Shadows.shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() creates, starts, resumes and shows the screen, so it is ready for clicks.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Prints a screen's visible text and saves its picture as target/start/NAME.png (the README's start). */
    public static void show(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out has zero size, and createBitmap rejects a zero width;
        // lay it out at screen size first.
        if (root.getWidth() == 0) {
            android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + ")\n" + text(root));
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        java.io.File dir = new java.io.File("target/start");
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name + ".png"))) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible text of a view tree, one line per text view. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is INVISIBLE or GONE is skipped with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Text views with empty text add no line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
