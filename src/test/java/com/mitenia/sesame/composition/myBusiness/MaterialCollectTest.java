/*
 * Checks that a user can collect and like a daily pick and collect a sentence and a word from
 * search, then finds all three on the pages of 我的收藏 and removes the word again. A guest who tries
 * to collect or like is sent to register instead, and the like count stays the same. Screens and
 * lists here load asynchronously, so the helpers openDailyPick, openMyCollections, page and texts
 * are used behind Host.waitFor. page and texts give back null or an empty string while a page is
 * not ready, so a wait can keep retrying.
 */
package com.mitenia.sesame.composition.myBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.faceBusiness.activity.RegisterActivity;
import com.mitenia.sesame.composition.homeBusiness.HomeSteps;
import com.mitenia.sesame.composition.materialBusiness.activity.MaterialDetailActivity;
import com.mitenia.sesame.composition.materialBusiness.activity.QueryActivity;
import com.mitenia.sesame.composition.materialBusiness.activity.SearchActivity;
import com.mitenia.sesame.composition.myBusiness.activity.MyMultiCollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialCollectTest {
    @Test
    public void collectAndLikeThenFindThemInMyCollections() {
        HomeSteps.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MaterialDetailActivity detail = openDailyPick(main);
        TextView likes = detail.findViewById(R.id.tvZan);
        // A new account sees 0 likes on the pick; after the tap the count must read 1 at once,
        // with no wait.
        Host.waitFor(() -> "0".equals(likes.getText().toString()), 10000);
        detail.findViewById(R.id.ivShouCang).performClick();
        detail.findViewById(R.id.ivZan).performClick();
        assertEquals("1", likes.getText().toString());
        // the like is counted: the composition opened again shows it
        TextView likesAgain = openDailyPick(main).findViewById(R.id.tvZan);
        Host.waitFor(() -> "1".equals(likesAgain.getText().toString()), 10000);

        // a good sentence and a word, collected where they were found
        main.findViewById(R.id.search).performClick();
        SearchActivity search = (SearchActivity) Host.next(main);
        // tab1 picks the sentence search; its results are in the fragment at index 1 of the search
        // screen's fragment manager.
        search.findViewById(R.id.tab1).performClick();
        ((EditText) search.findViewById(R.id.etSearch)).setText("老师");
        RecyclerView sentences = search.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rvSearchRecyclerView);
        Host.waitFor(() -> sentences.getChildCount() > 0 && sentences.getChildAt(0).findViewById(R.id.content) != null, 10000);
        // The first sentence's text is kept before it is tapped, and the collections' sentence
        // page is later expected to list exactly this text.
        String sentence = ((TextView) sentences.getChildAt(0).findViewById(R.id.content)).getText().toString();
        sentences.getChildAt(0).performClick();
        main.findViewById(R.id.query).performClick();
        QueryActivity query = (QueryActivity) Host.next(main);
        ((EditText) query.findViewById(R.id.etSearch)).setText("美丽");
        // The word results are in the query screen's first fragment; the first word's collectLabel
        // collects it.
        RecyclerView words = query.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rvSearchRecyclerView);
        Host.waitFor(() -> words.getChildCount() > 0 && words.getChildAt(0).findViewById(R.id.collectLabel) != null, 10000);
        words.getChildAt(0).findViewById(R.id.collectLabel).performClick();

        MyMultiCollectActivity mine = openMyCollections(main);
        // Page 0 lists collected compositions by tvTitle, page 1 sentences by content, and page 2
        // words by content; texts joins all rows, so each page must hold exactly the one item.
        Host.waitFor(() -> "我的妈妈".equals(texts(page(mine, 0), R.id.tvTitle)), 10000);
        mine.findViewById(R.id.tab1).performClick();
        Host.waitFor(() -> sentence.equals(texts(page(mine, 1), R.id.content)), 10000);
        mine.findViewById(R.id.tab2).performClick();
        Host.waitFor(() -> "美丽".equals(texts(page(mine, 2), R.id.content)), 10000);
        // the collected word opens its word card, whose address carries the session key, over https
        page(mine, 2).getChildAt(0).performClick();
        // The word card is started with its address in the bundle extra intent_extra_bundle under
        // web_url.
        String card = shadowOf(mine).getNextStartedActivity().getBundleExtra("intent_extra_bundle").getString("web_url");
        assertTrue(card, card.startsWith("https://"));

        // taken out of the collection there, the word is gone the next time
        page(mine, 2).getChildAt(0).findViewById(R.id.collectLabel).performClick();
        MyMultiCollectActivity again = openMyCollections(Robolectric.buildActivity(MainActivity.class).setup().get());
        again.findViewById(R.id.tab2).performClick();
        Host.waitFor(() -> page(again, 2) != null && page(again, 2).findViewById(R.id.tvNoData) != null, 10000);
    }

    @Test
    public void guestsAreAskedToRegisterToCollectOrLike() {
        // logged in as a guest, as the login screen's guest button does
        Host.network();
        // The guest session is made from a login with null credentials and the guest login mode,
        // with the network set up first.
        Host.login(null, null);
        Pref.setLoginMode("guest");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MaterialDetailActivity detail = openDailyPick(main);
        TextView likes = detail.findViewById(R.id.tvZan);
        // For a guest, the like count is only waited to be non-empty, since no fixed number is
        // expected.
        Host.waitFor(() -> !likes.getText().toString().isEmpty(), 10000);
        detail.findViewById(R.id.ivShouCang).performClick();
        // getNextStartedActivity consumes the intent it returns, so the second check sees the
        // start caused by the like itself.
        assertEquals(RegisterActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        String before = likes.getText().toString();
        detail.findViewById(R.id.ivZan).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, likes.getText().toString());
    }

    private static MaterialDetailActivity openDailyPick(MainActivity main) {
        LinearLayout picks = main.findViewById(R.id.llEveryDaySelect);
        // The daily picks arrive asynchronously; the first one is tapped only once it exists.
        Host.waitFor(() -> picks.getChildCount() > 0, 10000);
        picks.getChildAt(0).performClick();
        return (MaterialDetailActivity) Host.next(main);
    }

    /** The "me" tab's 我的收藏, once the account has arrived. */
    private static MyMultiCollectActivity openMyCollections(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.rb4)).setChecked(true);
        // A user name beginning with 学员 shows that the account has arrived; only then is the
        // function list used.
        Host.waitFor(() -> main.findViewById(R.id.tvUserName) != null
                && ((TextView) main.findViewById(R.id.tvUserName)).getText().toString().startsWith("学员"), 10000);
        RecyclerView functions = main.findViewById(R.id.functionRecyclerView);
        // Rows are scrolled into view one at a time, since a holder can be found by position only
        // while it is attached; the row whose text begins with 我的收藏 is tapped, and the loop still
        // runs to the end.
        for (int i = 0; i < functions.getAdapter().getItemCount(); i++) {
            int at = i;
            functions.scrollToPosition(at);
            Host.waitFor(() -> functions.findViewHolderForAdapterPosition(at) != null, 5000);
            View row = functions.findViewHolderForAdapterPosition(at).itemView;
            if (Host.text(row).startsWith("我的收藏")) row.performClick();
        }
        return (MyMultiCollectActivity) Host.next(main);
    }

    /** the list of the collections' page at this position, or null before it is made */
    private static RecyclerView page(FragmentActivity a, int position) {
        // FragmentPagerAdapter tags its fragments as android:switcher: plus the pager id and the
        // position; a page that is not made yet, or has no view, gives null.
        androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
    }

    private static String texts(RecyclerView list, int id) {
        // A null list gives an empty string, so a wait on a page that is not made yet keeps
        // polling instead of failing.
        if (list == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // Values are joined with commas, and rows without the view are skipped; for example,
            // rows titled A and B give A,B.
            if (t != null) sb.append(sb.length() > 0 ? "," : "").append(t.getText());
        }
        return sb.toString();
    }
}
