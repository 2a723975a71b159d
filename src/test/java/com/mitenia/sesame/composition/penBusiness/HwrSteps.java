package com.mitenia.sesame.composition.penBusiness;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.activity.HwrMainActivity;
import com.mitenia.standin.PenRoutes;
import com.mitenia.standin.TlsGate;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Queue;

/** Steps the dictation and handwriting tests share: an account, a connected stand-in pen, the hubs, list rows, writing. */
public final class HwrSteps {
    private static int next = (int) (System.nanoTime() % 1_000_000);
    private static AFStandInPen pen;

    private HwrSteps() {
    }

    /** A new phone account, logged in, on a device with Bluetooth on; returns its uid. */
    static int account() {
        if (pen != null) pen.powerOff();
        pen = null;
        App app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        https();
        return Host.account(String.format("135%08d", ++next % 100_000_000), "secret1");
    }

    /** The device's https: through the stand-in's https proxy, whose CA the device trusts (a few screens use plain OkHttp over https). */
    public static void https() {
        TlsGate tls = TlsGate.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tls.port()));
        System.setProperty("javax.net.ssl.trustStore", tls.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** A new account with the maker's stand-in pen found and connected from the pen hub's Bluetooth button. */
    static AFStandInPen accountWithPen() {
        account();
        Activity hub = penHub();
        hub.findViewById(R.id.connectBluetooth).performClick();
        Activity bt = Host.next(hub);
        bt.findViewById(R.id.search).performClick();
        pen = new AFStandInPen(PenRoutes.KNOWN_PENS.get(0));
        pen.advertise();
        RecyclerView list = bt.findViewById(R.id.bluetoothListRecyclerview);
        Host.waitFor(() -> list.getAdapter().getItemCount() > 1, 5000);
        bt.findViewById(R.id.connectBluetooth).performClick();
        Host.waitFor(pen::isAsked, 10000);
        pen.acceptConnection();
        Host.waitFor(() -> PenClientCtrl.getInstance(ApplicationProvider.getApplicationContext()).isBlueboothIsConnected(), 10000);
        return pen;
    }

    /** MainActivity's middle button opens the handwriting-practice hub. */
    static HwrMainActivity hwrHub() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb2).performClick();
        return (HwrMainActivity) Host.next(main);
    }

    /** The hub's lessons button without a textbook yet: the volume with this description is chosen and kept. */
    static void chooseVolume(HwrMainActivity hub, String desc) {
        Host.waitFor(() -> "请选择教材".contentEquals(((TextView) hub.findViewById(R.id.bookletName)).getText()), 10000);
        tap(hub, R.id.lesson);
        Activity volumes = Host.next(hub);
        tapRow(volumes, R.id.recyclerView, desc);
        tap(volumes, R.id.confirm);
        Host.waitFor(volumes::isFinishing, 10000);
        returnResult(hub, volumes);
    }

    /** Waits for a list to show a row containing text and taps it, as a user does. */
    static void tapRow(Activity screen, int listId, String text) {
        RecyclerView list = screen.findViewById(listId);
        try {
            Host.waitFor(() -> row(list, text) != null, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no row " + text + " in " + list.getAdapter().getItemCount() + " rows: " + Host.text(list));
        }
        row(list, text).performClick();
    }

    /** Taps the view childId inside the row of a list that shows text. */
    static void tapChild(Activity screen, int listId, String text, int childId) {
        RecyclerView list = screen.findViewById(listId);
        Host.waitFor(() -> row(list, text) != null, 10000);
        row(list, text).findViewById(childId).performClick();
    }

    /** The pen hub, from MainActivity's pen button. */
    static Activity penHub() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivPhoto).performClick();
        return Host.next(main);
    }

    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++)
            if (Host.text(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** The same screen opened again with the intent it was opened with. */
    static Activity reopen(Activity screen) {
        return Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().get();
    }

    /** Hands the result a finished screen set back to the one that started it, as Android does. */
    static void returnResult(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** One stroke on a raw pen page from (x0, y0) to (x1, y1), the main looper idled between dots as the pen's pace. */
    static void stroke(AFStandInPen pen, int page, int x0, int y0, int x1, int y1) {
        pen.down(page, x0, y0);
        idle();
        for (int i = 1; i <= 4; i++) {
            pen.move(page, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
            idle();
        }
        pen.up(page, x1, y1);
        delivered();
        idle();
    }

    /** Waits until the AF pen SDK's reader thread has handled every dot sent: its queue empty and the thread waiting for more (a loaded machine may run it late). */
    private static void delivered() {
        try {
            Method instance = Class.forName("com.galvero.pen.BTLEAdt").getMethod("getInstance");
            instance.setAccessible(true);
            Thread reader = (Thread) field(instance.invoke(null), instance.getDeclaringClass(), "connectedThread");
            Queue<?> queue = (Queue<?>) field(reader, reader.getClass(), "queue");
            Host.waitFor(() -> queue.isEmpty() && reader.getState() == Thread.State.WAITING, 10000);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Taps a button the way a user does, not sooner than a second after the last tap (buttons ignore double taps). */
    static void tap(Activity screen, int id) {
        pause(900);
        screen.findViewById(id).performClick();
    }

    static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        Host.waitFor(() -> System.currentTimeMillis() > end, ms + 5000);
    }

    /** The text of the latest toast (CToast's own view). */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) return "";
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_textview)).getText().toString();
    }

    static void idle() {
        long end = System.currentTimeMillis() + 30;
        Host.waitFor(() -> System.currentTimeMillis() > end, 5000);
    }
}
