package com.mitenia.sesame.composition.homeBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.homeBusiness.activity.NewcomerTaskActivity;
import com.mitenia.sesame.composition.homeBusiness.data.NewcomerTaskData;
import com.mitenia.sesame.composition.writingBusiness.activity.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeNewcomerTest {
    private static final String FAMOUS = "看名师课堂";

    @Test
    public void watchingATeacherLessonEarnsTheNewcomerAward() {
        HomeSteps.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivTryLesson).performClick();
        NewcomerTaskActivity tasks = (NewcomerTaskActivity) Host.next(main);
        Host.waitFor(() -> row(tasks, FAMOUS) != null, 10000);
        assertEquals("开始任务", text(row(tasks, FAMOUS), R.id.navigation));

        // the task leads to the home page, whose daily lesson is a teacher's lesson
        row(tasks, FAMOUS).performClick();
        MainActivity home = (MainActivity) Host.next(tasks);
        LinearLayout lessons = home.findViewById(R.id.llDailyLesson);
        Host.waitFor(() -> lessons.getChildCount() > 0, 10000);
        lessons.getChildAt(0).performClick();
        assertTrue(Host.next(home) instanceof PlayerActivity);
        Host.waitFor(() -> !NewcomerTaskData.isTaskActive("famous"), 10000);

        home.findViewById(R.id.ivTryLesson).performClick();
        NewcomerTaskActivity again = (NewcomerTaskActivity) Host.next(home);
        Host.waitFor(() -> row(again, FAMOUS) != null, 10000);
        assertEquals("领取奖励", text(row(again, FAMOUS), R.id.navigation));
        row(again, FAMOUS).performClick();
        Host.waitFor(() -> row(again, FAMOUS).findViewById(R.id.awarded_icon).getVisibility() == View.VISIBLE, 10000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** the task row with this title, or null */
    static View row(NewcomerTaskActivity tasks, String title) {
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++)
            if (title.equals(text(list.getChildAt(i), R.id.title))) return list.getChildAt(i);
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
