/*
 * Walks a newly registered pupil from the main screen's write tab through the categories, the
 * levels of 我的妈妈 and the first level's video screen into the player, using the steps in
 * CourseSteps. A second test checks that the video list's two header rows come back as the views
 * already attached rather than new ones. A third test logs in as a guest and expects the write
 * button to send the user to registration.
 */
package com.mitenia.sesame.composition.writingBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.view.AutoPlayNextVideo;
import com.mitenia.sesame.composition.faceBusiness.activity.RegisterActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.LevelActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.PlayerActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.VideoActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Learning a lesson: categories, the levels of a sub-category, the lesson's teaching videos. */
@RunWith(RobolectricTestRunner.class)
public class CourseLearnTest {
    @Test
    public void categoryLevelsAndTeachingVideo() {
        MainActivity main = CourseSteps.newPupil();
        WriteCategoryActivity cats = (WriteCategoryActivity) CourseSteps.writeTab(main, R.id.ivWriteArticle);
        // Row 0 is the 我的妈妈 sub-category, and levels returns once that sub-category's level list
        // has rows and is laid out.
        LevelActivity level = CourseSteps.levels(cats, 0);
        String catText = Host.text(cats.getWindow().getDecorView());
        // Each expected block must appear with exactly this order and these line breaks in the
        // screen's text.
        assertTrue(catText, catText.contains("写人\n记事\n写景\n同步作文") && catText.contains("我的妈妈\n学写《我的妈妈》"));
        String levels = Host.text(level.getWindow().getDecorView());
        assertTrue(levels, levels.contains("入门\n我的妈妈·入门\n写200到400字\n进阶\n我的妈妈·进阶"));

        CourseSteps.tapLevel(level, 0);
        VideoActivity video = CourseSteps.video(level);
        assertTrue(Host.text(video.getWindow().getDecorView()).contains("写200字以上\n课程视频\n我的妈妈·入门"));

        RecyclerView videos = video.findViewById(R.id.rv_recyclerview);
        // Rows 0 and 1 of this list are headers, as the next test shows, so child 2 is the first
        // video.
        videos.getChildAt(2).performClick();
        // The intent is peeked, which leaves it in place for Host.next, so its extras can still be
        // checked afterwards.
        Intent play = shadowOf(video).peekNextStartedActivity();
        PlayerActivity player = (PlayerActivity) Host.next(video);
        TextView tile = player.findViewById(R.id.tv1);
        Host.waitFor(() -> tile.getText().length() > 0, 10000);
        assertEquals("我的妈妈·入门", tile.getText().toString());
        // Worked through: list row 2 minus the two header rows gives position 0 in the intent.
        assertEquals(0, play.getIntExtra("position", -1));
        AutoPlayNextVideo view = player.findViewById(R.id.videoView);
        // The player's current data source must be the lesson's video file.
        assertEquals("http://app.example/zuowen/demo/xiezuo.mp4", view.jzDataSource.getCurrentUrl().toString());
    }

    /** A header row of the video screen that the list builds again gets its own header view back. */
    @Test
    public void videoHeaderRowBuiltAgain() {
        LevelActivity level = CourseSteps.levels((WriteCategoryActivity) CourseSteps.writeTab(CourseSteps.newPupil(), R.id.ivWriteArticle), 0);
        CourseSteps.tapLevel(level, 0);
        RecyclerView videos = CourseSteps.video(level).findViewById(R.id.rv_recyclerview);
        RecyclerView.Adapter adapter = videos.getAdapter();
        for (int row = 0; row < 2; row++) {
            // For each header row, creating a view holder of that row's type must return the view
            // already attached at that row.
            assertSame(videos.getChildAt(row), adapter.onCreateViewHolder(videos, adapter.getItemViewType(row)).itemView);
        }
    }

    /** A guest must register before the composition course opens. */
    @Test
    public void guestIsSentToRegister() {
        // logged in as a guest, as the login screen's guest button does
        Host.network();
        // No phone number or password, together with the guest login mode, puts the app in the
        // same state that the guest button does.
        Host.login(null, null);
        Pref.setLoginMode("guest");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb3).performClick();
        // The write button must start the registration screen instead of the composition entry.
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
