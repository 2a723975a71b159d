/*
 * Follows the write tab's synchronous-composition button for a new pupil. The grade tabs load and
 * the first grade's units are listed. The free unit opens its video lesson. A paid unit shows the
 * lesson-credit balance and then the top-up prompt.
 */
package com.mitenia.sesame.composition.writingBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.activity.AssignCompositionSyncExerciseActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Synchronous textbook compositions: a grade's units, each a lesson like the course's levels. */
@RunWith(RobolectricTestRunner.class)
public class CourseSyncTest {
    @Test
    public void gradeUnitsOpenTheirLessons() {
        AssignCompositionSyncExerciseActivity sync = (AssignCompositionSyncExerciseActivity)
                CourseSteps.writeTab(CourseSteps.newPupil(), R.id.ivSynchronousComposition);
        TabLayout grades = sync.findViewById(R.id.tabLayout);
        // There must be exactly two grade tabs, and the test waits up to 10 s for them before
        // reading their titles.
        Host.waitFor(() -> grades.getTabCount() == 2, 10000);
        assertEquals("三年级", grades.getTabAt(0).getText().toString());
        assertEquals("四年级", grades.getTabAt(1).getText().toString());
        RecyclerView units = CourseSteps.shown(sync.findViewById(R.id.viewPager).findViewById(R.id.recyclerView));
        // The units list is laid out again on every poll, because its rows can change after the
        // first layout that shown did.
        Host.waitFor(() -> {
            CourseSteps.layout(units);
            return Host.text(units).startsWith("入门\n写200到400字\n进阶\n写400到800字");
        }, 10000);

        // the free unit opens its lesson
        units.getChildAt(0).performClick();
        // The lesson's extras are read by peeking, before CourseSteps.video takes the started
        // screen.
        Bundle lesson = shadowOf(sync).peekNextStartedActivity().getBundleExtra("intent_extra_bundle");
        // The first unit must hand this exact send value to the lesson it opens.
        assertEquals("C51|同步作文_G003|三年级_C51G003L01|入门", lesson.getString("intent_extra_sendvalue"));
        VideoActivity video = CourseSteps.video(sync);
        assertTrue(Host.text(video.getWindow().getDecorView()).contains("课程视频\n三年级·入门"));

        // a paid unit needs a lesson credit that a new account does not have
        units.getChildAt(1).performClick();
        Dialog balance = CourseSteps.dialog(sync, R.id.title1);
        assertEquals("基础课时：0", ((TextView) balance.findViewById(R.id.title1)).getText().toString());
        // Confirming with no credit leads to a second dialog that asks for a top-up.
        balance.findViewById(R.id.tvConfirm).performClick();
        assertTrue(Host.text(CourseSteps.dialog(sync, R.id.tvConfirm).getWindow().getDecorView()).contains("课时不足请充值"));
    }
}
