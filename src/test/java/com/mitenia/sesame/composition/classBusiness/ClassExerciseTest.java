/*
 * Covers the teacher's two ways to add an exercise to a classroom: sentences of one writing point,
 * and a practice of a synchronous textbook unit. Each test builds accounts, a class and a room
 * through ClassFlow. It then clicks through the picking screens, taking each started screen with
 * Host.next. Host.waitFor lets back-end answers arrive and the pickers finish, and the test ends
 * by finding the new exercise in the room's list.
 */
package com.mitenia.sesame.composition.classBusiness;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.ClassExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.ClassroomTeacherActivity;
import com.mitenia.sesame.composition.classBusiness.act.SelectExecTypeActivity;
import com.mitenia.sesame.composition.classBusiness.act.SelectQuestionActivity;
import com.mitenia.sesame.composition.classBusiness.act.SelectYaosuActivity;
import com.mitenia.sesame.composition.classBusiness.act.SyncExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.SyncExerciseUnitDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.WatchUnitDetailInfoActivity;
import com.mitenia.sesame.composition.myBusiness.activity.ClassDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassExerciseTest {
    /** In a classroom the teacher assigns sentences of one writing point, then pushes them to the class. */
    @Test
    public void sentenceExercise() {
        // Registering with the teacher role joins an organisation so the account takes that role.
        // It ends logged out, and main logs the account in again.
        ClassFlow.register("13944440001", "teacher");
        MainActivity main = ClassFlow.main("13944440001");
        // createClass and createRoom act as the logged-in teacher, so they must come after main.
        // The room is made over HTTP rather than on a screen.
        String classId = ClassFlow.createClass("五年二班");
        ClassFlow.createRoom(classId, "比喻句");
        ClassDetailActivity detail = ClassFlow.classDetail(main, "五年二班");
        ClassFlow.row(detail.findViewById(R.id.recyclerView), "作文课堂").performClick();
        ClassroomTeacherActivity rooms = (ClassroomTeacherActivity) Host.next(detail);
        // The room row is found by the name given to createRoom above.
        ClassFlow.row(rooms.findViewById(R.id.recyclerView), "比喻句").performClick();
        ClassExerciseActivity room = (ClassExerciseActivity) Host.next(rooms);

        room.findViewById(R.id.llCreateClass).performClick();
        SelectExecTypeActivity type = (SelectExecTypeActivity) Host.next(room);
        type.findViewById(R.id.ivWriteSentence).performClick();
        SelectYaosuActivity points = (SelectYaosuActivity) Host.next(type);
        ClassFlow.row(points.findViewById(R.id.recyclerView), "比喻").performClick();
        SelectQuestionActivity questions = (SelectQuestionActivity) Host.next(points);
        RecyclerView cases = questions.findViewById(R.id.recyclerView);
        // The clicks are rows 0, 2, 2 and 1, and the counter must then show two picked. So the
        // second click on row 2 takes it out again.
        ClassFlow.row(cases, 0).performClick();
        ClassFlow.row(cases, 2).performClick();
        ClassFlow.row(cases, 2).performClick();
        ClassFlow.row(cases, 1).performClick();
        Host.waitFor(() -> Host.text(questions.findViewById(R.id.selectNum)).contains("已选2题"), 10000);
        questions.findViewById(R.id.confirm).performClick();
        // Confirming finishes both the question picker and the writing-point picker, which returns
        // to the room.
        Host.waitFor(() -> questions.isFinishing() && points.isFinishing(), 10000);

        // the room lists it, not yet pushed, until the teacher pushes it
        RecyclerView list = room.findViewById(R.id.recyclerView);
        // Only the wait matters here: the new exercise row must appear before its push button is
        // looked up.
        ClassFlow.row(list, "比喻写句练习");
        ClassFlow.child(list, R.id.push).performClick();
        // No student has joined this class, so the pushed row's count reads zero of zero.
        Host.waitFor(() -> Host.text(list).contains("已提交0/0"), 10000);
    }

    /** The teacher picks a practice of a synchronous textbook unit, after reading what it asks for. */
    @Test
    public void syncExercise() {
        ClassFlow.register("13944440011", "teacher");
        // This logs in without the main screen, because this test opens the room screen directly.
        ClassFlow.login("13944440011");
        String classId = ClassFlow.createClass("三年一班");
        int roomid = ClassFlow.createRoom(classId, "同步课");
        // The room screen reads its name and id from these extras; the id is the one createRoom
        // returned.
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ClassExerciseActivity.class)
                .putExtra("roomname", "同步课").putExtra("roomid", roomid);
        ClassExerciseActivity room = Robolectric.buildActivity(ClassExerciseActivity.class, open).setup().get();
        room.findViewById(R.id.llCreateClass).performClick();
        SelectExecTypeActivity type = (SelectExecTypeActivity) Host.next(room);
        type.findViewById(R.id.ivSyncExercise).performClick();
        SyncExerciseActivity grades = (SyncExerciseActivity) Host.next(type);
        // The grade pages exist only once the adapter is set after the back end answers. The first
        // fragment's list holds the units.
        Host.waitFor(() -> ((ViewPager) grades.findViewById(R.id.viewPager)).getAdapter() != null, 10000);
        ClassFlow.row(grades.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView), "秋天的校园").performClick();
        SyncExerciseUnitDetailActivity unit = (SyncExerciseUnitDetailActivity) Host.next(grades);
        RecyclerView practices = unit.findViewById(R.id.recyclerView);
        // detailBtn opens the practice's requirements without picking it.
        ClassFlow.row(practices, "按顺序写景物").findViewById(R.id.detailBtn).performClick();
        WatchUnitDetailInfoActivity info = (WatchUnitDetailInfoActivity) Host.next(unit);
        ClassFlow.row(info.findViewById(R.id.recyclerView), "标题:秋天的校园");
        ClassFlow.row(info.findViewById(R.id.recyclerView), "规格:不少于100字");

        // Confirming with nothing picked is refused with a toast, and the screen stays open.
        unit.findViewById(R.id.confirm).performClick();
        assertEquals("请选择练习", ClassFlow.toast());
        // Tapping the row's top area is what picks the practice.
        ClassFlow.row(practices, "按顺序写景物").findViewById(R.id.topLayout).performClick();
        unit.findViewById(R.id.confirm).performClick();
        // A confirmed pick finishes the unit screen and the grade screen, and then a toast reports
        // the task as created.
        Host.waitFor(() -> unit.isFinishing() && grades.isFinishing(), 10000);
        assertEquals("任务创建完成", ClassFlow.toast());
        // The room lists the new task by grade, unit and practice name.
        ClassFlow.row(room.findViewById(R.id.recyclerView), "三年级-2单元-按顺序写景物");
    }
}
