/*
 * Launches the app from its launcher intent and follows the start as a user would: splash,
 * agreement dialog, guest login, the guide's last page, then the main screen's tabs. Host.show
 * saves each screen along the way. A second test denies storage and camera to check that the
 * splash opens the app's settings page and goes on to login once they are granted. The Before
 * method gives each test a new device id and all the permissions the start asks for.
 */
package com.mitenia.sesame.composition.faceBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.faceBusiness.activity.GuideActivity;
import com.mitenia.sesame.composition.faceBusiness.activity.LoginActivity;
import com.mitenia.sesame.composition.homeBusiness.Tab1Fragment;
import com.mitenia.sesame.composition.myBusiness.Tab4Fragment;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start (README): launched as Android does, each screen's text printed and its picture saved in target/start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void device() {
        // System.nanoTime makes the id differ between tests in the same run.
        App app = ApplicationProvider.getApplicationContext();
        // a device the stand-in back end has not seen: its guest is new
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "start-" + System.nanoTime());
        // Granting these five up front lets the first test pass the splash without a prompt; the
        // second test withdraws two of them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void launcherReachesMainThroughGuestLogin() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Host.show(splash, "1-splash");
        // The splash moves on asynchronously, so the test waits for the next activity.
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        Activity login = Host.next(splash);
        assertTrue(login instanceof LoginActivity);
        // The login screen opens with an agreement dialog that must be accepted first.
        AlertDialog agree = ShadowAlertDialog.getLatestAlertDialog();
        agree.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.show(login, "2-login");
        // Guest login needs no account, so the new device id decides which guest it is.
        login.findViewById(R.id.tv_guest_login).performClick();
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        // a new guest is a first login: the guide comes first, its last page leads to the main screen
        GuideActivity guide = (GuideActivity) Host.next(login);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Jumps to the last page without animation; tvTry is then awaited as visible, not merely
        // present in the tree.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Host.waitFor(() -> visible(guide, R.id.tvTry) != null, 5000);
        Host.show(guide, "3-guide");
        visible(guide, R.id.tvTry).performClick();
        MainActivity main = (MainActivity) Host.next(guide);
        // Tab fragments switch asynchronously, so the expected fragment is awaited as visible.
        Host.waitFor(() -> visibleFragment(main) instanceof Tab1Fragment, 5000);
        Host.show(main, "4-main-home");
        ((RadioButton) main.findViewById(R.id.rb4)).setChecked(true);
        Host.waitFor(() -> visibleFragment(main) instanceof Tab4Fragment, 5000);
        Host.show(main, "5-main-me");
        ((RadioButton) main.findViewById(R.id.rb1)).setChecked(true);
        // Switching back to the first tab must show the home fragment again.
        Host.waitFor(() -> visibleFragment(main) instanceof Tab1Fragment, 5000);
    }

    @Test
    public void permissionsGrantedInSettingsLetTheStartGoOn() {
        App app = ApplicationProvider.getApplicationContext();
        // Denying here overrides the grants made in the Before method for these two permissions.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        SplashActivity splash = controller.get();
        // the user denies storage and camera: the app's settings page opens
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) results[i] = splash.checkSelfPermission(asked.requestedPermissions[i]);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // With storage and camera denied, the splash opens the app's details page in system
        // settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).peekNextStartedActivity().getAction());
        // Clearing makes the later wait see only the activity started after the return.
        shadowOf(splash).clearNextStartedActivities();
        // granted there, then back: the start goes on to the login screen
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Pause, stop, restart and resume stand for returning from the settings page, which must
        // make the splash check the permissions again.
        controller.pause().stop().restart().resume();
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        assertTrue(Host.next(splash) instanceof LoginActivity);
    }

    /**
     * Returns the view with this id only if it and every view above it up to the decor view are
     * visible; otherwise null.
     */
    private static View visible(Activity a, int id) {
        return find(a.getWindow().getDecorView(), id);
    }

    /**
     * Searches depth first and returns the first match; a view that is not visible cuts off its
     * whole subtree.
     */
    private static View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Returns the first visible fragment in the manager's list, or null if none is visible.
     */
    private static Fragment visibleFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }
}
