/*
 * Robolectric tests of the profile screen reached from the me tab. Each test launches the app as a
 * saved phone or WeChat user through AccountSteps, edits rows through the app's dialogs, popups
 * and result activities, then launches again to see what the server kept. The server's records
 * (SMS codes, uids by phone or unionid) check binding and merging. The private helpers open the
 * profile, tap a row by its name, type into the latest input dialog, read a row's item from the
 * adapter, and write the picture the camera and crop apps would write.
 */
package com.mitenia.sesame.composition.myBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.activity.BindPhoneActivity;
import com.mitenia.sesame.composition.myBusiness.activity.PersonActivity;
import com.mitenia.sesame.composition.myBusiness.adapter.PersonInfoAdapter;
import com.mitenia.sesame.composition.wxapi.ShareUtis;
import com.mitenia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
    @Test
    public void nameGradeRoleAndPortraitAreSaved() throws Exception {
        StandInServer server = Host.network();
        server.createOrg("ORG-7788", "实验小学");
        // The uid returned by registration is used at the end to check the portrait address.
        int uid = Host.register("13900000031", "secret1");
        PersonActivity person = openPerson(AccountSteps.startAs("13900000031", "secret1"));
        // The 账号 row shows the phone number the account was registered with.
        assertEquals("13900000031", row(person, "账号"));

        tap(person, "昵称");
        inputDialog("小明");
        Host.waitFor(() -> "小明".equals(row(person, "昵称")), 10000);
        tap(person, "年级");
        // Item position 2 is the third entry of the grade list, which the test expects to be 三年级.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        Host.waitFor(() -> "三年级".equals(row(person, "年级")), 10000);
        tap(person, "我的身份");
        // The identity choice is a popup window, not a dialog, so it is read as the last view
        // added to the activity's window manager.
        View pop = AccountSteps.lastWindow(person);
        pop.findViewById(R.id.tvTeacher).performClick();
        pop.findViewById(R.id.tvConfirm).performClick();
        // Choosing teacher and confirming opens the organisation code dialog; the code created
        // above ties the account to 实验小学.
        inputDialog("ORG-7788");
        Host.waitFor(() -> "老师".equals(row(person, "我的身份")), 10000);

        tap(person, "头像");
        // Item 0 of the portrait chooser starts the camera path, which the next lines follow.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // the camera app, then the crop app, each write the picture where the intent asks
        Intent camera = shadowOf(person).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT holds the Uri the activity wants written, and picture puts a PNG there
        // before the camera result is delivered.
        picture(person, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
        // After the camera result the activity starts a crop for result with the standard crop
        // action.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        picture(person, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);

        // A fresh launch as the same user shows what was saved rather than the first screen's
        // local state.
        PersonActivity again = openPerson(AccountSteps.startAs("13900000031", "secret1"));
        Host.waitFor(() -> "小明".equals(row(again, "昵称")), 10000);
        assertEquals("三年级", row(again, "年级"));
        assertEquals("老师", row(again, "我的身份"));
        // The organisation row begins with the organisation's name followed by an opening
        // parenthesis.
        assertTrue(row(again, "所属机构").startsWith("实验小学("));
        // The portrait address ends with the account's uid and .png, so the uploaded picture
        // belongs to this account.
        assertEquals("http://app.example/portrait/" + uid + ".png", item(again, "头像").pic);
    }

    @Test
    public void phoneIsBoundAndWeChatUnbound() {
        StandInServer server = Host.network();
        AccountSteps.weChatUser("wx-unionid-32");
        PersonActivity person = openPerson(AccountSteps.startAsWeChat("wx-unionid-32"));
        // A WeChat-only account has no phone, so its phone row reads 未绑定 once the profile has
        // loaded.
        Host.waitFor(() -> "未绑定".equals(row(person, "手机号")), 10000);
        tap(person, "手机号");
        // The intent is kept so that the bind result can be handed back to PersonActivity later.
        Intent bindIntent = shadowOf(person).getNextStartedActivityForResult().intent;
        BindPhoneActivity bind = (BindPhoneActivity) AccountSteps.next(person);
        ((EditText) bind.findViewById(R.id.ed_phone_num)).setText("13900000032");
        // Tapping the code timer makes the server send an SMS code, and the test reads the
        // server's latest code for that number.
        assertEquals("请在手机上查看验证码", AccountSteps.tapForToast(bind.findViewById(R.id.tv_code_timer)));
        ((EditText) bind.findViewById(R.id.ed_code)).setText(server.lastSmsCode("13900000032"));
        ((EditText) bind.findViewById(R.id.ed_phone_pwd)).setText("secret1");
        assertEquals("手机号已绑定成功", AccountSteps.tapForToast(bind.findViewById(R.id.bt_register)));
        // Binding finishes with RESULT_OK on the bind screen; receiveResult passes that result to
        // PersonActivity as the framework would.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(person).receiveResult(bindIntent, Activity.RESULT_OK, null);
        // The row then shows the bound number inside full-width parentheses.
        Host.waitFor(() -> "已绑定（13900000032）".equals(row(person, "手机号")), 10000);

        // the same account by its phone: the WeChat row, unbound on request
        PersonActivity byPhone = openPerson(AccountSteps.startAs("13900000032", "secret1"));
        Host.waitFor(() -> row(byPhone, "微信号") != null && row(byPhone, "微信号").startsWith("已绑定"), 10000);
        tap(byPhone, "微信号");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> "未绑定".equals(row(byPhone, "微信号")), 10000);
        // Once unbound, the server's uidOf gives 0 for the unionid.
        assertEquals(0, server.uidOf("wx-unionid-32"));

        // binding WeChat again needs the WeChat app, which this phone does not have
        tap(byPhone, "微信号");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test device has no WeChat app, so confirming the bind leaves the row as it was.
        assertFalse(ShareUtis.isWeChatAppInstalled(byPhone));
        assertEquals("未绑定", row(byPhone, "微信号"));
    }

    @Test
    public void wrongOrganisationCodeKeepsTheStudentRole() {
        Host.register("13900000033", "secret1");
        PersonActivity person = openPerson(AccountSteps.startAs("13900000033", "secret1"));
        // Waiting for both the role and the account row makes sure the profile has loaded before
        // the role is changed.
        Host.waitFor(() -> "学生".equals(row(person, "我的身份")) && "13900000033".equals(row(person, "账号")), 10000);
        tap(person, "我的身份");
        View pop = AccountSteps.lastWindow(person);
        pop.findViewById(R.id.tvTeacher).performClick();
        pop.findViewById(R.id.tvConfirm).performClick();
        inputDialog("NO-SUCH-ORG");

        // A fresh launch shows the saved role: it is still 学生, and there is no 所属机构 row, so item
        // returns null.
        PersonActivity again = openPerson(AccountSteps.startAs("13900000033", "secret1"));
        Host.waitFor(() -> "13900000033".equals(row(again, "账号")), 10000);
        assertEquals("学生", row(again, "我的身份"));
        assertNull(item(again, "所属机构"));
    }

    @Test
    public void nicknameChangesAgainAfterTheOrganisationCodeDialog() {
        Host.register("13900000035", "secret1");
        PersonActivity person = openPerson(AccountSteps.startAs("13900000035", "secret1"));
        Host.waitFor(() -> "13900000035".equals(row(person, "账号")), 10000);
        tap(person, "昵称");
        inputDialog("小明");
        Host.waitFor(() -> "小明".equals(row(person, "昵称")), 10000);
        tap(person, "我的身份");
        View pop = AccountSteps.lastWindow(person);
        pop.findViewById(R.id.tvTeacher).performClick();
        pop.findViewById(R.id.tvConfirm).performClick();
        inputDialog("NO-SUCH-ORG");

        // After the failed organisation code dialog, a nickname tap must still open a new input
        // dialog, because inputDialog fills the latest one.
        tap(person, "昵称");
        inputDialog("小刚");
        Host.waitFor(() -> "小刚".equals(row(person, "昵称")), 10000);
    }

    @Test
    public void bindingRefusesAWrongCodeAndAsksBeforeTakingOverAnAccount() {
        StandInServer server = Host.network();
        Host.register("13900000034", "secret1");
        AccountSteps.weChatUser("wx-unionid-34");
        PersonActivity person = openPerson(AccountSteps.startAsWeChat("wx-unionid-34"));
        Host.waitFor(() -> "未绑定".equals(row(person, "手机号")), 10000);
        tap(person, "手机号");
        BindPhoneActivity bind = (BindPhoneActivity) AccountSteps.next(person);
        ((EditText) bind.findViewById(R.id.ed_phone_num)).setText("13900000034");
        assertEquals("请在手机上查看验证码", AccountSteps.tapForToast(bind.findViewById(R.id.tv_code_timer)));
        String code = server.lastSmsCode("13900000034");
        ((EditText) bind.findViewById(R.id.ed_code)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) bind.findViewById(R.id.ed_phone_pwd)).setText("secret1");
        assertEquals("验证码错误", AccountSteps.tapForToast(bind.findViewById(R.id.bt_register)));

        // the phone has its own account: the app offers the forced bind, which merges it into this one
        ((EditText) bind.findViewById(R.id.ed_code)).setText(code);
        // The correct code now meets a phone that has its own account, and the screen shows
        // switch1 instead of binding.
        bind.findViewById(R.id.bt_register).performClick();
        Host.waitFor(() -> bind.findViewById(R.id.switch1).getVisibility() == View.VISIBLE, 10000);
        assertTrue(Host.text(AccountSteps.dialog()).contains("待绑定手机账号已存在"));
        // Before the forced bind, the phone and the WeChat login belong to different uids.
        assertNotEquals(server.uidOf("wx-unionid-34"), server.uidOf("13900000034"));
        // Turning switch1 on and submitting again merges the accounts, after which both map to one
        // uid.
        bind.findViewById(R.id.switch1).performClick();
        assertEquals("手机号已绑定成功", AccountSteps.tapForToast(bind.findViewById(R.id.bt_register)));
        assertEquals(server.uidOf("wx-unionid-34"), server.uidOf("13900000034"));
    }

    private static PersonActivity openPerson(MainActivity main) {
        Tab4Fragment me = AccountSteps.meTab(main);
        // The me tab's user name fills in once login has finished; waiting for it keeps the 个人信息
        // row from being tapped too early.
        Host.waitFor(() -> ((TextView) me.getView().findViewById(R.id.tvUserName)).length() > 0, 10000);
        AccountSteps.tapRow(me.getView().findViewById(R.id.functionRecyclerView), "个人信息");
        return (PersonActivity) Host.next(main);
    }

    private static void tap(PersonActivity person, String name) {
        AccountSteps.tapRow(person.findViewById(R.id.infoRecyclerView), name);
    }

    /** Types into the open input dialog (nickname, organisation code) and submits it. */
    private static void inputDialog(String text) {
        // ShadowDialog gives the dialog shown last, which is the input dialog the preceding tap
        // opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.editContent)).setText(text);
        dialog.findViewById(R.id.tvConfirm).performClick();
    }

    /**
     * Reads the adapter's data rather than views, so rows outside the laid-out area are found too;
     * it returns null when no item has this name.
     */
    private static PersonInfoAdapter.PersonItemData item(PersonActivity person, String name) {
        RecyclerView list = person.findViewById(R.id.infoRecyclerView);
        for (PersonInfoAdapter.PersonItemData d : ((PersonInfoAdapter) list.getAdapter()).getData())
            if (name.equals(d.name)) return d;
        return null;
    }

    private static String row(PersonActivity person, String name) {
        PersonInfoAdapter.PersonItemData d = item(person, name);
        return d == null ? null : d.content;
    }

    /** What the camera and crop apps do: a picture written where the intent's EXTRA_OUTPUT points (file_paths.xml roots). */
    private static void picture(Activity a, Uri to) throws Exception {
        // A file Uri names the path itself. A content Uri's path, such as
        // /external_files/crop.png, loses that prefix and resolves under the app's external files
        // directory as crop.png.
        File file = "file".equals(to.getScheme()) ? new File(to.getPath())
                : new File(a.getExternalFilesDir(null), to.getPath().replaceFirst("^/external_files/", ""));
        // A 320 by 240 bitmap of one colour gives the app a real PNG to read back.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 90, out);
        }
    }
}
