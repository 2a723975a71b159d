package com.mitenia.sesame.composition.classBusiness;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.activity.ClassCompositionActivity;
import com.mitenia.sesame.composition.myBusiness.activity.ClassDetailActivity;
import com.mitenia.sesame.composition.myBusiness.activity.ClassMemberActivity;
import com.mitenia.sesame.composition.myBusiness.activity.CompositionGroupActivity;
import com.mitenia.sesame.composition.myBusiness.activity.PerCompositionActivity;
import com.mitenia.sesame.composition.myBusiness.activity.RemoveGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassGroupTest {
    /** The teacher groups the compositions his students sent: a new group, a refused duplicate, a move, a delete. */
    @Test
    public void groupsAndCompositions() {
        ClassDetailActivity detail = classWithComposition("13977770001", "13977770002", "三年四班",
                "我的妈妈", "我的妈妈很爱我。\n她每天给我做饭。\n我也爱她。");
        RecyclerView menu = detail.findViewById(R.id.recyclerView);
        ClassFlow.row(menu, "1篇");
        ClassFlow.row(menu, "作文分组").performClick();
        CompositionGroupActivity groups = (CompositionGroupActivity) Host.next(detail);
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        for (int i = 0; i < 2; i++) createGroup(groups, "第一组");
        Host.waitFor(() -> ClassFlow.toast().equals("分组名称不能重复"), 10000);
        ClassFlow.row(list, "第一组");

        // the composition moves from "not grouped" into the group
        ClassFlow.row(list, "未分组").performClick();
        ClassCompositionActivity ungrouped = (ClassCompositionActivity) Host.next(groups);
        RecyclerView compositions = ungrouped.findViewById(R.id.recyclerView);
        ClassFlow.row(compositions, "《我的妈妈》").performLongClick();
        ClassFlow.child(compositions, R.id.ivRemoveGroup).performClick();
        RemoveGroupActivity move = (RemoveGroupActivity) Host.next(ungrouped);
        ClassFlow.row(move.findViewById(R.id.recyclerView), "第一组").performClick();
        move.findViewById(R.id.tvRemvoe).performClick();
        ClassFlow.returnResult(ungrouped, move);
        Host.waitFor(() -> !Host.text(compositions).contains("我的妈妈"), 10000);
        ungrouped.finish();
        ClassFlow.returnResult(groups, ungrouped);
        Host.waitFor(() -> Host.text(ClassFlow.row(list, "第一组")).contains("已提交：1篇"), 10000);
        ClassFlow.row(list, "第一组").performClick();
        ClassCompositionActivity grouped = (ClassCompositionActivity) Host.next(groups);
        ClassFlow.row(grouped.findViewById(R.id.recyclerView), "《我的妈妈》");

        // a student's own compositions, from the members
        ClassFlow.row(menu, "1人").performClick();
        ClassMemberActivity members = (ClassMemberActivity) Host.next(detail);
        ClassFlow.row(members.findViewById(R.id.recyclerView), "已提交：1篇").performClick();
        PerCompositionActivity one = (PerCompositionActivity) Host.next(members);
        ClassFlow.row(one.findViewById(R.id.recyclerView), "我的妈妈");

        // a deleted group gives its compositions back to "not grouped"
        ClassFlow.row(list, "第一组").performLongClick();
        ClassFlow.child(list, R.id.ivDeleteGroup).performClick();
        Host.waitFor(() -> !Host.text(list).contains("第一组"), 10000);
        ClassFlow.row(list, "未分组").performClick(); // the first tap only clears the long-press mark
        ClassFlow.row(list, "未分组").performClick();
        ClassCompositionActivity back = (ClassCompositionActivity) Host.next(groups);
        ClassFlow.row(back.findViewById(R.id.recyclerView), "《我的妈妈》");
    }

    /** The class compositions entry lists the sent composition; the first group of a class leaves it under "not grouped"; a renamed group shows its new name. */
    @Test
    public void firstGroupAndRename() {
        ClassDetailActivity detail = classWithComposition("13977770003", "13977770004", "三年五班",
                "我的爸爸", "我的爸爸很高。\n他每天上班。\n我爱他。");
        RecyclerView menu = detail.findViewById(R.id.recyclerView);
        ClassFlow.row(menu, "1篇").performClick();
        ClassCompositionActivity all = (ClassCompositionActivity) Host.next(detail);
        ClassFlow.row(all.findViewById(R.id.recyclerView), "《我的爸爸》");
        ClassFlow.row(menu, "作文分组").performClick();
        CompositionGroupActivity groups = (CompositionGroupActivity) Host.next(detail);
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        createGroup(groups, "第一组");
        ClassFlow.row(list, "第一组");
        assertTrue(Host.text(ClassFlow.row(list, "未分组")).contains("已提交：1篇"));

        ClassFlow.rename(list, "第一组", "第二组");
    }

    /** A teacher's class that a student joined and sent one composition to, on the teacher's class screen. */
    private static ClassDetailActivity classWithComposition(String teacher, String student, String className, String title, String text) {
        ClassFlow.register(teacher, "teacher");
        ClassFlow.register(student, "student");
        ClassFlow.login(teacher);
        String classId = ClassFlow.createClass(className);
        ClassFlow.login(student);
        ClassFlow.joinClass(classId);
        ClassFlow.sendComposition(classId, title, text);
        return ClassFlow.classDetail(ClassFlow.main(teacher), className);
    }

    /** A new group made from the group screen's create button and its name dialog. */
    private static void createGroup(CompositionGroupActivity groups, String name) {
        groups.findViewById(R.id.ivCreateGroup).performClick();
        groups.findViewById(R.id.customClassroom).performClick();
        ClassFlow.answerDialog(name);
    }
}
