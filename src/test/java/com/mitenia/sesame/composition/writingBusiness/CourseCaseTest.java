/*
 * Tests the model-case screen reached from the first part of a composition being written, which
 * CourseWriteTest.firstPart sets up. The first test reads the two model-case tabs and switches
 * between them. It then opens a writing guide whose voice must reach the media player, which
 * CourseSteps records in played. The second test builds the case screen without making it visible,
 * so its content has not loaded yet. It checks that tapping the title lists the parts only after
 * that content has come.
 */
package com.mitenia.sesame.composition.writingBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.activity.CaseActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

/** The model cases of the part being written, and their writing guides. */
@RunWith(RobolectricTestRunner.class)
public class CourseCaseTest {
    @Test
    public void modelCasesOfThePart() {
        WriteActivity write = CourseWriteTest.firstPart("我的妈妈", "眼睛");
        write.findViewById(R.id.tvWatchCase).performClick();
        CaseActivity cases = (CaseActivity) Host.next(write);
        TextView content = cases.findViewById(R.id.tvCaseContent);
        // The case text fills in later, so without this wait of up to 10 s the assertions below
        // would see an empty view.
        Host.waitFor(() -> content.getText().length() > 0, 10000);
        assertEquals("第1部分：开头", ((TextView) cases.findViewById(R.id.title)).getText().toString());
        TabLayout tabs = cases.findViewById(R.id.tlTabLayout);
        assertEquals("范例1", tabs.getTabAt(0).getText().toString());
        assertEquals(2, tabs.getTabCount());
        assertEquals("《我的妈妈》", ((TextView) cases.findViewById(R.id.tvCaseCompositionTitle)).getText().toString());
        // The content keeps its two leading full-width spaces as the paragraph indent, so they are
        // part of the expected text.
        assertEquals("　　说起我的妈妈，我总有说不完的话。", content.getText().toString());

        // the second case is the sibling sub-category's model composition
        tabs.getTabAt(1).select();
        assertEquals("《我的老师》", ((TextView) cases.findViewById(R.id.tvCaseCompositionTitle)).getText().toString());
        assertEquals("范文《我的老师》的开头", ((TextView) cases.findViewById(R.id.tvTip)).getText().toString());

        // a writing guide of the part is asked for, shown and spoken
        RecyclerView guides = CourseSteps.shown(cases.findViewById(R.id.rvGRecyclerView));
        // Two guides are expected, and each is followed by a newline in the joined text.
        assertEquals("点明题目\n交代人物\n", Host.text(guides));
        guides.getChildAt(0).performClick();
        Dialog guide = CourseSteps.dialog(cases, R.id.tv_write_ask);
        assertTrue(Host.text(guide.getWindow().getDecorView()).startsWith("点明题目要怎么写？\n开头一两句话就写出题目里的人或事。"));
        // This passes only if the guide's audio source was handed to the media player and so
        // recorded in CourseSteps.played.
        assertTrue(CourseSteps.played.contains(DataSource.toDataSource("http://tts.speech-host.example/ogg/boy/G11.ogg")));
    }

    /** The title, tapped before the cases have come, opens nothing; once they have come it lists the parts. */
    @Test
    public void titleTappedBeforeTheCasesCome() {
        WriteActivity write = CourseWriteTest.firstPart("我的妈妈", "眼睛");
        write.findViewById(R.id.tvWatchCase).performClick();
        // The controller is kept so the screen can be made visible later, after the early tap on
        // the title.
        ActivityController<CaseActivity> shown = Robolectric.buildActivity(CaseActivity.class, shadowOf(write).getNextStartedActivity()).create().start().resume();
        CaseActivity cases = shown.get();
        // the content request is still pending (the main looper has not run since it was sent)
        cases.findViewById(R.id.title).performClick();
        Application app = ApplicationProvider.getApplicationContext();
        // No popup window was recorded, so the early tap opened nothing.
        assertNull(shadowOf(app).getLatestPopupWindow());
        // Making the screen visible and then waiting lets the pending content arrive. 结尾 in the
        // popup shows that the parts list reaches the ending.
        shown.visible();
        Host.waitFor(() -> ((TextView) cases.findViewById(R.id.tvCaseContent)).length() > 0, 10000);
        cases.findViewById(R.id.title).performClick();
        Host.waitFor(() -> Host.text(shadowOf(app).getLatestPopupWindow().getContentView()).contains("结尾"), 5000);
    }
}
