package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.utils.NotebookSeparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The stroke rules (PathBuilder) and the notebook's note cells (NotebookSeparator) the pen screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PenStrokeRulesTest {
    /**
     * Every dot is on notebook 1001 with a page size of 3596 × 4961.
     */
    private static DotData dot(int x, int y, int type) {
        DotData d = new DotData(x, y, 1, type);
        d.book_no = 1001;
        d.book_width = 3596;
        d.book_height = 4961;
        return d;
    }

    /** A pressed dot within 8 of the last kept one is folded into the next kept dot; pen up ends the stroke and reports its box. */
    @Test
    public void closeDotsFoldIntoTheNextAndUpEndsTheStroke() {
        PathBuilder builder = new PathBuilder();
        List<Rect> ended = new ArrayList<>();
        builder.setOnStrokeListener((page, rect, path) -> ended.add(rect));
        builder.addDot(dot(100, 100, 1));
        // This dot is 5 from (100,100), within 8, so it is folded into the next kept dot.
        // (103+121)/2 = 112 and (104+130)/2 = 117 give the 112,117 below.
        builder.addDot(dot(103, 104, 1));
        builder.addDot(dot(121, 130, 1));
        builder.addDot(dot(140, 150, 1));
        builder.addDot(dot(143, 152, 2));
        assertEquals("100,100,1|112,117,1|140,150,1|143,152,2", builder.getDotsCollection());
        // Each inner dot is the truncated mean of itself and its neighbours, e.g. (100+112+140)/3
        // → 117 and (100+117+150)/3 → 122.
        assertEquals("100,100,1,1|117,122,1,2|131,139,1,1|143,152,2,1", builder.getMeanDotsCollection());
        // The box spans the pressed dots only; the up dot at 143,152 lies outside it.
        assertEquals(List.of(new Rect(100, 100, 140, 150)), ended);
        assertFalse(builder.hasValidStroke());

        builder.addDot(dot(500, 500, 1));
        builder.addDot(dot(520, 510, 2));
        assertEquals(2, builder.getCachePath().size());
        assertTrue(builder.hasValidStroke());
        // Returns true when a stroke was removed, leaving the first stroke.
        assertTrue(builder.deleteLastStroke());
        assertEquals(1, builder.getCachePath().size());
    }

    /** A stroke saved as "X,Y,type|..." comes back as the same strokes. */
    @Test
    public void savedDotsComeBackAsTheSameStrokes() {
        PathBuilder builder = new PathBuilder();
        // The dots are 20 apart, more than 8, so none are folded. The sixth dot is the pen-up.
        for (int i = 0; i < 6; i++) builder.addDot(dot(100 + 20 * i, 100, i == 5 ? 2 : 1));
        builder.addDot(dot(300, 300, 1));
        builder.addDot(dot(340, 320, 2));
        PathBuilder loaded = new PathBuilder();
        loaded.setDotsCollection(builder.getDotsCollection());
        assertEquals(2, loaded.getCachePath().size());
        // Loading the saved text and saving it again gives the same text.
        assertEquals(builder.getDotsCollection(), loaded.getDotsCollection());
        assertTrue(loaded.hasValidStroke());
    }

    /** Chinese (1003) and English (1005) notebooks: two columns of notes, each with a word box (area 0) and a mastered box (area 1) at its left. */
    @Test
    public void notebookNotesAndTheirBoxes() {
        assertEquals(0, NotebookSeparator.calcNoteIndex(1003, 700, 300));
        // x 700 lies in note 0 but in neither box. Boxes are at x 150 (area 0) and x 450 (area 1).
        assertEquals(-1, NotebookSeparator.calcAreaId(1003, 0, 700, 300));
        assertEquals(0, NotebookSeparator.calcAreaId(1003, 0, 150, 300));
        assertEquals(1, NotebookSeparator.calcAreaId(1003, 0, 450, 300));
        // At x 2500 the note is in the second column, whose word box covers x 2000.
        assertEquals(3, NotebookSeparator.calcNoteIndex(1003, 2500, 600));
        assertEquals(0, NotebookSeparator.calcAreaId(1003, 3, 2000, 600));
        assertEquals(29, NotebookSeparator.calcNoteIndex(1003, 2500, 4800));
        // x 50 is left of every note, and y 4900 below the last one.
        assertEquals(-1, NotebookSeparator.calcNoteIndex(1003, 50, 300));
        assertEquals(-1, NotebookSeparator.calcNoteIndex(1003, 700, 4900));

        assertEquals(0, NotebookSeparator.calcNoteIndex(1005, 200, 300));
        assertEquals(0, NotebookSeparator.calcAreaId(1005, 0, 200, 300));
        assertEquals(3, NotebookSeparator.calcNoteIndex(1005, 2200, 800));
        assertEquals(1, NotebookSeparator.calcAreaId(1005, 3, 2200, 800));
        assertEquals(21, NotebookSeparator.calcNoteIndex(1005, 2200, 4800));
    }
}
