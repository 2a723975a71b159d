package com.mitenia.sesame.composition;

import android.content.ComponentName;
import android.content.Intent;

import com.mitenia.sesame.composition.common.service.PkxTcpService;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/**
 * The manifest's {@link App} as Robolectric creates it (robolectric.properties), with the host's part
 * done first: the network points at the stand-in back end, and bindService hands over
 * PkxTcpService's binder, which Robolectric does not do by itself.
 */
public class HostApp extends App {
    public static PkxTcpService tcpService;

    @Override
    public void onCreate() {
        Host.network();
        Intent intent = new Intent(this, PkxTcpService.class);
        tcpService = new PkxTcpService();
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, PkxTcpService.class), tcpService.new MBinder());
        super.onCreate();
        ServiceController.of(tcpService, intent).create();
        tcpService.onBind(intent);
    }
}
