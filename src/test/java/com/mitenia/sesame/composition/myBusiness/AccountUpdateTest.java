/*
 * Checks the update prompts that a release published on the server causes. An optional release can
 * be put off, and a newer one then downloads with visible progress and ends in a broadcast whose
 * receiver starts the package installer. A forced release shows on start with no cancel button and
 * stays open after the back key. Versions are given as offsets from Util.getAppVersionCode, and
 * the dialog is recognised by 1.0. followed by that number. After each test, withdrawRelease
 * publishes version 0, so one test's release is replaced before the next test runs.
 */
package com.mitenia.sesame.composition.myBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.myBusiness.activity.SetingMoreActivity;
import com.mitenia.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AccountUpdateTest {
    /**
     * The name under which releases are published; the downloaded file is saved as this name with
     * .apk.
     */
    private static final String APP = "SesameComposition";
    /**
     * JUnit makes a new instance for each test method, so Host.network is called once per test.
     */
    private final StandInServer server = Host.network();

    @After
    public void withdrawRelease() {
        // Version 0, not forced, is below any real version code.
        server.release(APP, 0, false);
    }

    @Test
    public void optionalUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        Host.register("13900000071", "secret1");
        SetingMoreActivity more = AccountSteps.openMore(AccountSteps.meTab(AccountSteps.startAs("13900000071", "secret1")));
        AccountSteps.tapRow(more.findViewById(R.id.ItemRecyclerView), "检查更新");
        // With no release above the current version code, the check reports 已是最新版本.
        Host.waitFor(() -> AccountSteps.toast().startsWith("已是最新版本"), 10000);

        // Offset 2 gives the dialog name 1.0. plus code + 2; for example, with code 5 the dialog
        // shows 1.0.7.
        server.release(APP, Util.getAppVersionCode() + 2, false);
        AccountSteps.tapRow(more.findViewById(R.id.ItemRecyclerView), "检查更新");
        Host.waitFor(() -> AccountSteps.dialogShows("1.0." + (Util.getAppVersionCode() + 2)), 10000);
        View update = AccountSteps.dialog();
        // The dialog of a release that is not forced keeps ivCancel visible.
        assertEquals(View.VISIBLE, update.findViewById(R.id.ivCancel).getVisibility());
        // put off, then a newer release is offered: its update button fetches that newer one
        update.findViewById(R.id.ivCancel).performClick();
        server.release(APP, Util.getAppVersionCode() + 3, false);
        AccountSteps.tapRow(more.findViewById(R.id.ItemRecyclerView), "检查更新");
        Host.waitFor(() -> AccountSteps.dialogShows("1.0." + (Util.getAppVersionCode() + 3)), 10000);
        // update still refers to the view captured for the +2 release; its tvUpdate is tapped
        // after the dialog shows the +3 name.
        update.findViewById(R.id.tvUpdate).performClick();
        ProgressBar progress = update.findViewById(R.id.pbProgressBar);
        Application app = ApplicationProvider.getApplicationContext();
        // The download is complete once a broadcast with an explicit component has been sent and
        // the dialog has closed; by then the progress bar must be above 0.
        Host.waitFor(() -> installBroadcast(app) != null, 10000);
        Host.waitFor(() -> !AccountSteps.dialogShows("1.0."), 10000);
        assertTrue(progress.getProgress() > 0);

        // the download's completion broadcast, delivered as Android delivers it to the manifest's receiver
        File apk = new File(Environment.getExternalStorageDirectory(), "sesame/SesameComposition.apk");
        Intent done = installBroadcast(app);
        assertEquals("com.mitenia.sesame.composition.common.broadcast.ApkInstallBroadcast", done.getComponent().getClassName());
        assertEquals(apk.getAbsolutePath(), done.getStringExtra("file"));
        // The saved file is 48 KiB plus the released version; for example, code 5 gives 49152 + 5
        // + 3 = 49160 bytes.
        assertEquals(48 * 1024 + Util.getAppVersionCode() + 3, apk.length());
        ((BroadcastReceiver) Class.forName(done.getComponent().getClassName()).getConstructor().newInstance()).onReceive(app, done);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private static Intent installBroadcast(Application app) {
        // Returns the first sent broadcast that has an explicit component, or null while there is
        // none.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (i.getComponent() != null) return i;
        return null;
    }

    @Test
    public void forcedUpdateShowsOnStartAndCannotBeDismissed() {
        Host.register("13900000072", "secret1");
        // The forced +3 release is published before the stored login and the launch, so the check
        // on start finds it.
        server.release(APP, Util.getAppVersionCode() + 3, true);
        AccountSteps.keepLogin("13900000072", "secret1");
        AccountSteps.launch();
        Host.waitFor(() -> AccountSteps.dialogShows("1.0." + (Util.getAppVersionCode() + 3)), 10000);
        View update = AccountSteps.dialog();
        assertEquals(View.GONE, update.findViewById(R.id.ivCancel).getVisibility());
        // A full back press, key down then key up, is sent to the dialog's view; the view must
        // still be attached to its window afterwards.
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(update.isAttachedToWindow());
    }
}
