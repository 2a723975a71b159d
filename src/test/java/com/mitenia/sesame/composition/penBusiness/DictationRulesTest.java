/*
 * Checks that ink written in the handwriting book during an English dictation is refused with a
 * toast, and that the current word is then treated as unwritten when moving on.
 */
package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.activity.WordListenedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DictationRulesTest {
    /** Writing in another book during dictation is refused and leaves the word unwritten. */
    @Test
    public void inkFromAnotherBookIsNotTaken() {
        AFStandInPen pen = HwrSteps.accountWithPen();
        WordListenedActivity listen = DictationListenTest.startDictation(DictationListenTest.dictationBook(), "red,blue");
        TextView progress = listen.findViewById(R.id.record_words);
        Host.waitFor(() -> "1/2".contentEquals(progress.getText()), 10000);
        // HwrWriteTest.PAGE is a page of another book, so this ink is refused.
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 300, 300, 450, 420); // the handwriting book
        assertEquals("请使用专用听写簿书写！", HwrSteps.toast());
        listen.findViewById(R.id.words_next).performClick();
        // Moving on asks for confirmation because the word has no ink.
        assertTrue(Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("无书写笔迹"));
    }
}
