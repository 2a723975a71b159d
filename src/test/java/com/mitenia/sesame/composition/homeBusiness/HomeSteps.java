package com.mitenia.sesame.composition.homeBusiness;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.writingBusiness.data.NetTaskIdData;
import com.sup.itg.netlib.ItgNetSend;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Steps of the home and materials tests: a registered (not guest) account and its compositions, made through the app's TcpUtil, and a user's gestures. */
public final class HomeSteps {
    /**
     * The counter starts from the clock so that reruns against the same server pick numbers not
     * used before. Each register() call increments it, so numbers never repeat within a run.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1_000_000));

    private HomeSteps() {
    }

    /** Registers a new phone account with its SMS code, logs in with it and waits for the login; returns its uid. */
    public static int register() {
        // The 8 digits after "137" make an 11-digit phone number. For example, a counter value of
        // 123457 gives "13700123457". The modulo keeps large values to 8 digits.
        return Host.account(String.format("137%08d", next.incrementAndGet() % 100_000_000), "secret1");
    }

    /** Writes a composition of one part at a level with the app's TcpUtil, finished ("end") or not; returns its tid. */
    public static int compose(String levelId, String text, boolean finish) {
        List<Message> replies = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles msg once handleMessage returns, so the list keeps a copy
                // rather than msg itself.
                replies.add(Message.obtain(msg));
            }
        };
        TcpUtil.createTask(levelId, h);
        // Each TcpUtil call answers once on h. The reply count therefore marks how many steps are
        // done, and reply 0 carries the new tid.
        Host.waitFor(() -> replies.size() == 1, 10000);
        int tid = ((NetTaskIdData) replies.get(0).obj).getTid();
        // The text goes into the JSON as it is, so it must hold no quote or backslash.
        TcpUtil.commitCompositionContent("{\"tid\":" + tid + ",\"part\":1,\"content\":\"" + text + "\"}", 0, h);
        Host.waitFor(() -> replies.size() == 2, 10000);
        if (finish) {
            TcpUtil.updateCompositionTaskStatus(tid, "end", h);
            Host.waitFor(() -> replies.size() == 3, 10000);
        }
        return tid;
    }

    /** Waits until the app's HTTP calls have all been answered and their answers handled. */
    public static void httpDone() {
        // This waits for the network client's dispatcher to have no running calls. Their callbacks
        // may still be queued on the main looper, so the looper is idled next.
        Host.waitFor(() -> ItgNetSend.itg().client().dispatcher().runningCallsCount() == 0, 10000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's last toast (CToast), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.content_textview)).getText().toString();
    }

    /** Drags a pull-to-refresh layout down (or up, to load more) by a finger, as a user pulls it. */
    public static void pull(View layout, boolean down) {
        // Ten moves of 60 px take the finger 600 px from the middle: down for a refresh, up to
        // load more.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f, step = down ? 60 : -60;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The moves are 10 ms apart, and the finger lifts at t+120, after the last move at t+100.
        for (int i = 1; i <= 10; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + step * 10, 0));
    }
}
