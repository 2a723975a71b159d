/*
 * Drives a paragraph-writing exercise from end to end under Robolectric, and checks how a
 * paragraph comment builds its marked copy. The first test uses ClassFlow to set up a teacher, a
 * student, a class, a room and a pushed exercise. It then plays the student writing and submitting
 * the first part. After that it logs in as the teacher and follows the submission from the room's
 * list to the student's page, then to the per-part page. The second test parses a fixed JSON reply
 * and uses no screens at all.
 */
package com.mitenia.sesame.composition.classBusiness;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.ClassExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.CompositionExecriceResultActivity;
import com.mitenia.sesame.composition.classBusiness.act.ShowXieDuanExerciseStudentDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentCommitXieDuanDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentWriteParagraphActivity;
import com.mitenia.sesame.composition.classBusiness.act.WatchAssignActivity;
import com.mitenia.sesame.composition.classBusiness.data.CompositionParagraphResultData;
import com.mitenia.sesame.composition.classBusiness.frg.StudentQuestionFragment;
import com.mitenia.sesame.composition.classBusiness.frg.StudentTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassParagraphTest {
    /** The teacher pushes a paragraph exercise, the student writes and submits it, the teacher sees it done. */
    @Test
    public void writeParagraph() {
        // Returns the assignment's ids; its roomid is later handed to the teacher's room screen.
        ClassFlow.Assigned a = ClassFlow.assignParagraph("13978780001", "13978780002", "五年一班", "写段课", "我的妈妈", "入门");
        StudentExerciseActivity exercises = ClassFlow.studentRoom(a, "写段课");
        ClassFlow.row(exercises.findViewById(R.id.recyclerView), "我的妈妈").performClick();
        StudentWriteParagraphActivity write = (StudentWriteParagraphActivity) Host.next(exercises);
        // Waits until the screen shows the first part's header, so the answer is typed only after
        // the exercise has loaded.
        Host.waitFor(() -> Host.text(write.findViewById(R.id.name)).contains("第1部分-开头"), 10000);
        ((TextView) write.findViewById(R.id.sentenceContent)).setText("说起我的妈妈，我总有说不完的话。");
        write.findViewById(R.id.firstCommit).performClick();
        CompositionExecriceResultActivity result = (CompositionExecriceResultActivity) ClassFlow.next(write);
        result.findViewById(R.id.ivCommitSentence).performClick();
        // Waiting for the result screen to close keeps the student's submission ahead of the
        // switch to the teacher's login.
        Host.waitFor(result::isFinishing, 10000);

        ClassFlow.login("13978780001");
        // The room screen is built straight from an intent that carries the room's name and id,
        // instead of being reached through the class screens.
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ClassExerciseActivity.class)
                .putExtra("roomname", "写段课").putExtra("roomid", a.roomid);
        ClassExerciseActivity room = Robolectric.buildActivity(ClassExerciseActivity.class, open).setup().get();
        // One student joined and that student submitted, so the row reads one of one.
        ClassFlow.row(room.findViewById(R.id.recyclerView), "已提交1/1").performClick();
        WatchAssignActivity watch = (WatchAssignActivity) Host.next(room);
        // This is the student tab's list, where the single student's row is marked as done.
        ClassFlow.row(ClassFlow.list(watch, StudentTaskFragment.class), "已完成").performClick();
        // the student's page: the part's text
        StudentCommitXieDuanDetailActivity mine = (StudentCommitXieDuanDetailActivity) Host.next(watch);
        Host.waitFor(() -> Host.text(mine.findViewById(R.id.etContent)).contains("说起我的妈妈"), 10000);
        // the exercise's part, loaded by its level id, with every student's text
        ((ViewPager) watch.findViewById(R.id.viewpager)).setCurrentItem(1);
        ClassFlow.row(ClassFlow.list(watch, StudentQuestionFragment.class), "已提交1人").performClick();
        ShowXieDuanExerciseStudentDetailActivity part = (ShowXieDuanExerciseStudentDetailActivity) Host.next(watch);
        // Finding a row with the student's text shows the submitted paragraph reached the part
        // page.
        ClassFlow.row(part.findViewById(R.id.recyclerView), "说起我的妈妈");
    }

    /** A comment's marked copy of a paragraph of three lines starts each line with one indent. */
    @Test
    public void markedCopyIndentsEachLine() {
        // The input has three lines split by newline characters, with one good-word mark over its
        // first two characters.
        CompositionParagraphResultData data = CompositionParagraphResultData.parse("{\"inputText\":\"春天来了。\\n花开了。\\n草绿了。\","
                + "\"ncourse-list\":{\"detail\":[{\"zname\":\"开头\",\"flag\":\"好词\",\"labelA\":[{\"begin\":0,\"end\":2,\"text\":\"春天\"}]}]}}");
        // Each of the three lines gains a leading pair of full-width spaces. Only the plain text
        // is compared here, not the marks.
        assertEquals("　　春天来了。\n　　花开了。\n　　草绿了。", data.paragraphCommentLight.get(0).ssb.toString());
    }
}
