/*
 * Robolectric tests of the "my compositions" screens. Each test first makes a new student with one
 * finished composition, then drives MainActivity by real taps to the composition list or a
 * composition's detail. It checks what the screens show and reads the task list back to confirm
 * the effect. The helpers chain: finished() creates the data, myCompositions() navigates to the
 * list and waits for rows, and detail() builds on myCompositions() by opening the composition's
 * row. tasks() fetches all tasks, so it must be called after the action whose result it verifies.
 */
package com.mitenia.sesame.composition.myBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.myBusiness.activity.CommitTeacherCorrectActivity;
import com.mitenia.sesame.composition.myBusiness.activity.MyCompositionActivity;
import com.mitenia.sesame.composition.myBusiness.activity.MyCompositionDetailActivity;
import com.mitenia.sesame.composition.myBusiness.activity.RecycleStackActivity;
import com.mitenia.sesame.composition.myBusiness.activity.VipActivity;
import com.mitenia.sesame.composition.writingBusiness.CommentFixture;
import com.mitenia.sesame.composition.writingBusiness.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCompositionTest {
    /**
     * The three paragraphs of the composition, joined with no separator, give the expected word
     * count: 16 + 8 + 7 = 31 characters, so the detail screen must read "31 字".
     */
    static final String[] PARTS = {"我的妈妈有一双像星星一样的眼睛。", "妈妈每天都很忙。", "我爱我的妈妈！"};

    /** A finished composition of a new student; returns its tid. */
    static int finished() throws Exception {
        // The student must exist before the composition, because the composition is created for
        // the current account.
        CommentFixture.student();
        int tid = CommentFixture.composition(PARTS);
        // The task is given status "end" so the list treats it as finished; the last test expects
        // that status to survive a failed correction request.
        CommentFixture.await(10018, () -> TcpUtil.updateCompositionTaskStatus(tid, "end", CommentFixture.HANDLER));
        return tid;
    }

    /** Main screen → 我的 → 我的作文. */
    static MyCompositionActivity myCompositions() {
        // setup() runs the full create/start/resume cycle, so views can be found and clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb4)).setChecked(true);
        // The function list appears only after the tab switch is handled, so it is polled until it
        // is present and shown.
        CommentFixture.waitFor(() -> main.findViewById(R.id.functionRecyclerView) != null
                && main.findViewById(R.id.functionRecyclerView).isShown(), 5000);
        RecyclerView functions = main.findViewById(R.id.functionRecyclerView);
        // the row does nothing until the account reply has come
        CommentFixture.waitFor(() -> {
            // The tap is repeated on every poll until an activity start is queued;
            // peekNextStartedActivity leaves that start queued for Host.next to use.
            CommentFixture.tapRow(functions, "我的作文");
            return shadowOf(main).peekNextStartedActivity() != null;
        }, 10000);
        MyCompositionActivity list = (MyCompositionActivity) Host.next(main);
        // Waiting for at least one row guarantees that callers have something to tap or
        // long-press.
        CommentFixture.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_recyclerview)).getAdapter().getItemCount() > 0, 10000);
        return list;
    }

    static MyCompositionDetailActivity detail() {
        MyCompositionActivity list = myCompositions();
        // The row is found by text contained in the first paragraph, so it matches the composition
        // made by finished().
        CommentFixture.tapRow(list.findViewById(R.id.rv_recyclerview), "我的妈妈");
        MyCompositionDetailActivity detail = (MyCompositionDetailActivity) Host.next(list);
        // The detail counts as loaded only once the middle paragraph appears in the content view.
        CommentFixture.waitFor(() -> Host.text(detail.findViewById(R.id.tvContent)).contains(PARTS[1]), 10000);
        return detail;
    }

    /**
     * The cast of the awaited reply to a typed list is unchecked, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    static List<NetCompositionData> tasks() {
        return (List<NetCompositionData>) CommentFixture.await(10011, () -> TcpUtil.getAllTask(CommentFixture.HANDLER));
    }

    @Test
    public void aDeletedCompositionGoesToTheRecycleBinAndComesBack() throws Exception {
        int tid = finished();
        MyCompositionActivity list = myCompositions();
        // A long press asks for deletion; confirm() returns the dialog's text, which must name the
        // composition.
        CommentFixture.row(list.findViewById(R.id.rv_recyclerview), "我的妈妈").performLongClick();
        assertTrue(CommentFixture.confirm().contains("是否删除《我的妈妈》？"));
        // The empty-state view showing means the only composition has left the list.
        CommentFixture.waitFor(() -> list.findViewById(R.id.flEmpty).getVisibility() == View.VISIBLE, 10000);

        list.findViewById(R.id.ivRecoverStack).performClick();
        RecycleStackActivity bin = (RecycleStackActivity) Host.next(list);
        RecyclerView deleted = bin.findViewById(R.id.recyclerView);
        // Exactly one item, because the account is new and only one composition was deleted.
        CommentFixture.waitFor(() -> deleted.getAdapter().getItemCount() == 1, 10000);
        CommentFixture.row(deleted, "我的妈妈").findViewById(R.id.tvRecover).performClick();
        CommentFixture.waitFor(() -> deleted.getAdapter().getItemCount() == 0, 10000);
        // After recovery the restored task is first in the task list and keeps its original tid.
        assertEquals(tid, tasks().get(0).getTid());
    }

    @Test
    public void rewritingCopiesTheCompositionIntoANewOne() throws Exception {
        int tid = finished();
        MyCompositionDetailActivity detail = detail();
        // With the PARTS above the expected text is "31 字".
        assertEquals(String.join("", PARTS).length() + " 字", ((TextView) detail.findViewById(R.id.tvWordNum)).getText().toString());
        detail.findViewById(R.id.more).performClick();
        // The "more" menu is a PopupWindow rather than a dialog, so it is read from the
        // application's shadow.
        PopupWindow more = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.share).performClick();
        // getNextStartedActivity removes the share start from the queue, so the later peek sees
        // only the rewrite start.
        String shareUrl = shadowOf(detail).getNextStartedActivity().getBundleExtra("intent_extra_bundle").getString("web_url");
        // The share address must be https and end with the composition's tid, for example
        // "&tid=42" for tid 42.
        assertTrue(shareUrl, shareUrl.startsWith("https://") && shareUrl.endsWith("&tid=" + tid));
        more.getContentView().findViewById(R.id.reedit).performClick();
        // The rewrite confirmation is awaited by its text before confirm() accepts it.
        CommentFixture.waitFor(() -> ShadowDialog.getLatestDialog() != null && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("重写"), 10000);
        CommentFixture.confirm();
        CommentFixture.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000);
        Bundle extras = shadowOf(detail).peekNextStartedActivity().getBundleExtra("intent_extra_bundle");
        assertEquals(VideoActivity.class.getName(), shadowOf(detail).peekNextStartedActivity().getComponent().getClassName());
        int copy = extras.getInt("intent_extra_task_id");
        // The rewrite opens VideoActivity on a new task id, and the task count becomes 2: the
        // original plus the copy.
        assertNotEquals(tid, copy);
        assertEquals(2, tasks().size());
    }

    @Test
    public void aTeacherCorrectionNeedsARemainingCorrection() throws Exception {
        // The tid is not needed; only the composition's existence and status matter here.
        finished();
        MyCompositionDetailActivity detail = detail();
        detail.findViewById(R.id.teacherCorrect).performClick();
        Activity correct = Host.next(detail);
        assertTrue(correct instanceof CommitTeacherCorrectActivity);
        TextView info = correct.findViewById(R.id.accountInfo);
        // A new account has no corrections left, and the commit is tried only after that balance
        // has loaded.
        CommentFixture.waitFor(() -> info.getText().toString().contains("剩余0次"), 10000);
        correct.findViewById(R.id.commit).performClick();
        // With nothing left, committing shows the shortage dialog, accepting it opens VipActivity,
        // and the composition stays "end".
        assertTrue(CommentFixture.confirm().contains("名师精批剩余次数不足"));
        assertTrue(Host.next(correct) instanceof VipActivity);
        assertEquals("end", tasks().get(0).getStatus());
    }
}
