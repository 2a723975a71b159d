package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.WebActivity;
import com.mitenia.sesame.composition.penBusiness.activity.NoteBookActivity;
import com.mitenia.sesame.composition.penBusiness.activity.NotesDetailActivity;
import com.mitenia.sesame.composition.penBusiness.activity.NotesWriteActivity;
import com.mitenia.sesame.composition.penBusiness.activity.PenMainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PenNotebookTest {
    /** Chinese notebook page 1 is the pen's raw page 401; its notes are 2 columns by 15 rows. */
    private static final int CN_PAGE_1 = 401;

    /** Chinese notebook: words written into two notes, one ticked as mastered, recognised and saved; the list and the page's notes. */
    @Test
    public void writeNotesThenShowThem() {
        PenSteps.account();
        HwrSteps.https(); // the notes are saved with plain OkHttp over https
        PenMainActivity hub = PenSteps.hub();
        AFStandInPen pen = PenSteps.knownPen();
        PenSteps.connect(hub, pen);
        hub.findViewById(R.id.word_record_cn).performClick();
        ActivityController<NoteBookActivity> book = PenSteps.open(hub);
        book.get().findViewById(R.id.createExercise).performClick();
        ActivityController<NotesWriteActivity> write = PenSteps.open(book.get());
        book.pause().stop();

        PenSteps.stroke(pen, CN_PAGE_1, 700, 300, 8);   // note 0 (row 0, left)
        PenSteps.stroke(pen, CN_PAGE_1, 700, 380, 8);
        PenSteps.stroke(pen, CN_PAGE_1, 2500, 600, 8);  // note 3 (row 1, right)
        PenSteps.stroke(pen, CN_PAGE_1, 400, 300, 4);   // note 0's "mastered" box
        Host.waitFor(() -> PenSteps.strokes(write.get()) == 4, 5000);
        write.get().findViewById(R.id.commit).performClick();
        Host.waitFor(write.get()::isFinishing, 10000);
        write.pause().stop().destroy();
        book.restart().resume();

        RecyclerView list = book.get().findViewById(R.id.recyclerView);
        Host.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1, 5000);
        assertTrue(Host.text(list).contains("第1页"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        NotesDetailActivity detail = (NotesDetailActivity) Host.next(book.get());
        RecyclerView notes = detail.findViewById(R.id.recyclerView);
        Host.waitFor(() -> notes.getAdapter().getItemCount() == 2, 5000);
        assertEquals("（2笔）\n已掌握\n（1笔）\n未掌握\n", Host.text(notes));
    }

    /** No screen listening: writing in the notebook opens it and goes on to its write screen, where the writing shows. */
    @Test
    public void penOnNotebookOpensItsWriteScreen() {
        PenSteps.account();
        PenMainActivity hub = PenSteps.hub();
        AFStandInPen pen = PenSteps.knownPen();
        PenSteps.connect(hub, pen);
        PenSteps.stroke(pen, CN_PAGE_1, 700, 300, 8);
        Host.waitFor(() -> shadowOf((Application) ApplicationProvider.getApplicationContext()).peekNextStartedActivity() != null, 5000);
        ActivityController<NoteBookActivity> book = PenSteps.open(hub);
        assertEquals("chinese", book.get().getIntent().getStringExtra("course_type"));
        assertTrue(book.get().getIntent().getBooleanExtra("transship", false));
        ActivityController<NotesWriteActivity> write = PenSteps.open(book.get());
        PenSteps.stroke(pen, CN_PAGE_1, 2500, 600, 8);
        Host.waitFor(() -> PenSteps.strokes(write.get()) > 0, 5000); // with the first stroke too if it came up within 2 s
    }

    /** No screen listening: writing in the notebook's margin, left of the notes, opens the notebook. */
    @Test
    public void penInNotebookMarginOpensIt() {
        PenSteps.account();
        PenMainActivity hub = PenSteps.hub();
        AFStandInPen pen = PenSteps.knownPen();
        PenSteps.connect(hub, pen);
        PenSteps.stroke(pen, CN_PAGE_1, 20, 300, 3);
        Application app = ApplicationProvider.getApplicationContext();
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        assertEquals(NoteBookActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** No screen listening: ticking a note's word box looks its word up and shows the word card. */
    @Test
    public void penOnWordBoxShowsWordCard() {
        PenSteps.account();
        PenMainActivity hub = PenSteps.hub();
        AFStandInPen pen = PenSteps.knownPen();
        PenSteps.connect(hub, pen);
        PenSteps.saveBook("note_chinese", 1, "[{\"index\":0,\"word\":\"春\",\"mastered\":false}]");
        PenSteps.stroke(pen, CN_PAGE_1, 150, 300, 3); // note 0's word box
        Application app = ApplicationProvider.getApplicationContext();
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), card.getComponent().getClassName());
        Bundle b = card.getBundleExtra("intent_extra_bundle");
        assertEquals("字词卡片", b.getString("web_title"));
        assertTrue(b.getString("web_url").contains("entityname=春&entitytype=字"));
        assertTrue(b.getString("web_url").startsWith("https://"));
    }
}
