package com.mitenia.sesame.composition.classBusiness;

import static org.junit.Assert.assertFalse;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.activity.JoinClassActivity;
import com.mitenia.sesame.composition.myBusiness.activity.StudentClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The teacher creates the class; the student, a separate account, joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentClassTest {
    /** A student joins a class by its number from the "me" tab; a wrong number gets the server's error. */
    @Test
    public void joinByCode() {
        ClassFlow.register("13922220001", "teacher");
        ClassFlow.register("13922220002", "student");
        ClassFlow.login("13922220001");
        // createClass runs after the teacher logs in just above.
        String classId = ClassFlow.createClass("四年一班");

        // a phone tall enough to show the "me" tab's list below its header
        RuntimeEnvironment.setQualifiers("h800dp");
        MainActivity main = ClassFlow.main("13922220002");
        ((RadioButton) main.findViewById(R.id.rb4)).setChecked(true);
        // The tab's list is looked up only after switching tabs has produced it.
        Host.waitFor(() -> main.findViewById(R.id.functionRecyclerView) != null, 10000);
        RecyclerView functions = main.findViewById(R.id.functionRecyclerView);
        // the entry answers once the account has been read
        Host.waitFor(() -> ClassFlow.row(functions, "我的班级").performClick() && ClassFlow.started(main) != null, 10000);
        StudentClassActivity classes = (StudentClassActivity) Host.next(main);
        RecyclerView list = classes.findViewById(R.id.recyclerView);
        ClassFlow.row(list, "＋ 加入班级").performClick();
        JoinClassActivity join = (JoinClassActivity) Host.next(classes);
        ((TextView) join.findViewById(R.id.classId)).setText("1" + classId);
        join.findViewById(R.id.tvJoniClass).performClick();
        Host.waitFor(() -> ClassFlow.toast().equals("班级号不存在"), 10000);
        assertFalse(join.isFinishing());

        ((TextView) join.findViewById(R.id.classId)).setText(classId);
        join.findViewById(R.id.tvJoniClass).performClick();
        ClassFlow.returnResult(classes, join);
        // After a successful join the list shows the class name with its number.
        ClassFlow.row(list, "班级：四年一班（" + classId + "）");

        // the name the teacher sees in this class
        ClassFlow.child(list, R.id.ivModifyNickname).performClick();
        ClassFlow.answerDialog("王小明");
        ClassFlow.row(list, "姓名：王小明");
    }
}
