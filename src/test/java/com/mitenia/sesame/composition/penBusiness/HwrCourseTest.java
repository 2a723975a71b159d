/*
 * Walks the handwriting course hub: with no volume yet it prompts for one, the chosen volume is
 * returned to the hub, and a lesson's characters are listed. Starting to write a locked lesson
 * shows an unlock dialog asking for two red flowers while the new user has none, and unlocking
 * then fails with a toast.
 */
package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.activity.HwrBookletActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrLessonActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrLessonDetailActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HwrCourseTest {
    /** Hub -> choose a textbook volume -> its lessons -> a locked lesson's characters; unlocking needs red flowers the new user lacks. */
    @Test
    public void chooseVolumeOpenLessonsLockedNeedsFlowers() {
        HwrSteps.account();
        HwrMainActivity hub = HwrSteps.hwrHub();
        TextView booklet = hub.findViewById(R.id.bookletName);
        // A new user has no volume, so the hub asks for one.
        Host.waitFor(() -> "请选择教材".contentEquals(booklet.getText()), 10000);
        HwrSteps.tap(hub, R.id.lesson);
        HwrBookletActivity volumes = (HwrBookletActivity) Host.next(hub);
        HwrSteps.tapRow(volumes, R.id.recyclerView, "独体字和简单的合体字");
        HwrSteps.tap(volumes, R.id.confirm);
        Host.waitFor(volumes::isFinishing, 10000);
        // The volume screen's result must be handed back by hand under Robolectric before the hub
        // label updates to "一年级上册".
        HwrSteps.returnResult(hub, volumes);
        assertEquals("一年级上册", booklet.getText().toString());

        // The same lesson button now opens the lesson list of the chosen volume rather than the
        // volume picker.
        HwrSteps.tap(hub, R.id.lesson);
        HwrLessonActivity lessons = (HwrLessonActivity) Host.next(hub);
        HwrSteps.tapRow(lessons, R.id.recyclerView, "第3课 口耳目");
        HwrLessonDetailActivity lesson = (HwrLessonDetailActivity) Host.next(lessons);
        // Pinyin "ěr" in the list shows the lesson's characters have loaded.
        Host.waitFor(() -> Host.text(lesson.findViewById(R.id.recyclerView)).contains("ěr"), 10000);
        HwrSteps.tap(lesson, R.id.startWrite);
        // The unlock dialog is polled until it shows a balance of zero flowers.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前剩余0朵"), 10000);
        String dialog = Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.contains("需要消耗2朵小红花"));
        ShadowDialog.getLatestDialog().findViewById(R.id.unlock).performClick();
        // With zero flowers against a cost of two, unlocking fails.
        Host.waitFor(() -> "课程解锁失败".equals(HwrSteps.toast()), 10000);
    }
}
