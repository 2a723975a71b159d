package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.galvero.pen.AFStandInPen;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.helper.HcStandInPen;
import com.lanritix.blepen.helper.StrokeManager;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.penBusiness.activity.PenCalibrationActivity;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.standin.PenRoutes;
import com.valtator.aipen.sdk.NQPenSDK;
import com.valtator.aipen.sdk.NQPenSDKStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How PenClientCtrl turns each pen's dots into app book dots (book, page, place, type) for the screen that listens. */
@RunWith(RobolectricTestRunner.class)
public class PenDotRulesTest {
    private final List<DotData> got = new ArrayList<>();

    @Before
    public void listen() {
        PenClientCtrl.getInstance(ApplicationProvider.getApplicationContext()).registerOnReceiverDotListener(got::add);
    }

    private static String dot(DotData d) {
        return d.book_no + "/" + d.page + " " + d.X + "," + d.Y + " " + d.type;
    }

    /** AF pen book 2 (raw pages 301-600): its page bands are the app's books, each from page 1; other books are dropped; the pen's calibration is applied. */
    @Test
    public void afBookTwoPagesAreTheAppBooks() {
        AFStandInPen pen = PenSteps.pen(PenRoutes.KNOWN_PENS.get(1));
        pen.acceptConnection();
        int[] raw = {301, 350, 351, 401, 433, 501, 533, 600, 1, 601};
        for (int page : raw) pen.up(page, 100, 200);
        Host.waitFor(() -> got.size() == 8, 5000);
        List<String> books = new ArrayList<>();
        for (DotData d : got) books.add(d.book_no + "/" + d.page);
        assertEquals(List.of("1001/1", "1001/50", "1002/1", "1003/1", "1006/1", "1004/1", "1005/1", "1005/68"), books);
        assertEquals(3596, got.get(0).book_width);
        assertEquals(4961, got.get(0).book_height);

        Pref.setPenName("AIPEN-0002");
        Pref.setPenBiasX("AIPEN-0002", 12);
        Pref.setPenBiasY("AIPEN-0002", -8);
        got.clear();
        pen.down(301, 100, 200);
        Host.waitFor(() -> got.size() == 1, 5000);
        PenCalibrationActivity.sIsCalibration = true; // while calibrating, the raw place
        pen.up(301, 100, 200);
        Host.waitFor(() -> got.size() == 2, 5000);
        PenCalibrationActivity.sIsCalibration = false;
        assertEquals("1001/1 88,208 1", dot(got.get(0)));
        assertEquals("1001/1 100,200 2", dot(got.get(1)));
    }

    /** NQ USB pen: book 4 pages 1-50 are the handwriting book, scaled from A4 into the book's size; its down and move dots are the app's "on paper" type. */
    @Test
    public void nqPenDotsAreHandwritingBookDots() {
        NQPenSDK nq = NQPenSDK.getInstance();
        // A4 at 600 dpi is 4961 x 7016 dots; y counts from the bottom of the page
        nq.receiveDataListener.receiveData(NQPenSDKStandIn.dotPacket(0, 4961 / 2, 7016 - 1000, 3));
        nq.receiveDataListener.receiveData(NQPenSDKStandIn.dotPacket(1, 4961 / 2 + 10, 7016 - 1000, 3));
        nq.receiveDataListener.receiveData(NQPenSDKStandIn.dotPacket(2, 0, 0, 3));
        nq.receiveDataListener.receiveData(NQPenSDKStandIn.dotPacket(0, 100, 100, 60)); // outside pages 1-50
        Host.waitFor(() -> got.size() == 3, 5000);
        assertEquals("1006/3 1797,707 1", dot(got.get(0)));
        assertEquals("1006/3 1804,707 1", dot(got.get(1)));
        assertEquals("1006/3 1804,707 2", dot(got.get(2)));
    }

    /** NQ pen: a move that comes right after offline data ended with a pen up still goes out, and so does its pen up. */
    @Test
    public void nqPenMoveAfterOfflinePenUp() {
        NQPenSDK nq = NQPenSDK.getInstance();
        byte[] offlineUp = NQPenSDKStandIn.dotPacket(2, 0, 0, 3);
        offlineUp[0] = 2; // an offline record
        nq.receiveDataListener.receiveData(offlineUp);
        nq.receiveDataListener.receiveData(NQPenSDKStandIn.dotPacket(1, 4961 / 2, 7016 - 1000, 3));
        nq.receiveDataListener.receiveData(NQPenSDKStandIn.dotPacket(2, 0, 0, 3));
        Host.waitFor(() -> got.size() == 2, 5000);
        assertEquals(List.of("1006/3 1797,707 1", "1006/3 1797,707 2"), List.of(dot(got.get(0)), dot(got.get(1))));
    }

    /** HC pen: every point is the handwriting book at 25 book units per pen unit; each point goes out when the next comes, the last as pen up. */
    @Test
    public void hcPenPointsGoOutOneBehind() {
        HcStandInPen pen = new HcStandInPen("C0:00:00:00:00:01");
        pen.down(1);
        pen.move(320, 640, 300);
        pen.move(352, 672, 300);
        pen.move(384, 704, 300);
        pen.up();
        assertHcStroke();
    }

    /** HC pen: two point frames that come in one notification both go out. */
    @Test
    public void hcPenFramesInOneNotificationAllGoOut() {
        HcStandInPen pen = new HcStandInPen("C0:00:00:00:00:01");
        pen.down(1);
        pen.move(320, 640, 300);
        byte[] first = HcStandInPen.moveFrame(352, 672, 300), second = HcStandInPen.moveFrame(384, 704, 300);
        byte[] both = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        HcBle.getInstance().parseBlePenData("C0:00:00:00:00:01", both);
        pen.up();
        assertHcStroke();
    }

    /** HC pen: a reply frame (cmd 02) between points adds no point. */
    @Test
    public void hcPenReplyBetweenPointsAddsNoPoint() {
        HcStandInPen pen = new HcStandInPen("C0:00:00:00:00:01");
        pen.down(1);
        pen.move(320, 640, 300);
        pen.move(352, 672, 300);
        HcBle.getInstance().parseBlePenData("C0:00:00:00:00:01", new byte[]{(byte) 0xA5, 0, 0x02, 0, 0x0A});
        pen.move(384, 704, 300);
        pen.up();
        assertHcStroke();
    }

    /** HC pen with stroke saving on: saveToLocal writes the strokes written, into the device's dated folder, and reports done. */
    @Test
    public void hcPenStrokesAreSavedToLocal() throws Exception {
        HcBle.getInstance().getParameterConfig().setSaveStrokeData(true);
        HcStandInPen pen = new HcStandInPen("C0:00:00:00:00:01");
        pen.down(1);
        pen.move(320, 640, 300);
        pen.move(352, 672, 300);
        pen.up();
        HcBle.getInstance().getParameterConfig().setSaveStrokeData(false);
        List<Boolean> done = new ArrayList<>();
        StrokeManager.getInstance().saveToLocal("HC-SAVE", done::add);
        Host.waitFor(() -> done.size() == 1, 5000);
        File[] dirs = new File(StrokeManager.getInstance().getRootFilePath("HC-SAVE")).listFiles();
        String saved = Files.readString(dirs[0].listFiles()[0].toPath());
        assertTrue(saved, saved.contains("\"xy-dot-array\":[{"));
    }

    /** The HC stroke of the three points above, once its pen up came: each point one behind, the last as pen up. */
    private void assertHcStroke() {
        Host.waitFor(() -> got.size() > 0 && got.get(got.size() - 1).type == 2, 5000);
        List<String> dots = new ArrayList<>();
        for (DotData d : got) dots.add(dot(d));
        assertEquals(List.of("1006/1 476,952 1", "1006/1 523,1000 1", "1006/1 571,1047 1", "1006/1 571,1047 2"), dots);
    }
}
