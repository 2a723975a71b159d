/*
 * These tests pair a pen from the pen hub and check the saved pen details in Pref. PenSteps
 * supplies the account, the hub, pens and the scan-and-connect steps; PenClientCtrl's singleton
 * reports whether Bluetooth is connected. The tests cover four cases: a known pen that connects,
 * reports its battery and disconnects; an unknown address that is refused before any request; a
 * known pen that never answers; and a saved pen that reconnects when MainActivity starts again.
 */
package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.penBusiness.activity.BlueToothActivity;
import com.mitenia.sesame.composition.penBusiness.activity.PenMainActivity;
import com.mitenia.standin.PenRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PenConnectTest {
    /** Pen hub -> pairing screen: the pen is found, verified by the server, connected and remembered; its battery; disconnect. */
    @Test
    public void scanVerifyConnectBatteryDisconnect() {
        PenSteps.account();
        PenMainActivity hub = PenSteps.hub();
        AFStandInPen pen = PenSteps.knownPen();
        // The controller is kept so that the pairing screen's lifecycle can be ended by hand after
        // it finishes.
        ActivityController<BlueToothActivity> bt = PenSteps.scanAndConnect(hub, pen);
        PenSteps.accept(pen);
        // A successful connection makes the pairing screen finish itself.
        Host.waitFor(bt.get()::isFinishing, 5000);
        // Pauses, stops and destroys the finished screen, as Android would when leaving it.
        bt.pause().stop().destroy();
        assertEquals(PenRoutes.KNOWN_PENS.get(0), Pref.getPenAddress());
        // Both the address of the first known pen and its name are saved in Pref once it connects.
        assertEquals("AIPEN-0001", Pref.getPenName());

        // The battery is set before the screen is reopened, so the info row has 70% to show.
        pen.setBattery(70);
        hub.findViewById(R.id.connectBluetooth).performClick();
        BlueToothActivity info = (BlueToothActivity) Host.next(hub);
        RecyclerView rows = info.findViewById(R.id.bluetoothListRecyclerview);
        Host.waitFor(() -> Host.text(rows).contains("70%"), 5000);
        assertTrue(Host.text(rows).contains("AIPEN-0001"));

        ((CompoundButton) rows.findViewById(R.id.penInfoDisConnectSwitch)).setChecked(false);
        // Unchecking the row's switch disconnects the pen and closes the screen; afterwards the
        // saved name is the empty string.
        Host.waitFor(info::isFinishing, 5000);
        assertFalse(PenClientCtrl.getInstance(ApplicationProvider.getApplicationContext()).isBlueboothIsConnected());
        assertEquals("", Pref.getPenName());
    }

    /** A pen the server does not know is refused and never asked to connect. */
    @Test
    public void unknownPenIsRefused() {
        PenSteps.account();
        PenMainActivity hub = PenSteps.hub();
        // This address is not in the server's known pens.
        AFStandInPen other = PenSteps.pen("5C:F8:21:60:09:99");
        BlueToothActivity bt = PenSteps.scanAndConnect(hub, other).get();
        // toast() does not check for null, so the poll checks for a toast first.
        Host.waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals("请使用芝麻作文专用智能笔！"), 5000);
        // The pen was refused before any connection request, and no address was saved.
        assertFalse(other.isAsked());
        assertFalse(bt.isFinishing());
        assertEquals("", Pref.getPenAddress());
    }

    /** A pen that is asked but never answers: after the SDK's 8 s the pairing screen reports the timeout. */
    @Test
    public void silentPenTimesOut() {
        PenSteps.account();
        PenMainActivity hub = PenSteps.hub();
        AFStandInPen pen = PenSteps.knownPen();
        BlueToothActivity bt = PenSteps.scanAndConnect(hub, pen).get();
        Host.waitFor(pen::isAsked, 10000);
        // The 12 s wait allows for the 8 s the SDK waits, counted from when the pen was asked.
        Host.waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals("蓝牙连接超时"), 12000);
        // After the timeout the pen no longer reports a request, and nothing is connected.
        assertFalse(pen.isAsked());
        assertFalse(PenClientCtrl.getInstance(ApplicationProvider.getApplicationContext()).isBlueboothIsConnected());
        assertFalse(bt.isFinishing());
    }

    /** The remembered pen, switched off and on again, is found and connected when the app starts. */
    @Test
    public void savedPenReconnectsAtStart() {
        PenSteps.account();
        PenMainActivity hub = PenSteps.hub();
        AFStandInPen pen = PenSteps.knownPen();
        PenSteps.connect(hub, pen);
        // Powering off drops the link, and the poll below waits until the controller sees it.
        pen.powerOff();
        PenClientCtrl ctrl = PenClientCtrl.getInstance(ApplicationProvider.getApplicationContext());
        Host.waitFor(() -> !ctrl.isBlueboothIsConnected(), 5000);

        // A new MainActivity start sets off the search for the saved pen, which is advertising
        // again right after.
        Robolectric.buildActivity(MainActivity.class).setup();
        pen.advertise();
        PenSteps.accept(pen);
        // After the accept, the controller holds the saved pen's address.
        assertEquals(PenRoutes.KNOWN_PENS.get(0), ctrl.getBluetoothMacAddress());
    }

    /**
     * Reads the text from the toast's own content view; the caller must make sure a toast exists.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_textview)).getText().toString();
    }
}
