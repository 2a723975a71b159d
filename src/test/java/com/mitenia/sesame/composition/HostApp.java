package com.mitenia.sesame.composition;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.mitenia.sesame.composition.common.service.PkxTcpService;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.sup.itg.netlib.ItgNetSend;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Shadows;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.android.controller.ServiceController;

/**
 * The manifest's {@link App} as Robolectric creates it (robolectric.properties), with the host's part
 * done first: the network points at the stand-in back end, and bindService hands over
 * PkxTcpService's binder, which Robolectric does not do by itself.
 */
public class HostApp extends App implements TestLifecycleApplication {
    /**
     * Static so the next onCreate can still reach the previous test's service and tear it down.
     */
    public static PkxTcpService tcpService;

    @Override
    public void onCreate() {
        // a new process: the previous test's service and event bus are gone
        try {
            // Null only on the first onCreate in this JVM.
            if (tcpService != null) {
                // its receiver went with the previous process's context
                Field receiver = PkxTcpService.class.getDeclaredField("mConnectionReceiver");
                receiver.setAccessible(true);
                receiver.set(tcpService, null);
                tcpService.onDestroy();
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With defaultInstance null, EventBus.getDefault() builds a new bus, so the earlier
            // tests' subscribers get no events.
            bus.set(null, null);
            PenClientCtrl.myInstance = null; // and the pen listeners of the previous test's screens
            for (String sdk : new String[] {"com.galvero.pen.DPenCtrl", "com.galvero.pen.BTLEAdt"}) { // and the AF pen SDK's link and found pens
                Field instance = Class.forName(sdk).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field roots = FileProvider.class.getDeclaredField("sCache"); // and FileProvider's roots in its folders
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field local = LocalBroadcastManager.class.getDeclaredField("mInstance"); // and the screens' local receivers
            local.setAccessible(true);
            local.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Before super.onCreate, so the App sees the proxy and TCP properties when it starts.
        Host.network();
        Intent intent = new Intent(this, PkxTcpService.class);
        tcpService = new PkxTcpService();
        // Without this binder, Robolectric hands nothing to the App's bindService; it must be set
        // before the App binds.
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, PkxTcpService.class), tcpService.new MBinder());
        // Saved so that the handler installed during super.onCreate can be replaced by the JVM's
        // own.
        Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        // Bugly's crash handler ends the process; here a crash is reported to the test run instead
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        // create() runs the service's onCreate; onBind is then called here, as a real bind would
        // call it.
        ServiceController.of(tcpService, intent).create();
        tcpService.onBind(intent);
        // the service connects on its own thread; a user's first tap comes after that
        await(() -> Host.tcpState() != 0);
        registerManifestReceivers();
    }

    /** The system delivers broadcasts to the receivers the manifest declares (Robolectric's binary mode does not). */
    private void registerManifestReceivers() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_RECEIVERS);
            // One receiver instance per intent filter, each built with its public no-argument
            // constructor.
            for (ActivityInfo receiver : info.receivers) {
                ComponentName name = new ComponentName(this, receiver.name);
                for (IntentFilter filter : Shadows.shadowOf(getPackageManager()).getIntentFiltersForReceiver(name)) {
                    registerReceiver((BroadcastReceiver) Class.forName(receiver.name).getConstructor().newInstance(), filter);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** A request still out when a test ends (such as the main screen's update check, or its banner over TCP) would answer into the next test's start. */
    @Override
    public void afterTest(Method method) {
        // Only other threads are awaited, so no answer is run into the ended test; after 10 s the
        // test ends anyway.
        await(() -> ItgNetSend.itg().client().dispatcher().runningCallsCount() == 0 && tcpRequestsOut() == 0);
    }

    /** The TCP requests sent and not yet answered. */
    private static int tcpRequestsOut() {
        try {
            // Counted under the service's own lock, since a SparseArray is not thread-safe.
            Field lock = PkxTcpService.class.getDeclaredField("mMapLock"), sent = PkxTcpService.class.getDeclaredField("mSendMsgIdTagMap");
            lock.setAccessible(true);
            sent.setAccessible(true);
            synchronized (lock.get(tcpService)) {
                return ((SparseArray<?>) sent.get(tcpService)).size();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (at most 10 s) in real time, without running the main looper, for what other threads do. */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, without an error.
                return;
            }
        }
    }
}
