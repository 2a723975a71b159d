/*
 * Robolectric tests of the teacher's side of watching assigned exercises: a sentence exercise, a
 * paragraph of a synchronous textbook unit, and a handwriting lesson. Each test prepares a class,
 * an exercise and the student's answers through ClassFlow, opens the room as the first phone
 * number, then moves from screen to screen by clicking rows found by their text and casting what
 * Host.next returns to the screen expected next. Stars are changed in the latest dialog and
 * confirmed by the "修改成功" (changed successfully) toast. Another screen is then checked to show the
 * new value. Results that come from the network are polled for with Host.waitFor.
 */
package com.mitenia.sesame.composition.classBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.ClassExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.ClassHwrExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.ShowHwrExerciseStudentDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.ShowTongbuDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.ShowXieJuExerciseStudentDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentCommitXieJuDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.TongbuExersiceTeacherDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.WatchAssignActivity;
import com.mitenia.sesame.composition.classBusiness.frg.StudentQuestionFragment;
import com.mitenia.sesame.composition.classBusiness.frg.StudentTaskFragment;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.myBusiness.activity.ClassDetailActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HanziEvaluateActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrWriteResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ClassWatchTest {
    /** The teacher watches who has done an exercise, reads a student's answers and changes their stars. */
    @Test
    public void watchAndRate() {
        // The final 2 is the question count, as the student test shows with "第1/2题". That is why
        // two answers are sent on the next line.
        ClassFlow.Assigned a = ClassFlow.assign("13966660001", "13966660002", "六年四班", "第一课", "比喻", 2);
        // Answering before the teacher opens the room makes the exercise row read "已提交1/1", one of
        // one student submitted.
        ClassFlow.answer(a.exercise, "弯弯的月亮像一只小船挂在天上。", "雪花飘下来了。");
        ClassFlow.login("13966660001");
        // ClassExerciseActivity reads the room name and id from these extras; the id must be the
        // one assign returned, or another room's exercises are listed.
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ClassExerciseActivity.class)
                .putExtra("roomname", "第一课").putExtra("roomid", a.roomid);
        // setup() takes the activity through create, start and resume, so its list is bound before
        // rows are looked up.
        ClassExerciseActivity room = Robolectric.buildActivity(ClassExerciseActivity.class, open).setup().get();
        RecyclerView exercises = room.findViewById(R.id.recyclerView);
        ClassFlow.row(exercises, "已提交1/1").performClick();
        // The cast requires the screen opened by the click to be the watch screen; any other
        // screen fails the test here.
        WatchAssignActivity watch = (WatchAssignActivity) Host.next(room);

        // who has done it
        RecyclerView students = ClassFlow.list(watch, StudentTaskFragment.class);
        // "已完成" (done) marks the one student who answered; clicking it opens that student's
        // answers.
        ClassFlow.row(students, "已完成").performClick();
        StudentCommitXieJuDetailActivity answers = (StudentCommitXieJuDetailActivity) Host.next(watch);
        RecyclerView rows = answers.findViewById(R.id.recyclerView);
        // Called only to check that the first answer is listed; its return value is not used.
        ClassFlow.row(rows, "弯弯的月亮像一只小船挂在天上。");
        // The sentence starts with three stars. A delta of 0 makes this an exact match.
        assertEquals(3f, ((BaseRatingBar) ClassFlow.child(rows, R.id.rating)).getRating(), 0f);
        // Tapping the rating area opens the stars dialog, which getLatestDialog then picks up.
        ClassFlow.child(rows, R.id.flRating).performClick();
        Dialog stars = ShadowDialog.getLatestDialog();
        ((BaseRatingBar) stars.findViewById(R.id.rating)).setRating(2);
        stars.findViewById(R.id.tvConfirm).performClick();
        // The server's answer arrives later, so the toast is polled for instead of read at once.
        Host.waitFor(() -> ClassFlow.toast().equals("修改成功"), 10000);

        // each question with every student's answer
        ((ViewPager) watch.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView questions = ClassFlow.list(watch, StudentQuestionFragment.class);
        // "已提交1人" reads one person submitted.
        ClassFlow.row(questions, "已提交1人").performClick();
        ShowXieJuExerciseStudentDetailActivity question = (ShowXieJuExerciseStudentDetailActivity) Host.next(watch);
        RecyclerView all = question.findViewById(R.id.recyclerView);
        ClassFlow.row(all, "弯弯的月亮像一只小船挂在天上。");
        // The question screen is a different screen from the one where the stars were changed, yet
        // it shows the 2 set there.
        assertEquals(2f, ((BaseRatingBar) ClassFlow.child(all, R.id.rating)).getRating(), 0f);
    }

    /** For a synchronous unit the teacher reads one student's reviewed paragraph and gives it more stars. */
    @Test
    public void watchSyncUnit() {
        // G3U2 and the topic choose the textbook unit that the student's paragraph is written for.
        ClassFlow.Assigned a = ClassFlow.assignSync("13966660011", "13966660012", "三年三班", "同步课", "G3U2", "按顺序写景物");
        String text = "秋天到了，校园里真美。走进校门，先看到一排高大的银杏树，叶子黄了。";
        // A one-element array lets the handler's lambda set a flag that the test can read.
        boolean[] sent = new boolean[1];
        // The paragraph is sent straight through TcpUtil, skipping the student's screens. The
        // handler runs on the main looper and counts a message whose what is 10015 as sent.
        TcpUtil.commitTongbuContent(a.exercise.ecid, a.exercise.v2, text, 60, 1, new Handler(Looper.getMainLooper(), m -> sent[0] = m.what == 10015));
        // Opening the room before the paragraph is stored would show nothing submitted.
        Host.waitFor(() -> sent[0], 10000);

        ClassFlow.main("13966660011");
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ClassExerciseActivity.class)
                .putExtra("roomname", "同步课").putExtra("roomid", a.roomid);
        ClassExerciseActivity room = Robolectric.buildActivity(ClassExerciseActivity.class, open).setup().get();
        ClassFlow.row(room.findViewById(R.id.recyclerView), "已提交1/1").performClick();
        WatchAssignActivity watch = (WatchAssignActivity) Host.next(room);
        ((ViewPager) watch.findViewById(R.id.viewpager)).setCurrentItem(1);
        ClassFlow.row(ClassFlow.list(watch, StudentQuestionFragment.class), "已提交1人").performClick();
        ShowTongbuDetailActivity question = (ShowTongbuDetailActivity) Host.next(watch);
        // The detail button of the only student's row opens that student's paragraph.
        ClassFlow.child(question.findViewById(R.id.recyclerView), R.id.detail).performClick();
        TongbuExersiceTeacherDetailActivity detail = (TongbuExersiceTeacherDetailActivity) Host.next(question);
        // The paragraph loads after the screen opens, so the check waits for its text.
        Host.waitFor(() -> Host.text(detail.findViewById(R.id.etContent)).contains("走进校门"), 10000);
        BaseRatingBar rating = detail.findViewById(R.id.rating);
        assertEquals(1f, rating.getRating(), 0f); // 34 of the 100 characters asked for

        // Tapping the bottom bar opens the stars dialog.
        detail.findViewById(R.id.bottomBg).performClick();
        Dialog stars = ShadowDialog.getLatestDialog();
        ((BaseRatingBar) stars.findViewById(R.id.rating)).setRating(4);
        stars.findViewById(R.id.tvConfirm).performClick();
        Host.waitFor(() -> ClassFlow.toast().equals("修改成功"), 10000);
        // The same rating bar is read again: after the toast it must show 4, so the screen updates
        // in place.
        assertEquals(4f, rating.getRating(), 0f);
    }

    /** For a handwriting exercise the teacher opens a character: each student's score and writes, and one write's evaluation. */
    @Test
    public void watchHandwriting() {
        ClassFlow.Assigned a = ClassFlow.assignHwr("13966660021", "13966660022", "一年五班", "第1课 天地人");
        // Eight "x,y,n" entries separated by "|"; the same text is written once whole and once
        // shortened.
        String tian = "250,300,0|450,300,2|220,380,0|480,380,2|350,300,0|240,500,2|350,380,0|470,500,2";
        ClassFlow.writeCharacter(a.exercise, "天", tian);
        // Cutting at the last "|350,380" drops the last two entries, "350,380,0" and "470,500,2",
        // and keeps the first six.
        ClassFlow.writeCharacter(a.exercise, "天", tian.substring(0, tian.lastIndexOf("|350,380"))); // a stroke left out

        ClassDetailActivity detail = ClassFlow.classDetail(ClassFlow.main("13966660021"), "一年五班");
        // "写字练习" (writing practice) is the class's handwriting entry.
        ClassFlow.row(detail.findViewById(R.id.recyclerView), "写字练习").performClick();
        ClassHwrExerciseActivity room = (ClassHwrExerciseActivity) Host.next(detail);
        ClassFlow.row(room.findViewById(R.id.recyclerView), "第1课 天地人").performClick();
        WatchAssignActivity watch = (WatchAssignActivity) Host.next(room);
        ((ViewPager) watch.findViewById(R.id.viewpager)).setCurrentItem(1);
        ClassFlow.row(ClassFlow.list(watch, StudentQuestionFragment.class), "已提交1人").performClick();
        ShowHwrExerciseStudentDetailActivity character = (ShowHwrExerciseStudentDetailActivity) Host.next(watch);
        RecyclerView writes = character.findViewById(R.id.recyclerView);
        // "书写2次" (written twice) counts the two writeCharacter calls above.
        ClassFlow.row(writes, "书写2次");
        // a changed row is bound to a new holder, so the last write's score is looked up each time
        Supplier<CharSequence> last = () -> ((TextView) ClassFlow.row(writes, 2).findViewById(R.id.score)).getText();
        // Row 2 shows "--" until the writes' scores arrive; the poll ends when a real score
        // replaces it.
        Host.waitFor(() -> !"--".contentEquals(last.get()), 10000); // the writes' strokes and scores, fetched
        // Row 0 gives the answer's score as "成绩：N分" (score: N points); N must equal the score of
        // the last write, which lacks a stroke.
        assertTrue(Host.text(ClassFlow.row(writes, 0)).contains("成绩：" + last.get() + "分")); // the answer is its last write
        // Row 1 is the first write, the one with every stroke.
        ClassFlow.row(writes, 1).performClick();
        HanziEvaluateActivity eval = (HanziEvaluateActivity) Host.next(character);
        // The evaluation is fetched, so the check waits until the overall score is filled in.
        Host.waitFor(() -> ((TextView) eval.findViewById(R.id.overallScore)).getText().length() > 0, 10000);

        // the student's answer record (one character of three): its character and score
        ((ViewPager) watch.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Only one of the three characters was written, so the student's row reads "未完成" (not
        // done).
        ClassFlow.row(ClassFlow.list(watch, StudentTaskFragment.class), "未完成").performClick();
        HwrWriteResultActivity record = (HwrWriteResultActivity) Host.next(watch);
        // With one character scored, "本次练习平均成绩" (average score of this practice) equals that
        // character's score, which is the last write's.
        Host.waitFor(() -> Host.text(record.findViewById(R.id.desc)).contains("本次练习平均成绩：" + last.get()), 10000);
        ClassFlow.row(record.findViewById(R.id.recyclerView), "天");
    }
}
