/*
 * Walks the English dictation book from creating a book by textbook import, through grade, unit
 * and word-group choice, to a word list whose meanings loaded with it. It then swaps one word's
 * meaning from the dictionary and reopens the dictation book, checking that the stored book and
 * the chosen meaning are both shown.
 */
package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.activity.DictationBookActivity;
import com.mitenia.sesame.composition.penBusiness.activity.WordInfoDetailActivity;
import com.mitenia.sesame.composition.penBusiness.activity.WordListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DictationBookTest {
    /** English dictation book: a textbook unit's words imported into a new book with their meanings; a meaning chosen from the dictionary. */
    @Test
    public void importUnitWordsAndChooseMeaning() {
        HwrSteps.account();
        Activity pen = HwrSteps.penHub();
        HwrSteps.tap(pen, R.id.dictation_en);
        DictationBookActivity book = (DictationBookActivity) Host.next(pen);
        book.findViewById(R.id.createExercise).performClick();
        // The latest dialog is the create-exercise choice, and importLesson selects the textbook
        // route.
        ShadowDialog.getLatestDialog().findViewById(R.id.importLesson).performClick();
        Activity grades = Host.next(book);
        // Picks the volume by its row text, tapping the row's content view, before confirming.
        HwrSteps.tapChild(grades, R.id.recyclerView, "外研版(一年级起点)一年级上册", R.id.content);
        grades.findViewById(R.id.confirm).performClick();
        Activity units = Host.next(grades);
        HwrSteps.tapChild(units, R.id.recyclerView, "Unit 1 Colours", R.id.bodyLayout);
        Activity unit = Host.next(units);
        HwrSteps.tapRow(unit, R.id.recyclerView, "red，blue");
        unit.findViewById(R.id.confirm).performClick();
        // Confirm imports the words asynchronously, and the unit screen finishes before the word
        // list is started.
        Host.waitFor(unit::isFinishing, 10000);
        WordListActivity words = (WordListActivity) Host.next(unit);
        // A meaning of "red" appearing shows that meanings arrived with the words.
        Host.waitFor(() -> HwrSteps.row(words.findViewById(R.id.recyclerView), "红色的") != null, 10000);

        // The edit2 view in the "blue" row opens the dictionary's meanings for that word.
        HwrSteps.tapChild(words, R.id.recyclerView, "blue", R.id.edit2);
        WordInfoDetailActivity meanings = (WordInfoDetailActivity) Host.next(words);
        HwrSteps.tapRow(meanings, R.id.recyclerView, "忧郁的");
        meanings.findViewById(R.id.save).performClick();
        // Robolectric does not pass activity results back by itself, so the meanings screen's
        // result is handed to the word list here.
        HwrSteps.returnResult(words, meanings);

        // the book is kept with the chosen meaning: listed in the dictation book, opened again
        DictationBookActivity again = (DictationBookActivity) HwrSteps.reopen(book);
        RecyclerView books = again.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        Host.waitFor(() -> HwrSteps.row(books, "red，blue") != null, 10000);
        // The stored book is listed under its full unit title, "Module 2 Unit 1 Colours", although
        // the unit row read "Unit 1 Colours".
        assertTrue(Host.text(books).contains("Module 2 Unit 1 Colours"));
        HwrSteps.row(books, "red，blue").performClick();
        WordListActivity reopened = (WordListActivity) Host.next(again);
        Host.waitFor(() -> HwrSteps.row(reopened.findViewById(R.id.recyclerView), "blue") != null, 10000);
        // The reopened list shows "blue" with the meaning chosen earlier.
        assertTrue(Host.text(HwrSteps.row(reopened.findViewById(R.id.recyclerView), "blue")).contains("忧郁的"));
    }
}
