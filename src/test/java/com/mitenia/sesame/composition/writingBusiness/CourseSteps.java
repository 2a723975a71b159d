package com.mitenia.sesame.composition.writingBusiness;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.homeBusiness.activity.CompositionEntryActivity;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.writingBusiness.activity.LevelActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.VideoActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteCategoryActivity;
import com.mitenia.standin.PenRoutes;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The steps the course tests share: a pupil's account, the way from the main screen to a lesson, and its dialogs. */
final class CourseSteps {
    private CourseSteps() {
    }

    /** The sounds the app played (voice guides), as the device's media player was given them. */
    static final List<DataSource> played = new ArrayList<>();
    /**
     * Seeded from the clock so that separate runs against the same server register different
     * numbers.
     */
    private static int next = (int) (System.nanoTime() % 1_000_000);
    /** the phone number of the account newPupil made last */
    static String phone;

    /** Registers a new phone account (no credits, no VIP), logs in and opens the main screen. */
    static MainActivity newPupil() {
        // Always 11 digits: ++next % 10_000_000 keeps seven digits and %07d zero-pads them, e.g.
        // next = 42 gives "13970000042".
        String phone = CourseSteps.phone = String.format("1397%07d", ++next % 10_000_000);
        // The list is static and shared by all tests, so it is emptied for each new pupil.
        played.clear();
        // Every source the app sets is recorded and answered with a 3000 ms duration and no
        // preparation delay, so any sound can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        // the device is on Wi-Fi (Robolectric's default network has no type name)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance leaves the type name unset, so it is written in by reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        Host.account(phone, "secret1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** One of the maker's pens, switched on, found by a scan and connected as the pairing screen does it. */
    static AFStandInPen connectPen() {
        App app = ApplicationProvider.getApplicationContext();
        // Location, scan and connect permissions are granted first; the connect call below needs
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        String mac = PenRoutes.KNOWN_PENS.get(1);
        // The name is "AIPEN-" plus the MAC's last five characters without the colon, e.g. a MAC
        // ending "12:34" gives "AIPEN-1234".
        shadowOf(adapter.getRemoteDevice(mac)).setName("AIPEN-" + mac.substring(mac.length() - 5).replace(":", ""));
        AFStandInPen pen = new AFStandInPen(mac);
        pen.advertise();
        PenClientCtrl.getInstance(app).connectBooth(adapter.getRemoteDevice(mac).getName(), mac);
        // The pen may accept only after the app has asked for the connection; the order matters.
        Host.waitFor(pen::isAsked, 10000);
        pen.acceptConnection();
        Host.waitFor(() -> PenClientCtrl.getInstance(app).isBlueboothIsConnected(), 10000);
        return pen;
    }

    /** A stroke of n dots from (x, y) going right and down, on the pen's raw page. */
    static void stroke(AFStandInPen pen, int page, int x, int y, int n) {
        // A stroke is one down, n - 2 moves and one up, 30 right and 15 down per dot: n = 3 gives
        // (x, y), (x+30, y+15), (x+60, y+30).
        pen.down(page, x, y);
        for (int i = 1; i < n - 1; i++) pen.move(page, x + 30 * i, y + 15 * i);
        pen.up(page, x + 30 * (n - 1), y + 15 * (n - 1));
    }

    /** The main screen's write button, then the write tab's button with the given id. */
    static Activity writeTab(MainActivity main, int button) {
        main.findViewById(R.id.rb3).performClick();
        CompositionEntryActivity entry = (CompositionEntryActivity) Host.next(main);
        // The write tab is the entry screen's first fragment.
        Tab2Fragment tab2 = (Tab2Fragment) entry.getSupportFragmentManager().getFragments().get(0);
        tab2.getView().findViewById(button).performClick();
        return Host.next(entry);
    }

    /** The category list; row (0 = 我的妈妈) opens the levels of that sub-category once they are listed. */
    static LevelActivity levels(WriteCategoryActivity cats, int row) {
        // Rows exist only after the list is laid out; getChildAt would be null before shown().
        RecyclerView list = shown(cats.findViewById(R.id.rvRecyclerView));
        list.getChildAt(row).findViewById(R.id.rlLayout).performClick();
        LevelActivity level = (LevelActivity) Host.next(cats);
        shown(level.findViewById(R.id.rv_recyclerview));
        return level;
    }

    /** Taps a level; the screen it opens (the lesson's video screen, unless the lesson must be paid first). */
    static void tapLevel(LevelActivity level, int row) {
        ((RecyclerView) level.findViewById(R.id.rv_recyclerview)).getChildAt(row).performClick();
    }

    static VideoActivity video(Activity from) {
        VideoActivity video = (VideoActivity) Host.next(from);
        RecyclerView list = video.findViewById(R.id.rv_recyclerview);
        // More than 2 rows means the two header rows plus at least one video.
        Host.waitFor(() -> list.getAdapter().getItemCount() > 2, 10000);
        layout(list);
        return video;
    }

    /** Waits until the list has rows and lays it out on a phone-sized screen. */
    static RecyclerView shown(RecyclerView list) {
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        layout(list);
        return list;
    }

    static void layout(View v) {
        // Fixed 1080 × 1920 exact specs, so the rows get a real size without a window.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** 开始写作 on a new lesson: names the composition in the title dialog; the outline screen opens. */
    static Activity startWriting(VideoActivity video, String title) {
        video.findViewById(R.id.ivStartWrite).performClick();
        // dialog() also waits for the loading dialogs to close, so the title field is typed into
        // the real dialog.
        Dialog named = dialog(video, R.id.editContent);
        ((EditText) named.findViewById(R.id.editContent)).setText(title);
        named.findViewById(R.id.tvConfirm).performClick();
        Host.waitFor(() -> shadowOf(video).peekNextStartedActivity() != null, 10000);
        return Host.next(video);
    }

    /** The text of the last toast shown (the app's toasts carry their text in a custom view), or "". */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // "" when no toast was shown or when the toast has no custom view.
        return t == null || t.getView() == null ? "" : ((TextView) t.getView().findViewById(R.id.content_textview)).getText().toString();
    }

    /** Waits until a's loading dialogs are closed and a dialog holding the view id shows; returns it. */
    static Dialog dialog(Activity a, int id) {
        // A loading dialog of a that is still showing means the wanted dialog may be replaced, so
        // it must be gone first.
        Host.waitFor(() -> find(a, id) != null && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof LoadingDialog && d.isShowing() && owner(d) == a), 10000);
        return find(a, id);
    }

    private static Dialog find(Activity a, int id) {
        Dialog found = null;
        // The last matching dialog in the list wins, so the most recent one is returned.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && owner(d) == a && d.findViewById(id) != null) found = d;
        return found;
    }

    private static Context owner(Dialog d) {
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }
}
