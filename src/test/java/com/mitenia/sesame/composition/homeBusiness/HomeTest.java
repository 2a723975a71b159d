/*
 * Robolectric tests of the main screen's home feed and of the entries a guest may not use. The
 * first test registers an account through HomeSteps, writes compositions, builds MainActivity, and
 * then checks four things: the daily picks list, the user's compositions after a pull-to-refresh,
 * the banner that turns by itself, and the detail screen a pick opens. Each navigation it asserts
 * is read from the activity shadow's next started intent. The second test logs in as a guest and
 * checks that two account entries lead to registration while search does not.
 */
package com.mitenia.sesame.composition.homeBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.faceBusiness.activity.RegisterActivity;
import com.mitenia.sesame.composition.materialBusiness.activity.MaterialDetailActivity;
import com.mitenia.sesame.composition.materialBusiness.activity.SearchActivity;
import com.mitenia.sesame.composition.myBusiness.activity.AboutAsActivity;
import com.mitenia.sesame.composition.myBusiness.activity.MyCompositionDetailActivity;
import com.mitenia.sesame.composition.myBusiness.activity.VipActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void homeFeedShowsBannersPicksAndMyCompositions() {
        HomeSteps.register();
        HomeSteps.compose("C01S011L01", "说起我的妈妈，我总有说不完的话。", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout picks = main.findViewById(R.id.llEveryDaySelect);
        LinearLayout mine = main.findViewById(R.id.llMyCompositionLayout);
        // Both lists fill in after MainActivity is set up, so the test waits on both, with a 10000
        // limit, before it reads any child.
        Host.waitFor(() -> picks.getChildCount() > 0 && mine.getChildCount() > 0, 10000);

        // five daily picks: three shown, the rest behind "查看全部"
        assertEquals("我的妈妈", ((TextView) picks.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        // Children 0 to 4 are the five picks and child 5 is the toggle text; index 3 is the fourth
        // pick, the first one past the three shown.
        assertEquals(View.GONE, picks.getChildAt(3).getVisibility());
        TextView all = (TextView) picks.getChildAt(5);
        all.performClick();
        assertEquals(View.VISIBLE, picks.getChildAt(3).getVisibility());
        // Once the hidden picks show, the toggle's text switches to the collapse label.
        assertEquals("点击收起", all.getText().toString());
        // At this point only the composition written before the screen opened is listed.
        assertEquals(1, mine.getChildCount());

        // pulling the page down brings a composition written since
        HomeSteps.compose("C02S021L01", "那一次，一件难忘的事让我明白了很多道理。", false);
        HomeSteps.pull(main.findViewById(R.id.refreshLayout), true);
        // The refresh adds the composition written after the screen was built, which makes two
        // rows.
        Host.waitFor(() -> mine.getChildCount() == 2, 10000);
        // The newer composition comes first, at index 0.
        assertTrue(Host.text(mine.getChildAt(0)).contains("一件难忘的事"));
        // one being written goes on in the course, a finished one opens to be read
        mine.getChildAt(0).performClick();
        // Row 0 is the composition added with false, and it leads to VideoActivity; row 1, added
        // with true, leads to MyCompositionDetailActivity.
        assertEquals(VideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.getChildAt(1).performClick();
        assertEquals(MyCompositionDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the banner turns by itself between its two pages: buying lessons and about us
        ConvenientBanner<?> banner = main.findViewById(R.id.convenientBanner);
        // The banner's first child is the RecyclerView that holds its pages, and its attached
        // children are the pages currently laid out.
        RecyclerView pages = (RecyclerView) banner.getChildAt(0);
        Host.waitFor(() -> pages.getChildCount() > 0, 5000);
        int shown = pages.getChildAdapterPosition(pages.getChildAt(0));
        // Waiting for exactly one attached page at a new adapter position shows that the banner
        // turned on its own and has settled; during a scroll two pages would be attached.
        Host.waitFor(() -> pages.getChildCount() == 1 && pages.getChildAdapterPosition(pages.getChildAt(0)) != shown, 10000);
        // Adapter positions can run past the two pages, so parity picks the page: an even position
        // such as 4 is the buying page, and an odd one such as 5 is the about page.
        boolean first = pages.getChildAdapterPosition(pages.getChildAt(0)) % 2 == 0;
        pages.getChildAt(0).performClick();
        assertEquals((first ? VipActivity.class : AboutAsActivity.class).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // a daily pick opens the model composition
        picks.getChildAt(0).performClick();
        MaterialDetailActivity detail = (MaterialDetailActivity) Host.next(main);
        TextView content = detail.findViewById(R.id.tvContent);
        // The detail screen loads its text after it starts, so the test waits until the pick's
        // content shows.
        Host.waitFor(() -> content.getText().toString().contains("说起我的妈妈"), 10000);
    }

    @Test
    public void guestsAreSentToRegisterFromAccountEntries() {
        // logged in as a guest, as the login screen's guest button does
        Host.network();
        // Host.login with null credentials, followed by the guest login mode, gives the state in
        // which MainActivity is then built.
        Host.login(null, null);
        Pref.setLoginMode("guest");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivTryLesson).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Both the trial lesson image and the query entry send a guest to RegisterActivity instead
        // of opening their screens.
        main.findViewById(R.id.query).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // searching needs no account
        main.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
