/*
 * Robolectric tests that drive the material search and lookup screens opened from the main
 * activity. Each test starts from HomeSteps.register() and a fully set-up MainActivity, clicks
 * through to SearchActivity or QueryActivity, types or taps, and then polls the lists for up to
 * 10000 ms before it asserts. The helper page picks a tab's view by its index in the fragment
 * manager, and row finds a visible list row by its text. The helper untilQueued steps the main
 * looper by hand, so a test can act while a given message is still waiting.
 */
package com.mitenia.sesame.composition.materialBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.WebActivity;
import com.mitenia.sesame.composition.homeBusiness.HomeSteps;
import com.mitenia.sesame.composition.materialBusiness.activity.MaterialDetailActivity;
import com.mitenia.sesame.composition.materialBusiness.activity.QueryActivity;
import com.mitenia.sesame.composition.materialBusiness.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MaterialSearchTest {
    @Test
    public void searchModelCompositionsByHotWordsAndGoodSentences() {
        HomeSteps.register();
        // setup() takes the activity through create, start and resume, so its views exist and its
        // clicks work at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search).performClick();
        SearchActivity search = (SearchActivity) Host.next(main);
        // Position 0 is taken to be the first tab's fragment, since page indexes the fragment
        // manager's list.
        RecyclerView hot = page(search, 0).findViewById(R.id.rvHotRecyclerView);
        // A later check, startsWith("校园,"), shows that titles joins the row texts with commas, so
        // contains matches one hot word among several.
        Host.waitFor(() -> MaterialTest.titles(hot, R.id.tvContent).contains("校园"), 10000);
        // Tapping a hot word fills the search box with it, which is asserted next, and that starts
        // a search.
        row(hot, R.id.tvContent, "校园").performClick();
        assertEquals("校园", ((EditText) search.findViewById(R.id.etSearch)).getText().toString());
        RecyclerView found = page(search, 0).findViewById(R.id.rvSearchRecyclerView);
        Host.waitFor(() -> "美丽的校园".equals(MaterialTest.titles(found, R.id.tvContent)), 10000);
        // The equality check just before proves the result list holds exactly one row, so child 0
        // is that row.
        found.getChildAt(0).performClick();
        TextView content = Host.next(search).findViewById(R.id.tvContent);
        Host.waitFor(() -> content.getText().toString().contains("说起美丽的校园"), 10000);

        // good sentences: the model compositions' sentences with the word
        search.findViewById(R.id.tab1).performClick();
        ((EditText) search.findViewById(R.id.etSearch)).setText("妈妈");
        // After tab1 is clicked, the second fragment (index 1) holds the sentence results.
        RecyclerView sentences = page(search, 1).findViewById(R.id.rvSearchRecyclerView);
        Host.waitFor(() -> MaterialTest.titles(sentences, R.id.content).contains("说起我的妈妈，我总有说不完的话。"), 10000);

        // the word searched most is the first hot word now
        main.findViewById(R.id.search).performClick();
        SearchActivity again = (SearchActivity) Host.next(main);
        RecyclerView hot2 = page(again, 0).findViewById(R.id.rvHotRecyclerView);
        Host.waitFor(() -> hot2.getChildCount() > 0, 10000);
        assertTrue(MaterialTest.titles(hot2, R.id.tvContent).startsWith("校园,"));
    }

    @Test
    public void aKeywordTypedOnBeforeTheFirstReplyIsHandledListsOnlyItsOwnResults() throws InterruptedException {
        HomeSteps.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search).performClick();
        SearchActivity search = (SearchActivity) Host.next(main);
        EditText box = search.findViewById(R.id.etSearch);
        box.setText("校园");
        // untilQueued returns as soon as the message code waits in the queue, before it is
        // dispatched, so the next keyword is typed while that earlier reply is still pending.
        untilQueued(10035); // the reply to 校园 is in, not yet handled
        box.setText("妈妈");
        RecyclerView found = page(search, 0).findViewById(R.id.rvSearchRecyclerView);
        Host.waitFor(() -> !MaterialTest.titles(found, R.id.tvContent).isEmpty(), 10000);
        // Exact equality fails if any row from the first keyword reaches the list.
        assertEquals("我的妈妈", MaterialTest.titles(found, R.id.tvContent));
    }

    @Test
    public void lookUpAnIdiomAndAWord() {
        HomeSteps.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.query).performClick();
        QueryActivity query = (QueryActivity) Host.next(main);
        ((EditText) query.findViewById(R.id.etSearch)).setText("一丝不苟");
        RecyclerView cn = page(query, 0).findViewById(R.id.rvSearchRecyclerView);
        Host.waitFor(() -> "一丝不苟".equals(MaterialTest.titles(cn, R.id.content)), 10000);
        assertEquals("形容办事认真，连最细微的...", MaterialTest.titles(cn, R.id.explain));
        // its word card opens on the web page of Chinese words
        cn.getChildAt(0).performClick();
        // getNextStartedActivity returns the next intent started from this activity and consumes
        // it.
        Intent card = shadowOf(query).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), card.getComponent().getClassName());
        // The web page's extras sit in a nested bundle, not on the intent itself.
        String url = card.getBundleExtra("intent_extra_bundle").getString("web_url");
        // The URL is the assertion message, so a failure prints it; the entity name and type are
        // checked in their percent-encoded form.
        assertTrue(url, url.contains("/h5/hanyu_sp/") && url.contains("entityname=%E4%B8%80%E4%B8%9D%E4%B8%8D%E8%8B%9F") && url.contains("entitytype=%E6%88%90%E8%AF%AD"));

        query.findViewById(R.id.tab1).performClick();
        ((EditText) query.findViewById(R.id.etSearch)).setText("apple");
        RecyclerView en = page(query, 1).findViewById(R.id.rvSearchRecyclerView);
        Host.waitFor(() -> "n. 苹果".equals(MaterialTest.titles(en, R.id.explain)), 10000);

        // the word looked at is kept in the history, shown the next time
        HomeSteps.httpDone();
        main.findViewById(R.id.query).performClick();
        QueryActivity again = (QueryActivity) Host.next(main);
        // The history list lives on the first tab of a new QueryActivity, so it is read after the
        // lookups above.
        RecyclerView history = page(again, 0).findViewById(R.id.recyclerView);
        Host.waitFor(() -> "一丝不苟".equals(MaterialTest.titles(history, R.id.content)), 10000);
    }

    @Test
    public void aWordLookedAtShowsInTheEmptyHistoryAtOnce() {
        HomeSteps.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.query).performClick();
        QueryActivity query = (QueryActivity) Host.next(main);
        RecyclerView history = page(query, 0).findViewById(R.id.recyclerView);
        // The tvNoData view inside the list marks the empty history this test starts from.
        Host.waitFor(() -> history.findViewById(R.id.tvNoData) != null, 10000);
        EditText box = query.findViewById(R.id.etSearch);
        box.setText("一丝不苟");
        RecyclerView cn = page(query, 0).findViewById(R.id.rvSearchRecyclerView);
        Host.waitFor(() -> "一丝不苟".equals(MaterialTest.titles(cn, R.id.content)), 10000);
        cn.getChildAt(0).performClick();
        // Clearing the box returns to the history view, which must already show the word without
        // the screen being reopened.
        box.setText("");
        Host.waitFor(() -> "一丝不苟".equals(MaterialTest.titles(history, R.id.content)), 10000);
    }

    @Test
    public void theEnglishTabStillLooksUpWordsAfterTheScreenIsRecreated() {
        HomeSteps.register();
        ActivityController<QueryActivity> controller = Robolectric.buildActivity(QueryActivity.class).setup();
        // recreate destroys the activity and builds a new one, and get() then returns the new
        // instance, so the tab and box below belong to the rebuilt screen.
        controller.recreate(); // e.g. the phone turned
        QueryActivity query = controller.get();
        query.findViewById(R.id.tab1).performClick();
        ((EditText) query.findViewById(R.id.etSearch)).setText("apple");
        RecyclerView en = page(query, 1).findViewById(R.id.rvSearchRecyclerView);
        Host.waitFor(() -> "n. 苹果".equals(MaterialTest.titles(en, R.id.explain)), 10000);
    }

    @Test
    public void emptyAndUnknownSearchesFindNothing() {
        HomeSteps.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search).performClick();
        SearchActivity search = (SearchActivity) Host.next(main);
        EditText box = search.findViewById(R.id.etSearch);
        // An editor search action with an empty box must not start a search, so the results layout
        // stays GONE.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, page(search, 0).findViewById(R.id.refreshLayout).getVisibility());

        main.findViewById(R.id.query).performClick();
        QueryActivity query = (QueryActivity) Host.next(main);
        ((EditText) query.findViewById(R.id.etSearch)).setText("xyzzy");
        RecyclerView cn = page(query, 0).findViewById(R.id.rvSearchRecyclerView);
        Host.waitFor(() -> cn.findViewById(R.id.tvNoData) != null, 10000);
        // An unknown word shows the no-data view, and nothing is started from the query screen.
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    /** Runs the main looper's tasks one at a time until a message with this code waits in it, unhandled. */
    static void untilQueued(int what) throws InterruptedException {
        // The shadow runs tasks one by one, while the real queue is read to see what is still
        // pending.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // The deadline is 10000 ms of wall time, and the timed-out assertion enforces it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            synchronized (queue) {
                // The private mMessages head and each message's next link are walked while the
                // queue's own lock is held, because MessageQueue guards that list with the same
                // monitor.
                for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
                    if (m.what == what) return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The queue is checked before each task runs, so a matching message is found before it
            // is dispatched; when idle, a 10 ms sleep lets other threads post their replies.
            if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
        }
    }

    /** the view of the pager's fragment at this position */
    static View page(FragmentActivity a, int position) {
        // The view is null if that fragment has not created its view yet.
        return a.getSupportFragmentManager().getFragments().get(position).getView();
    }

    /**
     * Only rows currently laid out as children are searched, not every adapter item, and the first
     * row whose text view matches exactly is returned.
     */
    static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (text.equals(((TextView) list.getChildAt(i).findViewById(id)).getText().toString())) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }
}
