package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.activity.EngEvaluateActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HanziEvaluateActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrEngWriteActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrMainActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrWriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HwrEvaluateTest {
    /** raw pen page of the English book's first page (book 2, pages 201-232) */
    static final int EN_PAGE = 300 + 201;

    /** A character and an English word written with instant scoring; tapping a score opens its evaluation detail. */
    @Test
    public void characterAndWordEvaluationDetail() {
        AFStandInPen pen = HwrSteps.accountWithPen();
        HwrMainActivity hub = HwrSteps.hwrHub();
        HwrSteps.chooseVolume(hub, "独体字和简单的合体字");
        HwrWriteActivity write = (HwrWriteActivity) openLesson(hub, "第1课 天地人");
        // 天 with three strokes of four: scored in its cell a moment after the pen stops
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 250, 300, 450, 300);
        // 天 is left without its fourth stroke, the right fall.
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 220, 380, 480, 380);
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 350, 300, 240, 500);
        HanziEvaluateActivity hanzi = (HanziEvaluateActivity) tapScore(write);
        TextView score = hanzi.findViewById(R.id.overallScore);
        // overallScore is empty until the evaluation arrives.
        Host.waitFor(() -> score.getText().length() > 0, 10000);
        hanzi.findViewById(R.id.tab3).performClick();
        // a stroke missing: the strokes score is the weak part of the whole
        Host.waitFor(() -> Host.text(hanzi.findViewById(R.id.viewpager)).contains("笔画得分："), 10000);

        hub.findViewById(R.id.tvEnglish).performClick();
        HwrSteps.chooseVolume(hub, "字母与单词");
        HwrEngWriteActivity eng = (HwrEngWriteActivity) openLesson(hub, "Unit 1 Hello");
        assertEquals("hello", ((TextView) eng.findViewById(R.id.word)).getText().toString());
        // Letter i spans x 300+60i to 340+60i, y 300-480: 300-340, 360-400, up to 540-580 for the
        // fifth.
        for (int i = 0; i < 5; i++) HwrSteps.stroke(pen, EN_PAGE, 300 + i * 60, 300, 340 + i * 60, 480); // one stroke a letter
        EngEvaluateActivity en = (EngEvaluateActivity) tapScore(eng);
        TextView enScore = en.findViewById(R.id.overallScore);
        Host.waitFor(() -> enScore.getText().length() > 0, 10000);
        assertTrue(Integer.parseInt(enScore.getText().toString()) > Integer.parseInt(score.getText().toString())); // a whole word against a character missing a stroke
    }

    /** Going on to the next English word takes the last word's scores off the writing area. */
    @Test
    public void nextWordClearsTheScores() {
        AFStandInPen pen = HwrSteps.accountWithPen();
        HwrMainActivity hub = HwrSteps.hwrHub();
        hub.findViewById(R.id.tvEnglish).performClick();
        HwrSteps.chooseVolume(hub, "字母与单词");
        HwrEngWriteActivity eng = (HwrEngWriteActivity) openLesson(hub, "Unit 1 Hello");
        for (int i = 0; i < 5; i++) HwrSteps.stroke(pen, EN_PAGE, 300 + i * 60, 300, 340 + i * 60, 480);
        ViewGroup cover = eng.findViewById(R.id.cover);
        // Waits for the first word's score so the tap below has something to clear.
        Host.waitFor(() -> cover.getChildCount() > 0 && ((TextView) cover.getChildAt(0)).getText().length() > 0, 15000);
        eng.findViewById(R.id.nextWord).performClick();
        assertEquals("hi", ((TextView) eng.findViewById(R.id.word)).getText().toString());
        // The cover is empty right after the tap, without any wait.
        assertEquals(0, cover.getChildCount());
    }

    private static Activity openLesson(HwrMainActivity hub, String name) {
        HwrSteps.tap(hub, R.id.lesson);
        Activity lessons = Host.next(hub);
        HwrSteps.tapRow(lessons, R.id.recyclerView, name);
        Activity lesson = Host.next(lessons);
        // Writing starts only after the lesson's list shows text.
        Host.waitFor(() -> Host.text(lesson.findViewById(R.id.recyclerView)).length() > 0, 10000);
        HwrSteps.tap(lesson, R.id.startWrite);
        return Host.next(lesson);
    }

    /** Waits for the score shown over the written cell and taps it. */
    private static Activity tapScore(Activity write) {
        ViewGroup cover = write.findViewById(R.id.cover);
        // 15 s, longer than other waits: the score comes only after writing stops and is
        // evaluated.
        Host.waitFor(() -> cover.getChildCount() > 0 && ((TextView) cover.getChildAt(0)).getText().length() > 0, 15000);
        // The first child is the score of the first written cell.
        cover.getChildAt(0).performClick();
        return Host.next(write);
    }
}
