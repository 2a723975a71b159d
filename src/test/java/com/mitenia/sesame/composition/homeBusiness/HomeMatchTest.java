/*
 * Tests the home screen's contest with a registered account and a finished composition made
 * through HomeSteps: the composition is entered through the join screen and then voted for on the
 * ranking screen. It also checks the refusals for submitting with nothing chosen, for re-entering
 * an entered composition and for a second vote. Each server request is awaited with httpDone
 * before its result is checked. Ranking rows are found by the entry helper, which scrolls the
 * whole ranking to the title.
 */
package com.mitenia.sesame.composition.homeBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.homeBusiness.match.JoinMatchActivity;
import com.mitenia.sesame.composition.homeBusiness.data.MatchData;
import com.mitenia.sesame.composition.homeBusiness.match.RankingActivity;
import com.mitenia.sesame.composition.homeBusiness.match.adapter.RankingAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeMatchTest {
    @Test
    public void enterACompositionInTheContestAndVoteForIt() {
        HomeSteps.register();
        // true finishes the composition ("end"), so it is a whole piece rather than a draft.
        HomeSteps.compose("C01S012L01", "我的老师是一位和蔼可亲的人。", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout best = main.findViewById(R.id.matchParent);
        Host.waitFor(() -> best.getChildCount() > 0, 10000);
        assertTrue(Host.text(best.getChildAt(0)).contains("美丽的校园"));

        main.findViewById(R.id.joinMatch).performClick();
        JoinMatchActivity join = (JoinMatchActivity) Host.next(main);
        RecyclerView mine = join.findViewById(R.id.recyclerView);
        // The join screen lists the user's compositions, and this account has exactly one.
        Host.waitFor(() -> mine.getChildCount() == 1, 10000);
        mine.getChildAt(0).performClick();
        join.findViewById(R.id.match).performClick();
        // Entering asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // The entry request must be answered before the ranking is opened.
        HomeSteps.httpDone();

        main.findViewById(R.id.ranking).performClick();
        RankingActivity ranking = (RankingActivity) Host.next(main);
        View entry = entry(ranking, "《我的老师》");
        // A newly entered composition starts with no votes.
        assertEquals("0", ((TextView) entry.findViewById(R.id.zanNum)).getText().toString());
        entry.findViewById(R.id.zanNum).performClick();
        HomeSteps.httpDone();
        // the vote was counted: the ranking shown again has it
        main.findViewById(R.id.ranking).performClick();
        // The count is read from a newly opened ranking screen, not from the row already shown.
        assertEquals("1", ((TextView) entry((RankingActivity) Host.next(main), "《我的老师》").findViewById(R.id.zanNum)).getText().toString());
    }

    @Test
    public void entriesAndVotesAreTakenOnce() {
        HomeSteps.register();
        HomeSteps.compose("C02S022L01", "第一次做饭，我把鸡蛋炒糊了。", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> ((LinearLayout) main.findViewById(R.id.matchParent)).getChildCount() > 0, 10000);
        main.findViewById(R.id.joinMatch).performClick();
        JoinMatchActivity join = (JoinMatchActivity) Host.next(main);
        RecyclerView mine = join.findViewById(R.id.recyclerView);
        Host.waitFor(() -> mine.getChildCount() == 1, 10000);
        // nothing chosen: refused on the spot
        join.findViewById(R.id.match).performClick();
        // Submitting with nothing chosen is refused at once, with no request sent.
        assertEquals("请选择参数作文", HomeSteps.toast());
        mine.getChildAt(0).performClick();
        join.findViewById(R.id.match).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        HomeSteps.httpDone();

        // an entered composition cannot be chosen again
        main.findViewById(R.id.joinMatch).performClick();
        JoinMatchActivity again = (JoinMatchActivity) Host.next(main);
        RecyclerView list = again.findViewById(R.id.recyclerView);
        Host.waitFor(() -> list.getChildCount() == 1, 10000);
        // The entered composition's ivLabel is gone, and tapping its row selects nothing, so the
        // submit gets the same refusal.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ivLabel).getVisibility());
        list.getChildAt(0).performClick();
        again.findViewById(R.id.match).performClick();
        assertEquals("请选择参数作文", HomeSteps.toast());

        // a second vote for the same entry is refused by the server
        main.findViewById(R.id.ranking).performClick();
        RankingActivity ranking = (RankingActivity) Host.next(main);
        View entry = entry(ranking, "《第一次做饭》");
        entry.findViewById(R.id.zanNum).performClick();
        HomeSteps.httpDone();
        // The first vote is awaited before the second one, so the server sees them in order.
        entry.findViewById(R.id.zanNum).performClick();
        HomeSteps.httpDone();
        // The server refuses the repeated vote, and the app shows its message as a toast.
        assertEquals("已经投过票了", HomeSteps.toast());
    }

    /** the row of the whole ranking showing this composition, scrolled to once loaded */
    private static View entry(RankingActivity ranking, String title) {
        ViewPager pages = ranking.findViewById(R.id.viewpager);
        // A one-element array lets the lambda store the found row index.
        int[] at = {-1};
        Host.waitFor(() -> {
            // The list is looked up on every poll, because the page and its adapter data may not
            // exist yet.
            RecyclerView all = pages.getChildAt(0).findViewWithTag("slide");
            List<?> rows = ((RankingAdapter) all.getAdapter()).getData();
            // Matching uses title.contains(name), so "《我的老师》" finds a stored name "我的老师"; if
            // several rows match, the last one wins.
            for (int i = 0; i < rows.size(); i++) if (title.contains(((MatchData.MatchInfo) rows.get(i)).conmpsitionName)) at[0] = i;
            if (at[0] >= 0) all.scrollToPosition(at[0]);
            // Scrolling does not bind the row at once, so the wait repeats until layout has
            // created its view holder.
            return at[0] >= 0 && all.findViewHolderForAdapterPosition(at[0]) != null;
        }, 10000);
        // The list is fetched again here, because the one found inside the lambda is not kept.
        RecyclerView all = pages.getChildAt(0).findViewWithTag("slide");
        return all.findViewHolderForAdapterPosition(at[0]).itemView;
    }
}
