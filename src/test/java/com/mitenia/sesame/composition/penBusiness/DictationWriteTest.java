/*
 * Tests creating a dictation book from pen handwriting on the English dictation page. Two strokes
 * on separate lines, committed, start a word list of two words. A stroke above the lines makes the
 * commit fail with a toast while the writing screen stays open.
 */
package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.activity.DictationBookActivity;
import com.mitenia.sesame.composition.penBusiness.activity.DictationWriteActivity;
import com.mitenia.sesame.composition.penBusiness.activity.WordListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DictationWriteTest {
    /** Words written with the pen on two lines of the English dictation book become a new book of two words. */
    @Test
    public void handWrittenLinesBecomeWords() {
        AFStandInPen pen = HwrSteps.accountWithPen();
        DictationBookActivity book = DictationListenTest.dictationBook();
        book.findViewById(R.id.createExercise).performClick();
        // The hand-input choice opens the writing screen instead of a text dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.handInput).performClick();
        DictationWriteActivity write = (DictationWriteActivity) Host.next(book);
        // The two strokes span y 320-450 and 660-790, so they fall on different lines and are read
        // as two words.
        HwrSteps.stroke(pen, DictationListenTest.EN_PAGE, 300, 320, 520, 450);   // first line
        HwrSteps.stroke(pen, DictationListenTest.EN_PAGE, 300, 660, 560, 790);   // second line
        write.findViewById(R.id.commit).performClick();
        // Recognition runs asynchronously, so the wait allows up to 15000.
        Host.waitFor(() -> shadowOf(write).peekNextStartedActivity() != null, 15000);
        WordListActivity words = (WordListActivity) Host.next(write);
        RecyclerView list = words.findViewById(R.id.recyclerView);
        // The wait alone would time out silently only through Host.waitFor's own handling, so the
        // count is asserted again.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2, 10000);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Writing above the book's lines reads no word: the commit says it failed instead of loading for ever. */
    @Test
    public void writingOffTheLinesFailsTheCommit() {
        AFStandInPen pen = HwrSteps.accountWithPen();
        DictationBookActivity book = DictationListenTest.dictationBook();
        book.findViewById(R.id.createExercise).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.handInput).performClick();
        DictationWriteActivity write = (DictationWriteActivity) Host.next(book);
        HwrSteps.stroke(pen, DictationListenTest.EN_PAGE, 300, 40, 520, 200);    // above the first line
        write.findViewById(R.id.commit).performClick();
        // The failure toast shows that the commit ended.
        Host.waitFor(() -> "提交失败".equals(HwrSteps.toast()), 15000);
        // The screen stays open for another try.
        assertFalse(write.isFinishing());
    }
}
