/*
 * Drives the tool-install screen under Robolectric for a newly registered account, reached through
 * the shared AccountSteps helpers. One test takes a tool row from its download button, through a
 * progress label, to an install request. The other puts tool packages into the shadow package
 * manager before start-up and checks that the rows then offer open or update instead. Both tests
 * wait for the list adapter to hold two rows before reading any row text.
 */
package com.mitenia.sesame.composition.myBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.activity.ToolListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountToolsTest {
    @Test
    public void toolIsListedDownloadedAndInstalled() {
        Host.register("13900000081", "secret1");
        Tab4Fragment me = AccountSteps.meTab(AccountSteps.startAs("13900000081", "secret1"));
        ToolListActivity tools = (ToolListActivity) AccountSteps.openSetting(me, "工具安装");
        RecyclerView list = tools.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so reading rows before the adapter reports two items
        // would find nothing to match by name.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2, 10000);
        // Host.text gives the whole row, one view per line, so the name, version, size and action
        // label are checked together.
        assertEquals("作文字帖\n版本号：1.0.3\n大小：48.00k\n下载\n", Host.text(AccountSteps.row(list, "作文字帖")));
        assertEquals("下载", action(list, "听写助手"));

        AccountSteps.row(list, "作文字帖").findViewById(R.id.action).performClick();
        // The progress label changes while the download runs, so every label seen during polling
        // is kept in a set.
        Set<String> shown = new HashSet<>();
        Host.waitFor(() -> {
            shown.add(action(list, "作文字帖"));
            return shown.contains("安装");
        }, 10000);
        // The set goes into the failure message, and it must hold at least one label like
        // "下载中(37%)" to show that progress was displayed before "安装".
        assertTrue(shown.toString(), shown.stream().anyMatch(a -> a.matches("下载中\\(\\d+%\\)")));
        // A second tap after the download must hand the file to the system installer: a VIEW
        // intent typed as an Android package archive.
        AccountSteps.row(list, "作文字帖").findViewById(R.id.action).performClick();
        Intent install = shadowOf(tools).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Downloading one tool leaves the other row's label untouched.
        assertEquals("下载", action(list, "听写助手"));
    }

    @Test
    public void installedToolsOfferOpenOrUpdate() {
        // Installed before the account starts, so the list sees these packages when it loads; the
        // asserts below tie version 3 to "打开" and version 4 to "更新".
        install("com.mitenia.tools.copybook", 3);
        install("com.mitenia.tools.dictation", 4);
        Host.register("13900000082", "secret1");
        Tab4Fragment me = AccountSteps.meTab(AccountSteps.startAs("13900000082", "secret1"));
        ToolListActivity tools = (ToolListActivity) AccountSteps.openSetting(me, "工具安装");
        RecyclerView list = tools.findViewById(R.id.recyclerView);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2, 10000);
        assertEquals("打开", action(list, "作文字帖"));
        assertEquals("更新", action(list, "听写助手"));
    }

    /**
     * Finds the row by its tool name and returns the current text of its action button.
     */
    private static String action(RecyclerView list, String name) {
        View row = AccountSteps.row(list, name);
        return ((TextView) row.findViewById(R.id.action)).getText().toString();
    }

    /** A tool app already on the phone, as the package installer leaves it. */
    private static void install(String pkname, int versionCode) {
        // Only packageName and versionCode are filled in on the top level, which are the two
        // fields the list's labels are checked against here.
        PackageInfo info = new PackageInfo();
        info.packageName = pkname;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        // The nested ApplicationInfo carries the same package name as the PackageInfo.
        info.applicationInfo.packageName = pkname;
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(info);
    }
}
