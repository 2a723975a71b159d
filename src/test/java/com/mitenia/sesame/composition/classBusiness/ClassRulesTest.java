/*
 * Checks the server's rules on classes and exercises through the real screens under Robolectric.
 * The first test tries to create a class as a student, then tries a second join of the same class.
 * Each time it expects a toast and checks that the screen stays open. The second test builds a
 * pushed exercise with ClassFlow, adds an unpushed one to the same room, and checks that the
 * student sees only the pushed one. It then ends the exercise from the teacher's watch screen and
 * sends an answer straight through TcpUtil to see it refused. Each step logs in as the account
 * whose view it checks.
 */
package com.mitenia.sesame.composition.classBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.ClassExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.SelectQuestionActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentClassroomActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.WatchAssignActivity;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.myBusiness.activity.CreateClassActivity;
import com.mitenia.sesame.composition.myBusiness.activity.JoinClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClassRulesTest {
    /** Only an organisation's teacher makes classes; a student cannot join the same class twice. */
    @Test
    public void whoMakesAndJoinsClasses() {
        ClassFlow.register("13999990001", "teacher");
        ClassFlow.register("13999990002", "student");
        // Logged in as the student, so the create attempt is expected to be refused by role.
        ClassFlow.login("13999990002");
        CreateClassActivity create = Robolectric.buildActivity(CreateClassActivity.class).setup().get();
        ((TextView) create.findViewById(R.id.classId)).setText("我的班");
        create.findViewById(R.id.tvCreateClass).performClick();
        Host.waitFor(() -> ClassFlow.toast().equals("只有老师可以创建班级"), 10000);
        // A refused create leaves the create screen open.
        assertFalse(create.isFinishing());

        ClassFlow.login("13999990001");
        String classId = ClassFlow.createClass("一年二班");
        ClassFlow.login("13999990002");
        ClassFlow.joinClass(classId);
        // Opens the join screen a second time for the class the student already joined through
        // ClassFlow.
        JoinClassActivity again = Robolectric.buildActivity(JoinClassActivity.class).setup().get();
        ((TextView) again.findViewById(R.id.classId)).setText(classId);
        again.findViewById(R.id.tvJoniClass).performClick();
        Host.waitFor(() -> ClassFlow.toast().equals("已在班级中"), 10000);
        // As with creation, the refusal keeps the join screen open.
        assertFalse(again.isFinishing());
    }

    /** Students see an exercise once it is pushed, and can no longer answer it once the teacher ends it. */
    @Test
    public void pushedAndEndedExercises() {
        // The returned assignment carries the class id, room id and exercise fields used later in
        // this test.
        ClassFlow.Assigned a = ClassFlow.assign("13999990011", "13999990012", "一年三班", "第一课", "比喻", 1);
        // a second exercise in the room, not pushed: the student's room still counts one
        ClassFlow.login("13999990011");
        Bundle pick = new Bundle();
        pick.putString("title", "外貌描写");
        pick.putInt("roomid", a.roomid);
        SelectQuestionActivity questions = ClassFlow.open(SelectQuestionActivity.class, pick);
        // Row 0 is the first question offered for that title, and confirming adds it to the room.
        ClassFlow.row(questions.findViewById(R.id.recyclerView), 0).performClick();
        questions.findViewById(R.id.confirm).performClick();
        Host.waitFor(questions::isFinishing, 10000);
        ClassFlow.login("13999990012");
        Bundle bundle = new Bundle();
        bundle.putString("classid", a.classId);
        StudentClassroomActivity rooms = ClassFlow.open(StudentClassroomActivity.class, bundle);
        // The room count stays at one, so the added exercise is not counted for the student.
        ClassFlow.row(rooms.findViewById(R.id.recyclerView), "练习数：1");
        StudentExerciseActivity exercises = ClassFlow.studentRoom(a, "第一课");
        ClassFlow.row(exercises.findViewById(R.id.recyclerView), "比喻写句练习");
        // Exactly one row: the unpushed exercise does not appear in the student's list at all.
        assertEquals(1, ((RecyclerView) exercises.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // the teacher ends it from the watch screen
        ClassFlow.login("13999990011");
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ClassExerciseActivity.class)
                .putExtra("roomname", "第一课").putExtra("roomid", a.roomid);
        ClassExerciseActivity room = Robolectric.buildActivity(ClassExerciseActivity.class, open).setup().get();
        ClassFlow.row(room.findViewById(R.id.recyclerView), "比喻写句练习").performClick();
        WatchAssignActivity watch = (WatchAssignActivity) Host.next(room);
        watch.findViewById(R.id.finishExec).performClick();
        // The end button opens a confirmation dialog, and its confirm button is taken from the
        // latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Passing the watch screen's result back lets the room list reload and show the exercise
        // as done.
        ClassFlow.returnResult(room, watch);
        ClassFlow.row(room.findViewById(R.id.recyclerView), "已完成");

        ClassFlow.login("13999990012");
        // A one-element array lets the handler lambda store its outcome, because locals captured
        // by a lambda must be effectively final.
        String[] refused = new String[1];
        TcpUtil.commitSentence(a.exercise.ecid, 10, Integer.parseInt(a.exercise.v2), "弯弯的月亮像小船。",
                new Handler(Looper.getMainLooper(), m -> {
                    // Message code 10069 is read as the refusal, with its object as the message
                    // text. Any other code stores "accepted", so the assertion below fails and
                    // shows that word.
                    refused[0] = m.what == 10069 ? (String) m.obj : "accepted";
                    return true;
                }));
        // The handler runs on the main looper, so this waits until it has been called.
        Host.waitFor(() -> refused[0] != null, 10000);
        assertEquals("练习已结束", refused[0]);
    }
}
