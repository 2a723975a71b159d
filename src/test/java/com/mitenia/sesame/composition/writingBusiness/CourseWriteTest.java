package com.mitenia.sesame.composition.writingBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.writingBusiness.activity.CommentActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.LevelActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.PlanWriteActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteCategoryActivity;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

/** Writing a lesson's composition: the outline, then part by part with the writing assistant and advice. */
@RunWith(RobolectricTestRunner.class)
public class CourseWriteTest {
    /**
     * 31 characters in all: 28 characters plus the three punctuation marks, so the word count
     * includes punctuation.
     */
    private static final String OPENING = "我的妈妈有一双大眼睛，像两颗黑葡萄。她每天很早就起床给我做饭。";

    /** From the main screen to the first part of a new composition on the first free level; point null = an empty outline. */
    static WriteActivity firstPart(String title, String point) {
        LevelActivity level = CourseSteps.levels((WriteCategoryActivity) CourseSteps.writeTab(CourseSteps.newPupil(), R.id.ivWriteArticle), 0);
        // Level 0 is free, so no balance dialog comes between the tap and the lesson.
        CourseSteps.tapLevel(level, 0);
        PlanWriteActivity plan = (PlanWriteActivity) CourseSteps.startWriting(CourseSteps.video(level), title);
        RecyclerView rows = CourseSteps.shown(plan.findViewById(R.id.rvRecyclerView));
        assertEquals("《" + title + "》提纲", ((TextView) plan.findViewById(R.id.tvTitle)).getText().toString());
        if (point != null) {
            // The point goes into the field of row 1.
            EditText opening = rows.getChildAt(1).findViewById(R.id.etItemContent);
            opening.requestFocus();
            opening.setText(point);
        }
        plan.findViewById(R.id.tvComplete).performClick();
        // With no points, tvComplete only asks for confirmation. Without the extra tap, nothing is
        // sent and no writing screen starts.
        if (point == null) {
            // an outline without points is sent only once the pupil confirms it
            Dialog empty = CourseSteps.dialog(plan, R.id.tvConfirm);
            assertTrue(Host.text(empty.getWindow().getDecorView()).contains("没有输入提纲内容，确认提交吗？"));
            empty.findViewById(R.id.tvConfirm).performClick();
        }
        // The outline goes to the server first, so the writing screen starts later.
        Host.waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null, 10000);
        return (WriteActivity) Host.next(plan);
    }

    /** Writes the part's text and commits it; the part's comment screen opens. */
    static Activity commit(WriteActivity write, String text) {
        ((EditText) write.findViewById(R.id.et_write_content)).setText(text);
        write.findViewById(R.id.iv_commit).performClick();
        Host.waitFor(() -> shadowOf(write).peekNextStartedActivity() != null, 10000);
        // Committing closes the writing screen. Going back does not return to the part just sent.
        assertTrue(write.isFinishing());
        return Host.next(write);
    }

    @Test
    public void outlineThenWritePartByPart() {
        WriteActivity write = firstPart("我的好妈妈", "妈妈的样子");
        assertEquals("第1部分：开头", ((TextView) write.findViewById(R.id.partLayout)).getText().toString());
        ((EditText) write.findViewById(R.id.et_write_content)).setText(OPENING);
        // Set before the commit, so the count reflects the text as typed.
        assertEquals("31字", ((TextView) write.findViewById(R.id.tvWordCount)).getText().toString());
        CommentActivity comment = (CommentActivity) commit(write, OPENING);

        // the next step of the first part's comment opens the second part
        comment.findViewById(R.id.tvNextStep).performClick();
        Host.waitFor(() -> shadowOf(comment).peekNextStartedActivity() != null, 10000);
        WriteActivity second = (WriteActivity) Host.next(comment);
        assertEquals("第2部分：中间", ((TextView) second.findViewById(R.id.partLayout)).getText().toString());
        commit(second, "有一次我发烧了，妈妈背着我跑到医院。");

        // the task as the server keeps it: the title, both parts and the outline
        NetCompositionTaskData task = new Gson().fromJson(CacheDataManager.getTaskInfoData(), NetCompositionTaskData.class);
        assertEquals("我的好妈妈", task.getTitle());
        assertEquals(OPENING, task.getParts().get(0).getContent());
        assertEquals("有一次我发烧了，妈妈背着我跑到医院。", task.getParts().get(1).getContent());
        // The plan text is passed as the message, so a failure prints what was saved.
        assertTrue(CacheDataManager.getPlanData(), CacheDataManager.getPlanData().contains("妈妈的样子"));
    }

    /** The writing assistant: the part's hot words, then the model sentences found for one of them, three a page. */
    @Test
    public void assistantHotWordsAndSearch() {
        // A null point also takes this test through the empty-outline confirmation.
        WriteActivity write = firstPart("妈妈的爱", null);
        write.findViewById(R.id.leftLayout).performClick();
        RecyclerView words = CourseSteps.shown(write.findViewById(R.id.helper2).findViewById(R.id.recyclerView));
        // Each row's text ends in a newline. Row 1 is the second hot word, which the tap below
        // copies into the search box.
        assertEquals("说起我的妈妈\n我总有说不完的话\n", Host.text(words));
        words.getChildAt(1).performClick();
        EditText search = write.findViewById(R.id.searchInputEditText);
        assertEquals("我总有说不完的话", search.getText().toString());
        // Fires the search the way the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        View results = write.findViewById(R.id.helper4);
        RecyclerView found = results.findViewById(R.id.recyclerView);
        // Wait for both the visibility and the full page of 3, since the results arrive from the
        // network.
        Host.waitFor(() -> results.isShown() && found.getAdapter().getItemCount() == 3, 10000);
        assertEquals("1/3页", ((TextView) results.findViewById(R.id.guideLine)).getText().toString());
        // found has no child views to read until it is laid out.
        CourseSteps.layout(found);
        assertTrue(Host.text(found), Host.text(found).contains("说起我的妈妈，我总有说不完的话。"));
        results.findViewById(R.id.nextPage).performClick();
        Host.waitFor(() -> "2/3页".contentEquals(((TextView) results.findViewById(R.id.guideLine)).getText()), 5000);
    }

    /** A finished task's saved quit state is removed, so the task no longer reopens on the comment screen. */
    @Test
    public void finishedTaskForgetsItsQuitState() {
        Context app = ApplicationProvider.getApplicationContext();
        // 42 is the task id. Delete takes only the task id, and get returns "" rather than null
        // once nothing is saved.
        CacheDataManager.saveQuitCompositionData(app, 0, 42, "comment", false);
        assertEquals("comment", CacheDataManager.getQuitCompositionData(app, 0, 42));
        CacheDataManager.deleteQuitCompositionData(app, 42);
        assertEquals("", CacheDataManager.getQuitCompositionData(app, 0, 42));
    }

    /** Revising a part: the comment's writing points come back as advice, and each one's guide is asked for. */
    @Test
    public void reviseWithAdviceAndGuide() {
        Activity comment = commit(firstPart("我的妈妈", "眼睛"), OPENING);
        comment.findViewById(R.id.llModify).performClick();
        Host.waitFor(() -> shadowOf(comment).peekNextStartedActivity() != null, 10000);
        WriteActivity revise = (WriteActivity) Host.next(comment);
        assertEquals(OPENING, ((EditText) revise.findViewById(R.id.et_write_content)).getText().toString());
        RecyclerView advice = CourseSteps.shown(revise.findViewById(R.id.rvModify));
        assertEquals("抒发感情\n心理描写\n语言描写\n动作描写\n比喻\n", Host.text(advice));
        // Row 4 is the fifth advice in the list above.
        advice.getChildAt(4).performClick();
        Dialog guide = CourseSteps.dialog(revise, R.id.tv_write_ask);
        assertTrue(Host.text(guide.getWindow().getDecorView()).startsWith("这一段要写什么？\n写清楚时间、地点、人物和事情。"));
        // and its voice is played
        assertTrue(CourseSteps.played.contains(DataSource.toDataSource("http://tts.voicehost.example/ogg/boy/Z1.ogg")));
    }
}
