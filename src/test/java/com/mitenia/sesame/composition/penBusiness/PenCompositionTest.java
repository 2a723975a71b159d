/*
 * Robolectric tests of the pen composition book, driven from the pen hub through real screens. One
 * test connects a pen, starts a new book and writes strokes on raw pages 301 and 302. It then
 * checks the page counter, the recognised text handed to AnalysisPhotoActivity through a data
 * file, and the pages saved to the book that PenSteps.book reads back. The other test seeds one
 * saved book, renames it through the long-press menu and dialog, and then deletes it. Account and
 * https setup come before the hub is built, and the pen is connected before any stroke is sent.
 */
package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.penBusiness.activity.CompositionBookActivity;
import com.mitenia.sesame.composition.penBusiness.activity.PenCompositionWriteActivity;
import com.mitenia.sesame.composition.penBusiness.activity.PenMainActivity;
import com.mitenia.sesame.composition.photoBusiness.activity.AnalysisPhotoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PenCompositionTest {
    /** Composition book: a new book, two pages written with the pen, recognised into text and saved as the pen book's content. */
    @Test
    public void writePagesRecogniseAndSave() throws Exception {
        PenSteps.account();
        HwrSteps.https(); // the book and the recognition are plain OkHttp calls over https
        PenMainActivity hub = PenSteps.hub();
        AFStandInPen pen = PenSteps.knownPen();
        PenSteps.connect(hub, pen);
        hub.findViewById(R.id.composition).performClick();
        CompositionBookActivity books = (CompositionBookActivity) Host.next(hub);
        books.findViewById(R.id.inputText).performClick();
        // The write screen is not started by the click itself, so the test polls for up to 10 s
        // for a queued start before Host.next takes it.
        Host.waitFor(() -> shadowOf(books).peekNextStartedActivity() != null, 10000);
        PenCompositionWriteActivity write = (PenCompositionWriteActivity) Host.next(books);
        // pbid is the id used at the end to read the saved book back; it reads as 0 if the extra
        // is missing.
        int pbid = write.getIntent().getIntExtra("pbid", 0);

        // composition pages 1 and 2 are the pen's raw pages 301 and 302
        PenSteps.stroke(pen, 301, 400, 500, 8);
        // This is a second stroke on the same page, lower down, so page 1 holds 2 strokes of 8
        // points each.
        PenSteps.stroke(pen, 301, 400, 900, 8);
        // The test waits for the label to reach page 1 before writing on 302, so that the page
        // change is seen in order.
        Host.waitFor(() -> Host.text(write.findViewById(R.id.bookPage)).contains("页码1"), 5000);
        PenSteps.stroke(pen, 302, 400, 500, 8);
        Host.waitFor(() -> Host.text(write.findViewById(R.id.bookPage)).contains("页码2"), 5000);
        // The counter reads current page over page count, so two pages written gives "2/2".
        assertEquals("2/2", Host.text(write.findViewById(R.id.page)).trim());

        write.findViewById(R.id.complete).performClick();
        Host.waitFor(() -> shadowOf(write).peekNextStartedActivity() != null, 10000);
        // Unlike peek, getNextStartedActivity takes the intent off the queue.
        Intent analysis = shadowOf(write).getNextStartedActivity();
        assertEquals(AnalysisPhotoActivity.class.getName(), analysis.getComponent().getClassName());
        // The intent carries only a file name; the recognised text is JSON in that app data file.
        JSONObject text = new JSONObject(FileUtil.readStringFromDataData(ApplicationProvider.getApplicationContext(),
                analysis.getStringExtra("intent_filename")));
        // Worked count: page 1 has 2 strokes × 8 points = 16, and page 2 has 1 stroke × 8 = 8.
        assertEquals("（第1页：2笔，16个点）\n（第2页：1笔，8个点）", text.getString("text"));

        // Saving finishes after the analysis screen has started, so the test polls until the
        // content holds dots.
        Host.waitFor(() -> PenSteps.book(pbid).optString("content").contains("dots"), 5000);
        JSONArray pages = new JSONArray(PenSteps.book(pbid).getString("content"));
        assertEquals(2, pages.length());
        // Raw page 301 is the first page of book 1001, so the first saved page carries book_no
        // 1001.
        assertEquals(1001, pages.getJSONObject(0).getInt("book_no"));
        // Page 302 had a single stroke of 8 points, and all of them land in the second entry.
        assertEquals(8, pages.getJSONObject(1).getJSONArray("dots").length());
        assertEquals(2, pages.getJSONObject(1).getInt("page"));
    }

    /** The composition list: a book renamed and then deleted, on the server too. */
    @Test
    public void renameAndDeleteFromTheList() throws Exception {
        PenSteps.account();
        HwrSteps.https(); // the book is renamed with plain OkHttp over https
        // This seeds a composition book with empty content and returns its id for the server
        // checks below.
        int pbid = PenSteps.saveBook("composition", 1, "[]");
        PenMainActivity hub = PenSteps.hub();
        hub.findViewById(R.id.composition).performClick();
        CompositionBookActivity books = (CompositionBookActivity) Host.next(hub);
        RecyclerView list = books.findViewById(R.id.booksRecyclerview);
        // The row must be bound as well as counted, because the long press needs its itemView.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The popup's content view is kept here and reused for the delete step after the second
        // long press.
        View menu = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.des)).setText("春天的早晨");
        rename.findViewById(R.id.confirm).performClick();
        Host.waitFor(() -> Host.text(list).contains("[1] 春天的早晨"), 5000);
        assertEquals("春天的早晨", PenSteps.book(pbid).getString("brief"));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        menu.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // A deleted book is still readable on the server, but with eid set to 1.
        Host.waitFor(() -> PenSteps.book(pbid).optInt("eid") == 1, 5000);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
