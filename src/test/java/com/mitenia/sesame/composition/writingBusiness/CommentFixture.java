package com.mitenia.sesame.composition.writingBusiness;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.ParseUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.writingBusiness.activity.PreviewActivity;
import com.mitenia.sesame.composition.writingBusiness.data.NetTaskIdData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starting states for the part-4 tests, made through the app's own TcpUtil calls: a registered
 * student (guests are sent to registration by these screens) and a written composition, committed
 * part by part the way the writing screens commit it.
 */
public final class CommentFixture {
    /**
     * This is the level code that also appears in SENDVALUE's third part.
     */
    public static final String LEVEL = "C01S011L01";
    /**
     * Three "_" parts (category, sub-category, level), each written as "code|name".
     */
    public static final String SENDVALUE = "C01|写人_S011|我的妈妈_C01S011L01|入门";
    /**
     * The parts are split on "|". Their 1-based positions match part_id_array "1|2|3" in extras().
     */
    public static final String PARTS = "开头|中间|结尾";
    /**
     * Added to the clock so two accounts made in the same microsecond still differ.
     */
    private static int phones;

    /** The last reply of each message code sent to {@link #HANDLER}. */
    public static final Map<Integer, Object> REPLIES = new HashMap<>();
    public static final Handler HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the latest payload of each code is kept; a later reply with the same code
            // replaces it.
            REPLIES.put(msg.what, msg.obj);
        }
    };

    private CommentFixture() {
    }

    /** Registers and logs in a new phone account; returns its uid. */
    public static int student() {
        // Time in microseconds plus the counter, taken mod 10^8, gives "139" and eight digits: an
        // 11-digit number.
        Host.account(String.format("139%08d", (System.nanoTime() / 1000 + phones++) % 100000000), "secret1");
        // what the user allowed the app when it asked
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // the device plays the audio the screens stream (guide and comment voices)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        return Pref.getUid();
    }

    public static int uid() {
        return Pref.getUid();
    }

    public static String skey() {
        return Pref.getSkey();
    }

    /**
     * Host.waitFor with the main looper's clock kept at the pace of real time: the app reads the looper's
     * clock for its 10 s TCP timeout, which Host.waitFor's fixed 100 ms steps can reach in about a real
     * second while the stand-in answers slowly on a busy machine.
     */
    public static void waitFor(BooleanSupplier cond, long timeoutMs) {
        long start = System.nanoTime(), last = start;
        while (!cond.getAsBoolean()) {
            // The timeout counts real time, not the looper's clock.
            if (System.nanoTime() - start > timeoutMs * 1_000_000) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.nanoTime();
            // The looper advances by the real milliseconds that passed, at least 1, so it always
            // moves forward.
            shadowOf(Looper.getMainLooper()).idleFor(Math.max(1, (now - last) / 1_000_000), TimeUnit.MILLISECONDS);
            last = now;
        }
    }

    /** Sends one request and waits for the reply code; returns its payload. */
    public static Object await(int what, Runnable request) {
        // Cleared first so a stale reply with the same code cannot satisfy this request.
        REPLIES.clear();
        request.run();
        // A -10000 reply also ends the wait, and is reported as an error.
        waitFor(() -> REPLIES.containsKey(what) || REPLIES.containsKey(-10000), 10000);
        if (!REPLIES.containsKey(what)) throw new AssertionError("error reply: " + REPLIES.get(-10000));
        return REPLIES.get(what);
    }

    /** A composition at the first level with its plan and the given parts committed; returns its tid. */
    public static int composition(String... parts) throws Exception {
        NetTaskIdData task = (NetTaskIdData) await(10007, () -> TcpUtil.createTask(LEVEL, HANDLER));
        int tid = task.getTid();
        JSONArray plan = new JSONArray();
        String[] names = PARTS.split("\\|");
        for (int i = 0; i < names.length; i++)
            plan.put(new JSONObject().put("partName", names[i]).put("index", i + 1).put("value", new JSONArray()));
        await(10023, () -> TcpUtil.updateWritePlan(plan, tid, HANDLER));
        for (int i = 0; i < parts.length; i++) commit(tid, i, parts[i]);
        return tid;
    }

    /** Commits the text of a part (0-based) and refreshes the cached task, as the writing screen does. */
    public static void commit(int tid, int part, String text) {
        // The part is 0-based here but 1-based in the JSON.
        await(10015, () -> TcpUtil.commitCompositionContent(ParseUtil.getJson(tid, part + 1, text, SENDVALUE), part, HANDLER));
        await(10016, () -> TcpUtil.getCompositionTaskInfo(tid, true, true, HANDLER));
    }

    /** The whole-composition screen as the comment screen opens it after "写完了" asked for the overall comment. */
    public static PreviewActivity finished(int tid) {
        await(10011, () -> TcpUtil.getGeneralComment(tid, HANDLER));
        Bundle b = extras(tid, 0);
        b.putBoolean("complete_composition", true);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PreviewActivity.class).putExtra("intent_extra_bundle", b);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) preview.findViewById(R.id.etContent)).length() > 0, 10000);
        return preview;
    }

    /** Taps the confirm button of the app's latest two-button dialog; returns the dialog's text. */
    public static String confirm() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The text is read before the tap, which may close the dialog.
        String text = Host.text(d.getWindow().getDecorView());
        d.findViewById(R.id.tvConfirm).performClick();
        return text;
    }

    /** Taps the row of a list that shows the given text. */
    public static void tapRow(RecyclerView list, String text) {
        waitFor(() -> row(list, text) != null, 10000);
        // The row is looked up again because the list may have been laid out anew after the wait.
        row(list, text).performClick();
    }

    /** The row showing the text, the list laid out whole (rows below the small default screen are not). */
    public static View row(RecyclerView list, String text) {
        // The width is at least 320 px even when the list has never been laid out. Heights up to
        // 4000 let rows below the default screen be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 320), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++)
            if (Host.text(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** The text of the latest CToast. */
    public static String toast() {
        // With no toast the result is an empty string, not a null dereference.
        if (ShadowToast.getLatestToast() == null) return "";
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_textview)).getText().toString();
    }

    /** The extras the writing screen hands to the next screen of a composition at a part. */
    public static Bundle extras(int tid, int part) {
        Bundle b = new Bundle();
        b.putString("extra_composition_title", "我的妈妈");
        b.putString("intent_extra_sendvalue", SENDVALUE);
        b.putInt("intent_extra_task_id", tid);
        b.putInt("part_position", part);
        // part must be 0, 1 or 2, the indexes of PARTS.
        b.putString("part_name", PARTS.split("\\|")[part]);
        b.putString("part_name_array", PARTS);
        b.putString("part_id_array", "1|2|3");
        return b;
    }
}
