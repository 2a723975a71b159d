/*
 * Walks a newly registered user through the newcomer task list and checks each task from start to
 * reward. A row first reads 开始任务, its tap leads to the task's screen, doing the task clears it in
 * NewcomerTaskData, and a list opened again reads 领取奖励. Every test registers through HomeSteps
 * before building MainActivity and then uses the shared helpers. tasks opens the list from the
 * main screen's ivTryLesson and waits until row finds the title. row scrolls the list toward a
 * title that is off screen, so a later poll finds it.
 */
package com.mitenia.sesame.composition.homeBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.commentBusiness.NewCommentActivity;
import com.mitenia.sesame.composition.common.WebActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.homeBusiness.activity.CompositionEntryActivity;
import com.mitenia.sesame.composition.homeBusiness.activity.NewcomerTaskActivity;
import com.mitenia.sesame.composition.homeBusiness.adapter.NewcomerTaskAdapter;
import com.mitenia.sesame.composition.homeBusiness.data.NewcomerTaskData;
import com.mitenia.sesame.composition.materialBusiness.Tab3Fragment;
import com.mitenia.sesame.composition.materialBusiness.activity.MaterialDetailActivity;
import com.mitenia.sesame.composition.penBusiness.activity.PenMainActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.PlayerActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.VideoActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeNewcomerTest {
    /**
     * Titles as they appear in each row's title view; row matches them by exact string equality.
     */
    private static final String FAMOUS = "看名师课堂", FANWEN = "阅读范文", COMPOSE = "写一篇作文", NBLESSON = "体验课", SMARTPEN = "智能笔",
            INVITE = "邀请好友";

    @Test
    public void watchingATeacherLessonEarnsTheNewcomerAward() {
        HomeSteps.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewcomerTaskActivity tasks = tasks(main, FAMOUS);
        // The row's navigation label gives the task's state: 开始任务 before it is done, 领取奖励 once it
        // is done and the award waits to be claimed.
        assertEquals("开始任务", text(row(tasks, FAMOUS), R.id.navigation));

        // the task leads to the home page, whose daily lesson is a teacher's lesson
        row(tasks, FAMOUS).performClick();
        MainActivity home = (MainActivity) Host.next(tasks);
        LinearLayout lessons = home.findViewById(R.id.llDailyLesson);
        // The daily lessons arrive asynchronously, so the first one is tapped only after at least
        // one child view exists.
        Host.waitFor(() -> lessons.getChildCount() > 0, 10000);
        lessons.getChildAt(0).performClick();
        assertTrue(Host.next(home) instanceof PlayerActivity);
        // In NewcomerTaskData this task is keyed famous; the wait ends once watching the lesson
        // has made it inactive.
        Host.waitFor(() -> !NewcomerTaskData.isTaskActive("famous"), 10000);

        // A new task list is opened so its rows are built with the changed state rather than read
        // from the list opened earlier.
        NewcomerTaskActivity again = tasks(home, FAMOUS);
        assertEquals("领取奖励", text(row(again, FAMOUS), R.id.navigation));
        // Tapping a row that reads 领取奖励 claims the award: the row's awarded_icon becomes visible
        // and a dialog is left showing.
        row(again, FAMOUS).performClick();
        Host.waitFor(() -> row(again, FAMOUS).findViewById(R.id.awarded_icon).getVisibility() == View.VISIBLE, 10000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readingAModelEssaysCommentAndFinishingACompositionCompleteTheirTasks() {
        HomeSteps.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewcomerTaskActivity tasks = tasks(main, FANWEN);
        assertEquals("开始任务", text(row(tasks, FANWEN), R.id.navigation));

        // the task leads to the model essays; an essay's comment is read
        row(tasks, FANWEN).performClick();
        CompositionEntryActivity entry = (CompositionEntryActivity) Host.next(tasks);
        // The model essays are in the Tab3Fragment of CompositionEntryActivity, and its list is
        // reached through that fragment's view; get() throws if no such fragment is attached.
        RecyclerView essays = entry.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Tab3Fragment)
                .findFirst().get().getView().findViewById(R.id.recycleView);
        // Essays load asynchronously; the adapter must hold more than one item before the first
        // attached child is tapped.
        Host.waitFor(() -> essays.getAdapter().getItemCount() > 1, 10000);
        essays.getChildAt(0).performClick();
        MaterialDetailActivity essay = (MaterialDetailActivity) Host.next(entry);
        // The essay's text must be loaded before its comment button is used.
        Host.waitFor(() -> ((TextView) essay.findViewById(R.id.tvContent)).length() > 0, 10000);
        essay.findViewById(R.id.ivLookComment).performClick();
        NewCommentActivity comment = (NewCommentActivity) Host.next(essay);
        // Opening the essay's comment is what clears the fanwen task; the comment screen must then
        // show 总评：.
        Host.waitFor(() -> !NewcomerTaskData.isTaskActive("fanwen"), 10000);
        assertTrue(Host.text(comment.getWindow().getDecorView()).contains("总评："));

        // Writing a composition for lesson C01S011L01 through HomeSteps completes the 写一篇作文 task;
        // both the reading and writing rows are then expected to read 领取奖励.
        HomeSteps.compose("C01S011L01", "妈妈笑着说：“你真棒！”", true);
        NewcomerTaskActivity again = tasks(main, COMPOSE);
        assertEquals("领取奖励", text(row(again, FANWEN), R.id.navigation));
        assertEquals("领取奖励", text(row(again, COMPOSE), R.id.navigation));
    }

    @Test
    public void theExperienceLessonOpensWithThePickedSampleAndItsCompositionCompletesTheTask() {
        HomeSteps.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewcomerTaskActivity tasks = tasks(main, NBLESSON);
        assertEquals("开始任务", text(row(tasks, NBLESSON), R.id.navigation));

        // the task offers the three samples of the first experience lesson; the last is picked
        row(tasks, NBLESSON).performClick();
        // The sample dialog is taken as the latest dialog, but only once its third option view
        // exists, so an earlier dialog is not mistaken for it.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.llSelect3) != null, 10000);
        Dialog samples = ShadowDialog.getLatestDialog();
        String shown = Host.text(samples.getWindow().getDecorView());
        // The three samples are rated 优秀, 良好 and 一般 in that order; each line is matched together
        // with its trailing newline.
        assertTrue(shown, shown.contains("范文1：我的妈妈·优秀\n") && shown.contains("范文2：我的妈妈·良好\n") && shown.contains("范文3：我的妈妈·一般\n"));
        samples.findViewById(R.id.llSelect3).performClick();
        samples.findViewById(R.id.tvStartExperience).performClick();

        // the lesson opens with that sample (一般: one part of three) and starts free, its title the sample's
        VideoActivity lesson = (VideoActivity) Host.next(tasks);
        // The lesson counts as set up once TcpUtil.sNewcomerLessonMap holds none for lesson
        // C01S011L01.
        Host.waitFor(() -> "none".equals(TcpUtil.sNewcomerLessonMap.get("C01S011L01")), 10000);
        // The picked sample, 一般, has one part of three, so the cached default content has text at
        // index 0 and an empty string at index 1.
        assertTrue(CacheDataManager.getDefaultContentData(lesson, 0, "C01S011L01").length() > 0);
        assertEquals("", CacheDataManager.getDefaultContentData(lesson, 1, "C01S011L01"));
        lesson.findViewById(R.id.ivStartWrite).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.editContent) != null, 10000);
        // The title dialog opened by ivStartWrite comes filled in with the sample's title.
        assertEquals("我的妈妈", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editContent)).getText().toString());

        HomeSteps.compose("C01S011L01", "妈妈笑着说：“你真棒！”", true);
        assertEquals("领取奖励", text(row(tasks(main, NBLESSON), NBLESSON), R.id.navigation));
    }

    @Test
    public void thePenTutorialCompletesItsTaskAndTheInvitationOpensWithTheSession() {
        // register returns the new uid, which the invitation address is expected to carry.
        int uid = HomeSteps.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewcomerTaskActivity tasks = tasks(main, INVITE);
        row(tasks, INVITE).performClick();
        WebActivity web = (WebActivity) Host.next(tasks);
        // The WebView is two levels inside webContain, as the first child of its first child.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(R.id.webContain)).getChildAt(0)).getChildAt(0);
        // The address must end with appin? followed by the uid and the session key from Pref, and
        // must use https.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("appin?uid=" + uid + "&skey=" + Pref.getSkey()));
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://"));

        NewcomerTaskActivity again = tasks(main, SMARTPEN);
        assertEquals("开始任务", text(row(again, SMARTPEN), R.id.navigation));
        row(again, SMARTPEN).performClick();
        PenMainActivity hub = (PenMainActivity) Host.next(again);
        hub.findViewById(R.id.comp_demo).performClick();
        // Host.next consumes the screen that comp_demo started; its result is not used, and the
        // smartpen task is waited on instead.
        Host.next(hub);
        Host.waitFor(() -> !NewcomerTaskData.isTaskActive("smartpen"), 10000);
        assertEquals("领取奖励", text(row(tasks(main, SMARTPEN), SMARTPEN), R.id.navigation));
    }

    /** The newcomer tasks, opened from the main screen, once the row with this title shows. */
    static NewcomerTaskActivity tasks(MainActivity main, String title) {
        // Each call taps ivTryLesson on the given main screen and so opens a new task list; the
        // wait calls row again and again, and each miss scrolls toward the title.
        main.findViewById(R.id.ivTryLesson).performClick();
        NewcomerTaskActivity tasks = (NewcomerTaskActivity) Host.next(main);
        Host.waitFor(() -> row(tasks, title) != null, 10000);
        return tasks;
    }

    /** the task row with this title, or null while it is not on screen (the list is then scrolled to it, as a user does) */
    static View row(NewcomerTaskActivity tasks, String title) {
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        // The title is first looked for among the RecyclerView's attached children only, since
        // only those have views to read.
        for (int i = 0; i < list.getChildCount(); i++)
            if (title.equals(text(list.getChildAt(i), R.id.title))) return list.getChildAt(i);
        // On a miss, the adapter's data is searched and the list is scrolled to each matching
        // index, and null is returned so the caller polls again after layout. For example, a title
        // at data index 7 with five rows attached gives null once, scrolls to 7, and is found on a
        // later call.
        List<NewcomerTaskData> rows = ((NewcomerTaskAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) if (title.equals(rows.get(i).title)) list.scrollToPosition(i);
        return null;
    }

    static String text(View row, int id) {
        // Throws NullPointerException if row is null or has no view with this id, and
        // ClassCastException if that view is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
