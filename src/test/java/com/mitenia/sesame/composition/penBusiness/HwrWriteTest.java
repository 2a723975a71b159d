package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.activity.HwrLessonActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrLessonDetailActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrMainActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrRecordActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrWriteActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrWriteResultActivity;
import com.mitenia.sesame.composition.penBusiness.adapter.HwrDetailAdapter;
import com.mitenia.sesame.composition.penBusiness.data.HwrWordGroupData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HwrWriteTest {
    /** raw pen page of the handwriting book's first page (book 2, pages 133-200) */
    static final int PAGE = 300 + 133;

    /** A lesson's characters written with the pen, each scored by the server; the result screen, the red flowers and the record. */
    @Test
    public void writeLessonScoredRecordedWithFlowers() {
        AFStandInPen pen = HwrSteps.accountWithPen();
        HwrMainActivity hub = HwrSteps.hwrHub();
        HwrLessonActivity lessons = lessons(hub);
        HwrWriteActivity write = writeLessonOne(lessons);
        TextView word = write.findViewById(R.id.word);
        assertEquals("天", word.getText().toString());
        writeTian(pen);
        HwrSteps.tap(write, R.id.commit);
        Host.waitFor(() -> "地".contentEquals(word.getText()), 10000);
        // 地: six strokes in the second cell
        int x = 329;
        HwrSteps.stroke(pen, PAGE, x + 220, 330, x + 330, 330);
        HwrSteps.stroke(pen, PAGE, x + 270, 260, x + 270, 480);
        HwrSteps.stroke(pen, PAGE, x + 220, 500, x + 330, 440);
        HwrSteps.stroke(pen, PAGE, x + 360, 300, x + 480, 300);
        HwrSteps.stroke(pen, PAGE, x + 420, 250, x + 420, 460);
        HwrSteps.stroke(pen, PAGE, x + 380, 280, x + 470, 520);
        HwrSteps.tap(write, R.id.commit);
        Host.waitFor(() -> "人".contentEquals(word.getText()), 10000);
        // 人: a left fall and a right fall in the third cell
        HwrSteps.stroke(pen, PAGE, 2 * x + 350, 260, 2 * x + 240, 500);
        HwrSteps.stroke(pen, PAGE, 2 * x + 340, 360, 2 * x + 480, 500);
        HwrSteps.tap(write, R.id.commit);
        Host.waitFor(() -> org.robolectric.Shadows.shadowOf(write).peekNextStartedActivity() != null, 10000);
        HwrWriteResultActivity result = (HwrWriteResultActivity) Host.next(write);
        TextView desc = result.findViewById(R.id.desc);
        Host.waitFor(() -> desc.getText().toString().startsWith("本次练习平均成绩："), 10000);
        // each write's evaluation, asked for with the session key, is fetched over https
        HwrWordGroupData tian = (HwrWordGroupData) ((HwrDetailAdapter) ((RecyclerView) result.findViewById(R.id.recyclerView)).getAdapter()).getItem(0);
        assertTrue(tian.hwrDataList.get(0).evalResult.startsWith("https://"));

        // back at the hub (its lessons screen returns), the red flowers and points of the practice
        HwrSteps.returnResult(hub, lessons);
        Host.waitFor(() -> "3".contentEquals(((TextView) hub.findViewById(R.id.honghua)).getText()), 10000);
        HwrSteps.tap(hub, R.id.record);
        HwrRecordActivity records = (HwrRecordActivity) Host.next(hub);
        Host.waitFor(() -> HwrSteps.row(records.findViewById(R.id.recyclerView), "第1课 天地人") != null, 10000);
        assertTrue(Host.text(records.getWindow().getDecorView()).contains("累计小红花：3"));
    }

    /** Instant scoring: after the next-word arrow, the next character written in the same cell is scored on its own. */
    @Test
    public void instantScoringScoresNextWordInSameCell() {
        AFStandInPen pen = HwrSteps.accountWithPen();
        HwrMainActivity hub = HwrSteps.hwrHub();
        HwrWriteActivity write = writeLessonOne(lessons(hub));
        TextView word = write.findViewById(R.id.word);
        ViewGroup cover = write.findViewById(R.id.cover);
        writeTian(pen); // scored on its own (instant scoring is on by default)
        Host.waitFor(() -> cover.getChildCount() == 1 && ((TextView) cover.getChildAt(0)).getText().length() > 0, 15000);
        HwrSteps.tap(write, R.id.nextWord);
        assertEquals("地", word.getText().toString());
        // 人 written for 地 in the same first cell: a new character, scored, no old evaluation opened
        HwrSteps.stroke(pen, PAGE, 350, 260, 240, 500);
        HwrSteps.stroke(pen, PAGE, 340, 360, 480, 500);
        Host.waitFor(() -> cover.getChildCount() == 1 && ((TextView) cover.getChildAt(0)).getText().length() > 0, 15000);
        assertNull(org.robolectric.Shadows.shadowOf(write).peekNextStartedActivity());
    }

    /** The lessons of the volume 独体字和简单的合体字, from the hub's lesson button. */
    private static HwrLessonActivity lessons(HwrMainActivity hub) {
        HwrSteps.chooseVolume(hub, "独体字和简单的合体字");
        HwrSteps.tap(hub, R.id.lesson);
        return (HwrLessonActivity) Host.next(hub);
    }

    /** Lesson 1 (天地人) opened from the lessons, once its characters show, and its writing started. */
    private static HwrWriteActivity writeLessonOne(HwrLessonActivity lessons) {
        HwrSteps.tapRow(lessons, R.id.recyclerView, "第1课 天地人");
        HwrLessonDetailActivity lesson = (HwrLessonDetailActivity) Host.next(lessons);
        Host.waitFor(() -> Host.text(lesson.findViewById(R.id.recyclerView)).contains("rén"), 10000);
        HwrSteps.tap(lesson, R.id.startWrite);
        return (HwrWriteActivity) Host.next(lesson);
    }

    /** 天: two across, a left fall and a right fall, in the first cell. */
    private static void writeTian(AFStandInPen pen) {
        HwrSteps.stroke(pen, PAGE, 250, 300, 450, 300);
        HwrSteps.stroke(pen, PAGE, 220, 380, 480, 380);
        HwrSteps.stroke(pen, PAGE, 350, 300, 240, 500);
        HwrSteps.stroke(pen, PAGE, 350, 390, 480, 500);
    }
}
