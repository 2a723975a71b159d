// Stand-in for the HC pen SDK's LocationRequestManager (vendor SDK part, not available here):
// BLE scans before Android 12 need location services on; this checks them, opens the settings
// page and resumes the scan once location is switched on.
package com.lanritix.blepen.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

public class LocationRequestManager {
    private static final LocationRequestManager INSTANCE = new LocationRequestManager();
    private Context receiverContext;
    private BroadcastReceiver receiver;

    public static LocationRequestManager getInstance() {
        return INSTANCE;
    }

    public boolean checkLocationService(Activity activity) {
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 31) {
            return true;
        }
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return false;
        if (Build.VERSION.SDK_INT >= 28) return lm.isLocationEnabled();
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public synchronized void intentLocationService(final Activity activity) {
        unregisterLocationChangeReceiver();
        receiverContext = activity.getApplicationContext();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (checkLocationService(activity)) {
                    unregisterLocationChangeReceiver();
                    BleManagerHelper.getInstance().enableBleAndScan(activity);
                }
            }
        };
        receiverContext.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public synchronized void unregisterLocationChangeReceiver() {
        if (receiver != null) {
            try {
                receiverContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiver = null;
            receiverContext = null;
        }
    }
}
