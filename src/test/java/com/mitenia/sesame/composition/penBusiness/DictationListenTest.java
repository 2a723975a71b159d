package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.activity.DictationBookActivity;
import com.mitenia.sesame.composition.penBusiness.activity.DictationResultActivity;
import com.mitenia.sesame.composition.penBusiness.activity.WordListActivity;
import com.mitenia.sesame.composition.penBusiness.activity.WordListenedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DictationListenTest {
    /** raw pen page of the English dictation book's first page (book 2, pages 201-232) */
    static final int EN_PAGE = 300 + 201;

    /** Words read out one by one (5-second automatic mode): the first written with the pen and read right, the second left blank; the marks. */
    @Test
    public void wordsReadOutWrittenAndMarked() {
        AFStandInPen pen = HwrSteps.accountWithPen();
        DictationBookActivity book = dictationBook();
        WordListenedActivity listen = startDictation(book, "red,blue");
        TextView progress = listen.findViewById(R.id.record_words);
        // Dictation starts at the first of two words.
        Host.waitFor(() -> "1/2".contentEquals(progress.getText()), 10000);
        // mode2 followed by conform picks the automatic mode from the popup.
        listen.findViewById(R.id.mode_select_tv).performClick();
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        modes.getContentView().findViewById(R.id.mode2).performClick();
        modes.getContentView().findViewById(R.id.conform).performClick();

        // Ink on the dictation page counts as the answer for the first word.
        HwrSteps.stroke(pen, EN_PAGE, 300, 300, 600, 420);
        listen.findViewById(R.id.words_next).performClick();
        Host.waitFor(() -> "2/2".contentEquals(progress.getText()), 10000);
        // nothing written: five seconds after the word is read the dictation asks to finish
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认完成本次听写"), 20000);
        // Confirming ends the dictation and opens the result screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Host.waitFor(listen::isFinishing, 10000);
        DictationResultActivity result = (DictationResultActivity) Host.next(listen);
        String marks = Host.text(result.findViewById(R.id.recyclerView));
        // Both the written word and the blank word are marked.
        assertTrue(marks.contains("red") && marks.contains("blue"));
        // the book is marked as dictated
        DictationBookActivity again = (DictationBookActivity) HwrSteps.reopen(book);
        // "听写于" in the reopened book shows when the book was dictated.
        Host.waitFor(() -> Host.text(again.findViewById(R.id.viewpager)).contains("听写于"), 10000);
    }

    /** The pen hub's English dictation book; the device plays sound. */
    static DictationBookActivity dictationBook() {
        // Gives every media source an 800 ms duration and no preparation delay, so read-out audio
        // can play and complete.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        Activity hub = HwrSteps.penHub();
        HwrSteps.tap(hub, R.id.dictation_en);
        return (DictationBookActivity) Host.next(hub);
    }

    /** A new book of words typed in, its word list, dictation in English mode. */
    static WordListenedActivity startDictation(DictationBookActivity book, String words) {
        // Creates the book by keyboard input: the choice dialog first, then the input dialog that
        // replaces it as the latest dialog.
        book.findViewById(R.id.createExercise).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.keyboardInput).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editContent)).setText(words);
        input.findViewById(R.id.tvConfirm).performClick();
        // The word list is started asynchronously after confirm.
        Host.waitFor(() -> shadowOf(book).peekNextStartedActivity() != null, 10000);
        WordListActivity list = (WordListActivity) Host.next(book);
        // Waiting for a meaning of "red" makes sure the list has loaded before dictation starts.
        Host.waitFor(() -> HwrSteps.row(list.findViewById(R.id.recyclerView), "红色的") != null, 10000);
        list.findViewById(R.id.startWrite).performClick();
        // The first item of the start dialog is the English mode.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return (WordListenedActivity) Host.next(list);
    }
}
