package com.mitenia.sesame.composition.writingBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.activity.VipActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.LevelActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.VideoActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteCategoryActivity;
import com.mitenia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Creating a composition task on a paid level: lesson credits are billing. */
@RunWith(RobolectricTestRunner.class)
public class CourseTaskTest {
    @Test
    public void paidLevelTakesALessonCredit() {
        // Index 0 is the first category. Its level 0 is free, and levels 1 and 2 need a credit.
        LevelActivity level = CourseSteps.levels((WriteCategoryActivity) CourseSteps.writeTab(CourseSteps.newPupil(), R.id.ivWriteArticle), 0);

        // a new account has no credits: the balance shows 0 and creating the task asks for a recharge
        CourseSteps.tapLevel(level, 1);
        assertEquals("基础课时：0\nVIP课时：0", confirmBalance(level));
        Dialog recharge = CourseSteps.dialog(level, R.id.tvConfirm);
        assertTrue(Host.text(recharge.getWindow().getDecorView()).contains("课时不足请充值\n立即充值"));
        recharge.findViewById(R.id.tvConfirm).performClick();
        // get, not peek, takes this intent off the queue, so the wait at the later peek sees only
        // the lesson started after the credit.
        assertEquals(VipActivity.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());

        // one credit granted by the billing side: the task is created and its lesson opens
        StandInServer server = Host.network();
        // The credit is granted on the server. Tapping the level again reads the balance afresh,
        // so the next dialog shows 1.
        server.grantCredits(server.uidOf(CourseSteps.phone), 1);
        CourseSteps.tapLevel(level, 1);
        assertEquals("基础课时：1\nVIP课时：0", confirmBalance(level));
        // Creating the task is a network round trip, so the lesson starts some time after the
        // dialog is confirmed.
        Host.waitFor(() -> shadowOf(level).peekNextStartedActivity() != null, 10000);
        Bundle lesson = shadowOf(level).peekNextStartedActivity().getBundleExtra("intent_extra_bundle");
        assertTrue(lesson.getInt("intent_extra_task_id") > 0);
        // Level index 1 maps to the one-based lesson id L02.
        assertEquals("C01S011L02", lesson.getString("extra_level_id"));
        CourseSteps.video(level);

        // the credit is used up: the balance shows none left and the next paid level is refused again
        CourseSteps.tapLevel(level, 2);
        // The dialog appears before the refusal, and it shows the balance after the credit was
        // spent.
        assertEquals("基础课时：0\nVIP课时：0", confirmBalance(level));
        assertTrue(Host.text(CourseSteps.dialog(level, R.id.tvConfirm).getWindow().getDecorView()).contains("课时不足请充值"));
    }

    /** A composition VIP unlocks the paid levels: the lesson opens at once and its task is made without a credit. */
    @Test
    public void vipOpensPaidLevels() {
        MainActivity main = CourseSteps.newPupil();
        StandInServer server = Host.network();
        server.grantVip(server.uidOf(CourseSteps.phone), "vip");
        LevelActivity level = CourseSteps.levels((WriteCategoryActivity) CourseSteps.writeTab(main, R.id.ivWriteArticle), 0);
        CourseSteps.tapLevel(level, 1);
        // Task id 0: for a VIP, no task exists yet when the lesson opens. Unlike the credit path,
        // the balance is asked for only at ivStartWrite.
        assertEquals(0, shadowOf(level).peekNextStartedActivity().getBundleExtra("intent_extra_bundle").getInt("intent_extra_task_id"));
        VideoActivity video = CourseSteps.video(level);
        video.findViewById(R.id.ivStartWrite).performClick();
        assertEquals("基础课时：0\nVIP课时：40", confirmBalance(video));
        // The writing dialog, found by editContent, opens only after the balance dialog has been
        // confirmed.
        CourseSteps.dialog(video, R.id.editContent);
    }

    /** Waits for the balance dialog, returns its two lines and confirms it. */
    private static String confirmBalance(Activity level) {
        Dialog balance = CourseSteps.dialog(level, R.id.title1);
        String text = ((TextView) balance.findViewById(R.id.title1)).getText() + "\n"
                + ((TextView) balance.findViewById(R.id.title2)).getText();
        // Confirming moves the flow on: it creates the task, or it opens the recharge dialog.
        balance.findViewById(R.id.tvConfirm).performClick();
        return text;
    }
}
