/*
 * Robolectric tests of a teacher's classroom list and writing room. Each test registers a new
 * teacher, creates a class and opens it from the main screen, then works through the screens by
 * clicking rows found by their text. The first test covers a room made from a textbook unit, a
 * room with its own name that may not be repeated, renaming, deleting and ending a class. The
 * second assigns a handwriting lesson and pushes it. The third creates two rooms through
 * ClassFlow, renames both, and reads them back from a freshly built list.
 */
package com.mitenia.sesame.composition.classBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.ClassExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.ClassHwrExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.ClassHwrViewDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.CreateHwrExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.ClassroomTeacherActivity;
import com.mitenia.sesame.composition.myBusiness.activity.ClassDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {
    /** A teacher opens classrooms of a textbook unit and his own, renames one, deletes one, and ends a class. */
    @Test
    public void classrooms() {
        // Registering with the "teacher" role lets this account create classes and rooms.
        ClassFlow.register("13933330001", "teacher");
        MainActivity main = ClassFlow.main("13933330001");
        ClassFlow.createClass("五年一班");
        ClassDetailActivity detail = ClassFlow.classDetail(main, "五年一班");
        // "作文课堂" (composition classroom) opens the list of the class's rooms.
        ClassFlow.row(detail.findViewById(R.id.recyclerView), "作文课堂").performClick();
        ClassroomTeacherActivity rooms = (ClassroomTeacherActivity) Host.next(detail);
        RecyclerView list = rooms.findViewById(R.id.recyclerView);

        // a room for a unit of the synchronous textbook
        ClassFlow.child(list, R.id.llCreateClass).performClick();
        // Grade, unit and lesson are chosen in this order, each from its own popup; the unit popup
        // is opened after a grade has been picked.
        rooms.findViewById(R.id.selectGrade).performClick();
        ClassFlow.row(ClassFlow.popup().findViewById(R.id.recyclerView), "三年级").performClick();
        rooms.findViewById(R.id.selectUnit).performClick();
        ClassFlow.row(ClassFlow.popup().findViewById(R.id.recyclerView), "2单元-秋天的校园").performClick();
        rooms.findViewById(R.id.selectLesson).performClick();
        ClassFlow.popup().findViewById(R.id.jinJiangke).performClick();
        rooms.findViewById(R.id.tvConfirm).performClick();
        // The new room is named from the choices joined by hyphens: grade, unit, then the lesson
        // kind picked through jinJiangke.
        ClassFlow.row(list, "三年级-2单元-秋天的校园-精讲课");

        // a room of his own; the same name twice is refused
        for (int i = 0; i < 2; i++) {
            ClassFlow.child(list, R.id.llCreateClass).performClick();
            rooms.findViewById(R.id.customClassroom).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.editContent)).setText("看图写话");
            dialog.findViewById(R.id.tvConfirm).performClick();
        }
        Host.waitFor(() -> ClassFlow.toast().equals("课名不能重复"), 10000);
        // Renaming the custom room keeps it, under its new name, for the end-of-class steps below.
        ClassFlow.rename(list, "看图写话", "观察日记");
        // A long click on the unit room brings up the delete control tapped next.
        ClassFlow.row(list, "三年级-2单元").performLongClick();
        ClassFlow.child(list, R.id.ivDeleteGroup).performClick();
        // The whole list's text is checked, so no row may still hold the unit room's name.
        Host.waitFor(() -> !Host.text(list).contains("三年级-2单元"), 10000);

        // the class in the room ends; nothing more can be assigned in it
        ClassFlow.row(list, "观察日记").performClick();
        ClassExerciseActivity room = (ClassExerciseActivity) Host.next(rooms);
        room.findViewById(R.id.finishClass).performClick();
        // Ending the class takes a second tap, on the confirm button of the dialog that
        // finishClass opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Only after the room's result is handed back to the list can the list show the finished
        // mark polled for below.
        ClassFlow.returnResult(rooms, room);
        Host.waitFor(() -> ClassFlow.row(list, "观察日记").findViewById(R.id.finished).isShown(), 10000);
        ClassFlow.row(list, "观察日记").performClick();
        ClassExerciseActivity ended = (ClassExerciseActivity) Host.next(rooms);
        // In an ended room, creating an exercise only shows "本课已结束！" (this class has ended).
        ended.findViewById(R.id.llCreateClass).performClick();
        Host.waitFor(() -> ClassFlow.toast().equals("本课已结束！"), 10000);
        // No screen was started, so nothing can be assigned in the ended room.
        assertTrue(ClassFlow.started(ended) == null);
    }

    /** The writing room of a class: the teacher assigns a lesson of the handwriting textbook and looks at its characters. */
    @Test
    public void writingRoom() {
        ClassFlow.register("13933330011", "teacher");
        MainActivity main = ClassFlow.main("13933330011");
        ClassFlow.createClass("一年一班");
        ClassDetailActivity detail = ClassFlow.classDetail(main, "一年一班");
        ClassFlow.row(detail.findViewById(R.id.recyclerView), "写字练习").performClick();
        ClassHwrExerciseActivity room = (ClassHwrExerciseActivity) Host.next(detail);
        // the class's first visit opens its writing room; only then can lessons be assigned
        Host.waitFor(() -> {
            room.findViewById(R.id.createExercise).performClick();
            return ClassFlow.started(room) != null;
        }, 10000);
        CreateHwrExerciseActivity create = (CreateHwrExerciseActivity) Host.next(room);
        RecyclerView lessons = create.findViewById(R.id.recyclerView);
        ClassFlow.row(lessons, "第1课 天地人").performClick();
        // The lesson picked on the line above is the one assigned.
        create.findViewById(R.id.createExercise).performClick();
        ClassFlow.returnResult(room, create);
        // The toast is read right after the result comes back: "布置练习成功" (assigned successfully).
        assertEquals("布置练习成功", ClassFlow.toast());

        RecyclerView list = room.findViewById(R.id.recyclerView);
        ClassFlow.row(list, "第1课 天地人").performClick();
        ClassHwrViewDetailActivity characters = (ClassHwrViewDetailActivity) Host.next(room);
        // The lesson's characters must include "地".
        ClassFlow.row(characters.findViewById(R.id.recyclerView), "地");
        ClassFlow.child(list, R.id.push).performClick();
        // The push is done once a view with id nop appears in the list.
        Host.waitFor(() -> ClassFlow.child(list, R.id.nop) != null, 10000);
    }

    /** Two rooms renamed one after the other: each keeps its own new name on the server. */
    @Test
    public void renameTwoRooms() {
        ClassFlow.register("13933330021", "teacher");
        MainActivity main = ClassFlow.main("13933330021");
        String classId = ClassFlow.createClass("五年二班");
        // The rooms are created through ClassFlow with the class id, not through the screens.
        ClassFlow.createRoom(classId, "看图写话");
        ClassFlow.createRoom(classId, "观察日记");
        ClassDetailActivity detail = ClassFlow.classDetail(main, "五年二班");
        ClassFlow.row(detail.findViewById(R.id.recyclerView), "作文课堂").performClick();
        ClassroomTeacherActivity rooms = (ClassroomTeacherActivity) Host.next(detail);
        RecyclerView list = rooms.findViewById(R.id.recyclerView);
        // The two renames follow one another; each room must keep its own new name.
        ClassFlow.rename(list, "看图写话", "春游");
        ClassFlow.rename(list, "观察日记", "秋游");
        // the rooms as the server now lists them
        RecyclerView again = Robolectric.buildActivity(ClassroomTeacherActivity.class, rooms.getIntent()).setup().get()
                .findViewById(R.id.recyclerView);
        ClassFlow.row(again, "春游");
        ClassFlow.row(again, "秋游");
    }
}
