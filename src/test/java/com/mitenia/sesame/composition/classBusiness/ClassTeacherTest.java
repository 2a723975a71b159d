/*
 * Walks a teacher through the class list screens reached from the home tab under Robolectric, with
 * one student account joining in between. A class is created, a duplicate name is refused, the
 * class is renamed and finally deleted. In between, the member screen removes the student who
 * joined. Results of child screens are handed back with ClassFlow.returnResult, so the list and
 * menu reload before their rows are checked.
 */
package com.mitenia.sesame.composition.classBusiness;

import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.activity.ClassDetailActivity;
import com.mitenia.sesame.composition.myBusiness.activity.ClassMemberActivity;
import com.mitenia.sesame.composition.myBusiness.activity.CreateClassActivity;
import com.mitenia.sesame.composition.myBusiness.activity.TeacherClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassTeacherTest {
    /** A teacher creates, renames and deletes a class from the home tab, and removes a member who joined. */
    @Test
    public void classesAndMembers() {
        ClassFlow.register("13911110001", "teacher");
        ClassFlow.register("13911110002", "student");
        // This is the home screen for the teacher account, and its classroom button opens the
        // class list.
        MainActivity main = ClassFlow.main("13911110001");
        main.findViewById(R.id.classroom).performClick();
        TeacherClassActivity classes = (TeacherClassActivity) Host.next(main);
        RecyclerView list = classes.findViewById(R.id.recyclerView);

        // The create entry sits inside the list itself, so it is found as a child view.
        ClassFlow.child(list, R.id.llCreateClass).performClick();
        CreateClassActivity create = (CreateClassActivity) Host.next(classes);
        ((TextView) create.findViewById(R.id.classId)).setText("三年二班");
        create.findViewById(R.id.tvCreateClass).performClick();
        // Returning the create screen's result makes the class list reload with the new class.
        ClassFlow.returnResult(classes, create);
        ClassFlow.row(list, "三年二班");

        // the same name again is refused by the server
        ClassFlow.child(list, R.id.llCreateClass).performClick();
        CreateClassActivity again = (CreateClassActivity) Host.next(classes);
        ((TextView) again.findViewById(R.id.classId)).setText("三年二班");
        again.findViewById(R.id.tvCreateClass).performClick();
        Host.waitFor(() -> ClassFlow.toast().contains("班级名称重复"), 10000);
        // A refused name leaves the create screen open.
        assertFalse(again.isFinishing());

        ClassFlow.row(list, "三年二班").performLongClick();
        ClassFlow.child(list, R.id.reName).performClick();
        // The long-press menu's rename entry opens a name dialog, which is answered with the new
        // name.
        ClassFlow.answerDialog("三年三班");
        // Before anyone joins, the row shows the name with a member count of zero.
        ClassFlow.row(list, "三年三班 - 0人");
        // The class number is cut from the row's text. With (?s) the dots also match across line
        // breaks, so a text like "...班级号：102\n..." gives "102".
        String classId = Host.text(ClassFlow.row(list, "三年三班")).replaceAll("(?s).*班级号：(\\d+).*", "$1");

        // a student joins with the class number
        ClassFlow.login("13911110002");
        ClassFlow.joinClass(classId);

        // A fresh home screen for the teacher, so the class list is read again after the join.
        main = ClassFlow.main("13911110001");
        main.findViewById(R.id.classroom).performClick();
        TeacherClassActivity classes2 = (TeacherClassActivity) Host.next(main);
        RecyclerView mine = classes2.findViewById(R.id.recyclerView);
        // The member count now reads one.
        ClassFlow.row(mine, "三年三班 - 1人").performClick();
        ClassDetailActivity detail = (ClassDetailActivity) Host.next(classes2);
        RecyclerView menu = detail.findViewById(R.id.recyclerView);
        ClassFlow.row(menu, "1人").performClick();
        ClassMemberActivity members = (ClassMemberActivity) Host.next(detail);
        RecyclerView people = members.findViewById(R.id.recyclerView);
        // The row labelled as a student is long-pressed to show its remove button.
        ClassFlow.row(people, "学员").performLongClick();
        ClassFlow.child(people, R.id.removeClass).performClick();
        Host.waitFor(() -> !Host.text(people).contains("学员"), 10000);
        members.finish();
        // The detail screen takes the member screen's result, and its menu drops back to zero
        // people.
        ClassFlow.returnResult(detail, members);
        ClassFlow.row(menu, "0人");

        // Deletion happens on the second list, the one loaded after the join.
        ClassFlow.row(mine, "三年三班").performLongClick();
        ClassFlow.child(mine, R.id.deleteClass).performClick();
        Host.waitFor(() -> !Host.text(mine).contains("三年三班"), 10000);
    }
}
