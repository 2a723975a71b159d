/*
 * Drives the sentence-practice flow under Robolectric with real screens. practice walks from the
 * main screen through the composition entry, the list of sentence points and the point's lesson,
 * and returns the practice screen that the lesson's start button opens. Each test first calls
 * CommentFixture.student and then uses practice to reach a point. One test writes three sentences
 * for 比喻 and checks how each judged sentence is coloured and what the closing dialog says. The
 * other checks that 拟人 shows the error view with the header hidden.
 */
package com.mitenia.sesame.composition.writingBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.activity.SentenceCaseActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.SentencePracticeActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteSentenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentSentenceTest {
    /** Main screen → 写作 → 写句子 → a point → its practice. */
    static SentencePracticeActivity practice(String point) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb3).performClick();
        Activity entry = Host.next(main);
        // The entry screen's write-sentence button may not exist as soon as the screen is built,
        // so the test polls for it for up to 5 s before clicking.
        CommentFixture.waitFor(() -> entry.findViewById(R.id.ivWriteSentence) != null, 5000);
        entry.findViewById(R.id.ivWriteSentence).performClick();
        WriteSentenceActivity types = (WriteSentenceActivity) Host.next(entry);
        CommentFixture.tapRow(types.findViewById(R.id.recyclerView), point);
        SentenceCaseActivity lesson = (SentenceCaseActivity) Host.next(types);
        // The start button is clicked only once it is visible, and the lesson gets up to 10 s to
        // reach that state.
        CommentFixture.waitFor(() -> lesson.findViewById(R.id.ivStart).getVisibility() == View.VISIBLE, 10000);
        lesson.findViewById(R.id.ivStart).performClick();
        return (SentencePracticeActivity) Host.next(lesson);
    }

    @Test
    public void threeSentencesAreJudgedAndSettled() {
        CommentFixture.student();
        SentencePracticeActivity practice = practice("比喻");
        TextView task = practice.findViewById(R.id.tvDes);
        // An empty task line means the practice content has not arrived yet, so no sentence is
        // typed until it has text.
        CommentFixture.waitFor(() -> task.length() > 0, 10000);
        String[] sentences = {"天上的白云像一团团棉花糖。", "风很大。", "弟弟的脸红得像苹果。"};
        for (int i = 0; i < sentences.length; i++) {
            // The counter moves on once per pass of the loop: the first pass expects 练习:第1/3题 and
            // the third expects 练习:第3/3题, which also fixes the exercise at three sentences.
            assertEquals("练习:第" + (i + 1) + "/3题", ((TextView) practice.findViewById(R.id.tvAnswerPosition)).getText().toString());
            EditText mine = practice.findViewById(R.id.sentenceContent);
            mine.setText(sentences[i]);
            practice.findViewById(R.id.ivCommitSentence).performClick();
            // The answer field becoming visible is taken as the sign that the judgement came back,
            // so the spans are read only after it.
            CommentFixture.waitFor(() -> practice.findViewById(R.id.etAnswer).getVisibility() == View.VISIBLE, 10000);
            // the words that make the point are marked in the sentence as judged
            Spanned judged = mine.getText();
            ForegroundColorSpan[] marks = judged.getSpans(0, judged.length(), ForegroundColorSpan.class);
            // Worked through: the first and third sentences contain 像 and must carry exactly one
            // coloured span, while 风很大。 has no 像 and must carry none.
            assertEquals(sentences[i].contains("像") ? 1 : 0, marks.length);
            // and only those words: the plain text after them is not coloured with them
            for (ForegroundColorSpan mark : marks) assertEquals("像", judged.subSequence(judged.getSpanStart(mark), judged.getSpanEnd(mark)).toString());
            CommentFixture.waitFor(() -> practice.findViewById(R.id.flNextStep).getVisibility() == View.VISIBLE, 10000);
            practice.findViewById(R.id.tvNextStep).performClick();
        }
        // Both checks are needed because the fragment tagged dialog can be found before its view
        // exists, and the text is read from that view.
        CommentFixture.waitFor(() -> practice.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && ((DialogFragment) practice.getSupportFragmentManager().findFragmentByTag("dialog")).getView() != null, 5000);
        String settled = Host.text(((DialogFragment) practice.getSupportFragmentManager().findFragmentByTag("dialog")).getView());
        // The dialog's text is the assertion message, so a failure prints what the dialog actually
        // said.
        assertTrue(settled, settled.contains("恭喜你，完成本次练习") && settled.contains("完美极了") && settled.contains("继续努力"));
    }

    @Test
    public void aPointForVipAccountsIsRefusedToOthers() {
        CommentFixture.student();
        SentencePracticeActivity practice = practice("拟人");
        TextView error = practice.findViewById(R.id.tvErrorMessage);
        CommentFixture.waitFor(() -> practice.findViewById(R.id.errorView).getVisibility() == View.VISIBLE, 10000);
        assertEquals("仅限vip用户练习拟人", error.getText().toString());
        assertEquals(View.GONE, practice.findViewById(R.id.header).getVisibility());
    }
}
