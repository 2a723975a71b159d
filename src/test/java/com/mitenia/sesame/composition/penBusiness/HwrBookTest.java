/*
 * One Robolectric test drives the handwriting book end to end with a pen connected through
 * HwrSteps.accountWithPen. It imports a unit's characters through the grade, unit and lesson
 * screens, practises one of them with pen strokes, and reads the score on the detail screen.
 * HwrSteps.returnResult hands the write screen's result back to the list, which saves the score. A
 * book rebuilt from the same intent must then show that score on the character's row. Each screen
 * is reached through Host.next, which takes the activity started by the one before.
 */
package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.penBusiness.activity.HandwritingBookActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HandwritingDetailActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HandwritingListActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HandwritingWriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HwrBookTest {
    /** Handwriting book: a unit's characters imported, one practised with the pen and scored; the book keeps the score. */
    @Test
    public void importCharactersPractiseOneScored() {
        // The pen must be connected before any screen that takes strokes is opened.
        AFStandInPen pen = HwrSteps.accountWithPen();
        // the pen hub's handwriting-book button (hidden in this version of the hub) opens the book with this intent
        Activity hub = HwrSteps.penHub();
        HandwritingBookActivity book = Robolectric.buildActivity(HandwritingBookActivity.class,
                new Intent(hub, HandwritingBookActivity.class)).setup().get();
        // The create button is clicked only after the book has loaded and shows its tip.
        Host.waitFor(() -> book.findViewById(R.id.tip).isShown(), 10000);
        book.findViewById(R.id.createExercise).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.importLesson).performClick();
        Activity grades = Host.next(book);
        // The click goes to a child view of the row, because that child, not the row, handles the
        // tap.
        HwrSteps.tapChild(grades, R.id.recyclerView, "部编版一年级上册", R.id.content);
        grades.findViewById(R.id.confirm).performClick();
        Activity units = Host.next(grades);
        HwrSteps.tapChild(units, R.id.recyclerView, "识字1 天地人", R.id.bodyLayout);
        Activity unit = Host.next(units);
        assertEquals("加入练字本", ((TextView) unit.findViewById(R.id.confirm)).getText().toString());
        HwrSteps.tapRow(unit, R.id.recyclerView, "天，地，人");
        unit.findViewById(R.id.confirm).performClick();
        // The unit screen must finish before the list it started is taken.
        Host.waitFor(unit::isFinishing, 10000);
        HandwritingListActivity list = (HandwritingListActivity) Host.next(unit);

        HwrSteps.tapChild(list, R.id.recyclerView, "人", R.id.practice);
        HandwritingWriteActivity write = (HandwritingWriteActivity) Host.next(list);
        // These two strokes on the first cell of PAGE draw 人: a left fall, then a right fall.
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 350, 260, 240, 500);
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 340, 360, 480, 500);
        write.findViewById(R.id.commit).performClick();
        Host.waitFor(write::isFinishing, 10000);
        HandwritingDetailActivity detail = (HandwritingDetailActivity) Host.next(write);
        Host.waitFor(() -> Host.text(detail.findViewById(R.id.recyclerView)).contains("成绩："), 10000);
        // The group captures the digits of the score, for example "85" from "成绩：85分".
        java.util.regex.Matcher score = java.util.regex.Pattern.compile("成绩：(\\d+)分").matcher(Host.text(detail.findViewById(R.id.recyclerView)));
        assertTrue(score.find());

        // Returning the write screen's result makes the list save the score to the book.
        HwrSteps.returnResult(list, write);
        // the list saves the new score to the book; its loading closes once the book is saved
        Host.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()), 10000);
        // Building the book again from its own intent makes it reload what was saved, not reuse
        // old views.
        HandwritingBookActivity again = Robolectric.buildActivity(HandwritingBookActivity.class, book.getIntent()).setup().get();
        HwrSteps.tapRow(again, R.id.recyclerView, "天，地，人");
        HandwritingListActivity kept = (HandwritingListActivity) Host.next(again);
        Host.waitFor(() -> HwrSteps.row(kept.findViewById(R.id.recyclerView), "人") != null, 10000);
        // The row text begins with the score, a newline, then the character, for example "85\n人"
        // for a score of 85.
        assertTrue(Host.text(HwrSteps.row(kept.findViewById(R.id.recyclerView), "人")).startsWith(score.group(1) + "\n人"));
    }
}
