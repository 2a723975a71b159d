/*
 * Tests the comment screen shown after a part of a composition is committed. It builds
 * CommentActivity directly from the bundle that CommentFixture.extras makes for a composition id
 * and a zero-based part index. open waits until the list of writing points has rows, and tapPoint
 * clicks the first attached row whose text contains the given name. Each test sets up a student
 * and a composition through CommentFixture. The tests then check point highlighting, the path from
 * the last part to the preview, the guide for a missing point, and the limit on modifying a part.
 */
package com.mitenia.sesame.composition.writingBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.activity.CommentActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * These are the three parts of the test composition. The opening's first sentence holds a
     * simile with 像, and that is what the 比喻 point highlights.
     */
    static final String OPENING = "我的妈妈有一双像星星一样的眼睛。她每天早上都跑去买菜。";
    static final String MIDDLE = "有一次我生病了，妈妈抱着我跑到医院。";
    static final String ENDING = "我爱我的妈妈！";

    /** The comment screen as the writing screen opens it after a part was committed. */
    static CommentActivity open(int tid, int part) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CommentActivity.class)
                .putExtra("intent_extra_bundle", CommentFixture.extras(tid, part));
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RecyclerView points = comment.findViewById(R.id.rvCommentRecyclerView);
        CommentFixture.waitFor(() -> points.getAdapter().getItemCount() > 0, 10000);
        return comment;
    }

    static void tapPoint(CommentActivity comment, String name) {
        RecyclerView points = comment.findViewById(R.id.rvCommentRecyclerView);
        // Only rows that are currently laid out as children are searched, so a point outside them
        // is reported as missing.
        for (int i = 0; i < points.getChildCount(); i++) {
            if (Host.text(points.getChildAt(i)).contains(name)) {
                points.getChildAt(i).performClick();
                return;
            }
        }
        // Failing here stops an absent or renamed point from passing as a click that never
        // happened.
        throw new AssertionError("no point " + name);
    }

    @Test
    public void partCommentHighlightsAPointAndTheLastPartAsksForTheOverallComment() throws Exception {
        CommentFixture.student();
        int tid = CommentFixture.composition(OPENING, MIDDLE, ENDING);
        CommentActivity comment = open(tid, 0);
        // Worked example: OPENING has 16 + 11 = 27 characters, counting its two full stops, so the
        // screen must read 27字.
        assertEquals(OPENING.length() + "字", ((TextView) comment.findViewById(R.id.tvWordCount)).getText().toString());

        tapPoint(comment, "比喻");
        Spanned text = ((EditText) comment.findViewById(R.id.etWriteContent)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The span covers the whole first sentence up to and including its full stop, and none of
        // the second sentence.
        assertEquals("我的妈妈有一双像星星一样的眼睛。", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // the last part: "写完了" asks for the overall comment and then shows the whole composition
        CommentActivity last = open(tid, 2);
        TextView next = last.findViewById(R.id.tvNextStep);
        assertEquals("写完了", next.getText().toString());
        next.performClick();
        // The click does not start the preview at once, so the test waits for a started activity
        // before taking it.
        CommentFixture.waitFor(() -> shadowOf(last).peekNextStartedActivity() != null, 10000);
        PreviewActivity preview = (PreviewActivity) Host.next(last);
        CommentFixture.waitFor(() -> Host.text(preview.getWindow().getDecorView()).contains(ENDING), 10000);
        assertTrue(preview.getIntent().getBundleExtra("intent_extra_bundle").getBoolean("complete_composition"));
    }

    @Test
    public void aPointThatIsMissingShowsItsWritingGuide() throws Exception {
        CommentFixture.student();
        // Only the opening exists here, so the 心理描写 point is expected to be reported as missing.
        CommentActivity comment = open(CommentFixture.composition(OPENING), 0);
        tapPoint(comment, "心理描写");
        assertEquals("该写作技巧缺失", CommentFixture.toast());
        // the missing point's guide comes from the server (2/91) and shows in a dialog
        CommentFixture.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("这一段要写什么？"), 10000);
    }

    @Test
    public void aPartCommittedFourTimesCannotBeModifiedAgain() throws Exception {
        CommentFixture.student();
        int tid = CommentFixture.composition(OPENING);
        // Three more commits of part 0 follow, each the opening plus one extra sentence, and they
        // use up the part's modifications.
        for (String more : new String[]{"我爱她。", "我很爱她。", "我非常爱她。"}) CommentFixture.commit(tid, 0, OPENING + more);
        CommentActivity comment = open(tid, 0);
        assertEquals("修改(0)", ((TextView) comment.findViewById(R.id.tvModify)).getText().toString());
        comment.findViewById(R.id.llModify).performClick();
        assertEquals("该部分剩余修改次数为0，不能再修改了！", CommentFixture.toast());
        // No started activity means the refused tap opened no other screen.
        assertNull(shadowOf(comment).peekNextStartedActivity());
    }
}
