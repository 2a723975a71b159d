/*
 * The app binds PkxTcpService when it starts. The test then plays the system's part by telling
 * every bound connection that the service is gone. It checks that TcpServiceManager no longer
 * counts the service as bound and that the user gets the "服务断开连接" (service disconnected) toast.
 */
package com.mitenia.sesame.composition.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.service.PkxTcpService;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** When the TCP service goes away, TcpServiceManager's broadcast reaches TcpConnectBroadcast, which tells the user. */
@RunWith(RobolectricTestRunner.class)
public class TcpServiceDisconnectTest {
    @Test
    public void lostServiceIsToldToTheUser() {
        App app = ApplicationProvider.getApplicationContext();
        // Idling first lets the pending bind finish, so bound connections exist to be told.
        shadowOf(Looper.getMainLooper()).idle();
        // the system's part: the bound service's process died
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            c.onServiceDisconnected(new ComponentName(app, PkxTcpService.class));
        }
        // The broadcast and the toast run on the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TcpServiceManager.instance().isTcpServiceBinded());
        // The toast uses its own view; the message is read from its content_textview.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.content_textview);
        assertEquals("服务断开连接", text.getText().toString());
    }
}
