/*
 * These tests show locked lessons being opened in two ways, each on a new account with a connected
 * pen. In the first, lesson 1 of "常用独体字" is written, and its 3 flowers then unlock lesson 2
 * through the dialog that startWrite raises. In the second, the server grants the handwriting VIP
 * before the hub opens, and the hub must record it in Pref before a lesson of the other volume is
 * started. Screens come from Host.next, and results reach the hub through HwrSteps.returnResult.
 */
package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.penBusiness.activity.HwrLessonActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrLessonDetailActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrMainActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrWriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Locked lessons: red flowers earned by practice unlock one; the handwriting VIP opens all. */
@RunWith(RobolectricTestRunner.class)
public class HwrUnlockTest {
    @Test
    public void flowersEarnedUnlockALesson() {
        // The pen returned here draws every character in this test.
        AFStandInPen pen = HwrSteps.accountWithPen();
        HwrMainActivity hub = HwrSteps.hwrHub();
        HwrSteps.chooseVolume(hub, "常用独体字");
        HwrSteps.tap(hub, R.id.lesson);
        HwrLessonActivity lessons = (HwrLessonActivity) Host.next(hub);
        HwrSteps.tapRow(lessons, R.id.recyclerView, "第1课 大小");
        HwrLessonDetailActivity open = (HwrLessonDetailActivity) Host.next(lessons);
        // Waits for the pinyin "xiǎo", so that the characters are shown before writing starts.
        Host.waitFor(() -> Host.text(open.findViewById(R.id.recyclerView)).contains("xiǎo"), 10000);
        HwrSteps.tap(open, R.id.startWrite);
        HwrWriteActivity write = (HwrWriteActivity) Host.next(open);
        TextView word = write.findViewById(R.id.word);
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 220, 330, 480, 330); // 大
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 350, 250, 230, 510);
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 350, 340, 490, 510);
        HwrSteps.tap(write, R.id.commit);
        // Committing 大 moves the screen on to 小, the lesson's next character.
        Host.waitFor(() -> "小".contentEquals(word.getText()), 10000);
        // Adding 329 to each x writes in the second cell.
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 329 + 350, 250, 329 + 350, 510); // 小
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 329 + 280, 330, 329 + 240, 450);
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 329 + 420, 330, 329 + 470, 450);
        HwrSteps.tap(write, R.id.commit);
        // Waits only until the result screen has been started; the test goes on from the lessons
        // screen, which is still open.
        Host.waitFor(() -> org.robolectric.Shadows.shadowOf(write).peekNextStartedActivity() != null, 10000);

        // Lesson 2 is opened from the same lessons screen as lesson 1.
        HwrSteps.tapRow(lessons, R.id.recyclerView, "第2课 日月");
        HwrLessonDetailActivity locked = (HwrLessonDetailActivity) Host.next(lessons);
        Host.waitFor(() -> Host.text(locked.findViewById(R.id.recyclerView)).contains("yuè"), 10000);
        HwrSteps.tap(locked, R.id.startWrite);
        // On a locked lesson, startWrite opens a dialog instead of the write screen; its text must
        // show the 3 flowers earned.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前剩余3朵"), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.unlock).performClick();
        // The toast confirms the unlock before startWrite is tapped again.
        Host.waitFor(() -> "课程解锁成功".equals(HwrSteps.toast()), 10000);
        HwrSteps.tap(locked, R.id.startWrite);
        assertTrue(Host.next(locked) instanceof HwrWriteActivity);
        // the flowers were spent: one left
        HwrSteps.returnResult(hub, lessons);
        // 3 flowers before the unlock and 1 after, so unlocking lesson 2 cost 2.
        Host.waitFor(() -> "1".contentEquals(((TextView) hub.findViewById(R.id.honghua)).getText()), 10000);
    }

    @Test
    public void handwritingVipOpensLockedLessons() {
        HwrSteps.accountWithPen();
        // The VIP is granted on the server before the hub is built, so the hub sees it when it
        // loads.
        Host.network().grantVip(Pref.getUid(), "vip2");
        HwrMainActivity hub = HwrSteps.hwrHub(); // the main screen reads the account's orders
        // Waits until the VIP reaches Pref; choosing the volume before that could still show
        // locked lessons.
        Host.waitFor(Pref::isHwrVip, 10000);
        HwrSteps.chooseVolume(hub, "独体字和简单的合体字");
        HwrSteps.tap(hub, R.id.lesson);
        HwrLessonActivity lessons = (HwrLessonActivity) Host.next(hub);
        HwrSteps.tapRow(lessons, R.id.recyclerView, "第3课 口耳目");
        HwrLessonDetailActivity lesson = (HwrLessonDetailActivity) Host.next(lessons);
        Host.waitFor(() -> Host.text(lesson.findViewById(R.id.recyclerView)).contains("ěr"), 10000);
        HwrSteps.tap(lesson, R.id.startWrite);
        // With the VIP, startWrite goes straight to the write screen without an unlock dialog.
        assertTrue(Host.next(lesson) instanceof HwrWriteActivity);
    }
}
