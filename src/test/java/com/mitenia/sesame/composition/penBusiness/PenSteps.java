package com.mitenia.sesame.composition.penBusiness;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.bluetooth.BluetoothAdapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.penBusiness.activity.BlueToothActivity;
import com.mitenia.sesame.composition.penBusiness.activity.PenMainActivity;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;
import com.mitenia.standin.PenRoutes;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Steps the pen tests share: a phone account on a device with Bluetooth on, the pen hub, a stand-in AF pen. */
final class PenSteps {
    /**
     * Seeded from the clock so accounts made in different runs get different numbers.
     */
    private static int next = (int) (System.nanoTime() % 1_000_000);
    /** the AF pen of the running test; switched off when the next test starts */
    private static AFStandInPen pen;

    private PenSteps() {
    }

    /** Registers and logs in a new phone account (the pen screens are closed to guests); Bluetooth is on. */
    static void account() {
        // The previous test's pen is switched off first, so this test's pen is the only one on.
        if (pen != null) pen.powerOff();
        pen = null;
        App app = ApplicationProvider.getApplicationContext();
        // These are the permissions the app asks for to scan and connect. They are granted here as
        // if the user had allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        // "136" plus eight digits makes an 11-digit number. The counter is taken mod 10^8 to fit,
        // e.g. 123456 becomes 13600123456.
        Host.account(String.format("136%08d", ++next % 100_000_000), "secret1");
    }

    /** MainActivity's pen button opens the pen hub. */
    static PenMainActivity hub() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the main screen's own update check answers with a toast first ("已是最新版本")
        Host.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
        main.findViewById(R.id.ivPhoto).performClick();
        return (PenMainActivity) Host.next(main);
    }

    /** The activity that from started last, created and resumed, with its controller to end it as Android does after finish(). */
    static <T extends Activity> ActivityController<T> open(Activity from) {
        // The activity may have been started through the application context instead of `from`, so
        // that queue is tried second.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The intent is passed in so the new activity sees its extras. setup() creates, starts
            // and resumes the activity.
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            // A class missing from the classpath fails the test instead of being skipped.
            throw new AssertionError(e);
        }
    }

    /** A stand-in AF pen, switched on, named as the maker names its pens. */
    static AFStandInPen pen(String mac) {
        if (pen != null) pen.powerOff();
        // The name is set before the pen exists so the scan sees it. It uses the last five
        // characters without the colon, e.g. "AA:BB:CC:DD:EE:FF" gives "AIPEN-EEFF".
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setName("AIPEN-" + mac.substring(mac.length() - 5).replace(":", ""));
        // Kept in the static field so the next account() or pen() call can switch it off.
        return pen = new AFStandInPen(mac);
    }

    /** One of the maker's pens, which the stand-in server knows. */
    static AFStandInPen knownPen() {
        return pen(PenRoutes.KNOWN_PENS.get(0));
    }

    /** The Bluetooth button, search, the pen found and chosen, connect; returns the pairing screen. */
    static ActivityController<BlueToothActivity> scanAndConnect(Activity from, AFStandInPen pen) {
        from.findViewById(R.id.connectBluetooth).performClick();
        ActivityController<BlueToothActivity> bt = open(from);
        bt.get().findViewById(R.id.search).performClick();
        // The pen advertises only after the search has started, so the scan picks it up.
        pen.advertise();
        RecyclerView list = bt.get().findViewById(R.id.bluetoothListRecyclerview);
        Host.waitFor(() -> list.getAdapter().getItemCount() > 1, 5000); // header + the pen
        // This is the pairing screen's own connectBluetooth button, not the hub's.
        bt.get().findViewById(R.id.connectBluetooth).performClick();
        return bt;
    }

    /** Runs until the SDK asks the pen to connect, lets the pen accept, and runs until the app reports it connected. */
    static void accept(AFStandInPen pen) {
        // The pen accepts only once the SDK has asked it to connect.
        Host.waitFor(pen::isAsked, 10000);
        pen.acceptConnection();
        Host.waitFor(() -> PenClientCtrl.getInstance(ApplicationProvider.getApplicationContext()).isBlueboothIsConnected(), 10000);
    }

    /** Connects the pen through the pairing screen, which closes itself once connected. */
    static void connect(Activity from, AFStandInPen pen) {
        ActivityController<BlueToothActivity> bt = scanAndConnect(from, pen);
        accept(pen);
        Host.waitFor(bt.get()::isFinishing, 5000);
        // Robolectric does not end a finished activity by itself, so the controller takes it
        // through pause, stop and destroy.
        bt.pause().stop().destroy();
    }

    /** A stroke of n dots from (x, y) going right and down, on the pen's raw page. */
    static void stroke(AFStandInPen pen, int page, int x, int y, int n) {
        pen.down(page, x, y);
        // A down, n-2 moves and an up give n dots, each 30 right and 15 down of the previous one.
        // From (0,0) with n = 4 the dots are (0,0), (30,15), (60,30), (90,45).
        for (int i = 1; i < n - 1; i++) pen.move(page, x + 30 * i, y + 15 * i);
        pen.up(page, x + 30 * (n - 1), y + 15 * (n - 1));
    }

    /** The strokes on a write screen's canvas. */
    static int strokes(Activity screen) {
        PathBuilder drawn = ((SignatureView) screen.findViewById(R.id.signatureView)).getPathBuilder();
        // Before anything is drawn there is no path builder, which counts as 0 strokes.
        return drawn == null ? 0 : drawn.getCachePath().size();
    }

    /** A pen book of the account saved on the server before (as another phone of the user saves it); returns its pbid. */
    static int saveBook(String type, int page, String content) {
        // Uses the logged-in account's uid and skey. type and pages go in the query; content goes
        // in the form body.
        String url = "http://app.example/zuowen2/penbook?uid=" + Pref.getUid() + "&skey=" + Pref.getSkey() + "&type=" + type + "&pages=" + page;
        RequestBody body = new FormBody.Builder().add("content", content).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            // A reply without pbid throws, and the failure surfaces as an AssertionError.
            return new JSONObject(r.body().string()).getInt("pbid");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The account's pen book as the server keeps it. */
    static JSONObject book(int pbid) {
        String url = "http://app.example/zuowen2/penbook?uid=" + Pref.getUid() + "&skey=" + Pref.getSkey() + "&pbid=" + pbid;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new JSONObject(r.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

}
