/*
 * Checks the dictation error book. A word left blank in a dictation lands there, and writing it
 * correctly in the error drill moves it to the recently corrected words. An empty error book
 * answers the drill button with a toast and starts nothing. The dictation itself is started
 * through DictationListenTest's shared helpers, and errorList finds the error list inside
 * whichever DictationBookActivity is showing.
 */
package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.activity.DictationBookActivity;
import com.mitenia.sesame.composition.penBusiness.activity.WordListenedActivity;
import com.mitenia.sesame.composition.penBusiness.fragment.ErrorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DictationErrorTest {
    /** A word skipped in dictation goes to the error book; written right in the error drill it moves to the corrected words. */
    @Test
    public void skippedWordDrilledUntilCorrected() {
        AFStandInPen pen = HwrSteps.accountWithPen();
        DictationBookActivity book = DictationListenTest.dictationBook();
        WordListenedActivity listen = DictationListenTest.startDictation(book, "red,blue");
        TextView progress = listen.findViewById(R.id.record_words);
        Host.waitFor(() -> "1/2".contentEquals(progress.getText()), 10000);
        listen.findViewById(R.id.words_next).performClick(); // nothing written: skipped after asking
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Host.waitFor(() -> "2/2".contentEquals(progress.getText()), 10000);
        // Ink for the second word, so only the first word counts as skipped.
        HwrSteps.stroke(pen, DictationListenTest.EN_PAGE, 300, 300, 600, 420);
        listen.findViewById(R.id.words_next).performClick();
        // After the last word the dictation screen closes itself, which can take longer than the
        // other waits.
        Host.waitFor(listen::isFinishing, 15000);

        DictationBookActivity errors = (DictationBookActivity) HwrSteps.reopen(book);
        errors.findViewById(R.id.errorBook).performClick();
        RecyclerView words = errorList(errors);
        // The header counts one error word.
        Host.waitFor(() -> Host.text(words).contains("待消灭的错词（1个）"), 10000);
        // Records which word is in the error list instead of assuming which word was read first.
        String skipped = HwrSteps.row(words, "red") != null ? "red" : "blue";
        // The delete button starts a drill over the error words, here one word, hence "1/1".
        errors.findViewById(R.id.deleteErrorWord).performClick();
        WordListenedActivity drill = (WordListenedActivity) Host.next(errors);
        TextView drillProgress = drill.findViewById(R.id.record_words);
        Host.waitFor(() -> "1/1".contentEquals(drillProgress.getText()), 10000);
        // Writing the drilled word clears it from the error book.
        HwrSteps.stroke(pen, DictationListenTest.EN_PAGE, 300, 300, 600, 420);
        drill.findViewById(R.id.words_next).performClick();
        Host.waitFor(drill::isFinishing, 15000);

        DictationBookActivity after = (DictationBookActivity) HwrSteps.reopen(book);
        after.findViewById(R.id.errorBook).performClick();
        RecyclerView none = errorList(after);
        // The reopened error book counts zero words left.
        Host.waitFor(() -> Host.text(none).contains("待消灭的错词（0个）"), 10000);
        // The "最近消灭的错词" row opens the corrected-words list.
        HwrSteps.row(none, "最近消灭的错词").performClick();
        Activity corrected = Host.next(after);
        Host.waitFor(() -> HwrSteps.row(corrected.findViewById(R.id.recyclerView), skipped) != null, 10000);
        // Trimmed list text equal to the word proves that exactly the skipped word, and nothing
        // else, was corrected.
        assertEquals(skipped, Host.text(corrected.findViewById(R.id.recyclerView)).trim());
    }

    /** With no error words yet, the error book's delete button says so and starts no drill. */
    @Test
    public void emptyErrorBookStartsNoDrill() {
        HwrSteps.accountWithPen();
        DictationBookActivity book = DictationListenTest.dictationBook();
        book.findViewById(R.id.errorBook).performClick();
        RecyclerView words = errorList(book);
        Host.waitFor(() -> Host.text(words).contains("待消灭的错词（0个）"), 10000);
        book.findViewById(R.id.deleteErrorWord).performClick();
        assertEquals("你没有要消灭的错词", HwrSteps.toast());
        // No activity was queued, so no drill was started.
        assertNull(shadowOf(book).peekNextStartedActivity());
    }

    /**
     * Scans the attached fragments without waiting, so the ErrorFragment must already be added; if
     * none is found, it fails the test with an AssertionError.
     */
    private static RecyclerView errorList(DictationBookActivity book) {
        for (Fragment f : book.getSupportFragmentManager().getFragments())
            if (f instanceof ErrorFragment) return f.getView().findViewById(R.id.recyclerView);
        throw new AssertionError("no error book");
    }
}
