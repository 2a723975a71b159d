/*
 * Robolectric tests of the model composition browser, reached from the main screen's composition
 * entry. The first test walks the lookup tab in order: the full list, a sub-category tab, a level
 * chosen in the right drawer, the topic tabs, and the detail screen a topic row opens. The second
 * test opens the entry screen directly on that tab, switches to topics, and checks that the topic
 * tabs are rebuilt after the activity is recreated. The static helpers find fragments by type and
 * read row texts. While nothing is there yet they return null or an empty join, and the waits rely
 * on that.
 */
package com.mitenia.sesame.composition.materialBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.homeBusiness.HomeSteps;
import com.mitenia.sesame.composition.homeBusiness.activity.CompositionEntryActivity;
import com.mitenia.sesame.composition.materialBusiness.activity.MaterialDetailActivity;
import com.mitenia.sesame.composition.materialBusiness.fragment.ExcellentFragment;
import com.mitenia.sesame.composition.materialBusiness.fragment.TopicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MaterialTest {
    @Test
    public void modelCompositionsByCategoryLevelAndTopic() {
        HomeSteps.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.composition).performClick();
        CompositionEntryActivity entry = (CompositionEntryActivity) Host.next(main);
        entry.findViewById(R.id.lookup).performClick();
        // After the lookup tap, the entry screen's second fragment is the materials tab.
        Tab3Fragment tab3 = (Tab3Fragment) entry.getSupportFragmentManager().getFragments().get(1);
        assertEquals("the materials show from version code 10000 on (AndroidManifest versionCode)",
                View.GONE, tab3.getView().findViewById(R.id.flEmpty).getVisibility());

        // every model composition, 15 to a page; tabs by sub-category
        View excellent = child(tab3, ExcellentFragment.class).getView();
        RecyclerView list = excellent.findViewById(R.id.recycleView);
        // The first page of all model compositions holds 15 rows.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 15, 10000);
        TabLayout tabs = excellent.findViewById(R.id.tabLayout);
        // Tab 1 is the first sub-category after the all tab, and its title sits in a custom
        // TextView.
        assertEquals("我的老师", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        tabs.getTabAt(1).select();
        // titles joins distinct labels, so a lone 入门 means that every attached row carries that
        // level.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1 && "入门".equals(titles(list, R.id.tv_label2)), 10000);
        assertEquals("我的老师", titles(list, R.id.tvContent));

        // a level chosen in the drawer applies when it closes
        excellent.findViewById(R.id.ivDrawerRight).performClick();
        DrawerLayout drawer = tab3.getView().findViewById(R.id.drawerLayout);
        // Robolectric does not draw, so the drawer's slides (run from draw) are finished here
        drawer.openDrawer(Gravity.RIGHT, false);
        RecyclerView levels = tab3.getView().findViewById(R.id.rvLevelRecyclerView);
        // The drawer lists three levels; waiting for three rows makes sure the tap below lands on
        // a laid-out row.
        Host.waitFor(() -> levels.getChildCount() == 3, 5000);
        // Row 1 is the second level, which the list then shows as 进阶.
        levels.getChildAt(1).performClick();
        drawer.closeDrawer(Gravity.RIGHT, false);
        // The level takes effect only after the drawer closes, so the list changes only after
        // closeDrawer.
        Host.waitFor(() -> "进阶".equals(titles(list, R.id.tv_label2)), 10000);

        // topics: a tab per topic
        tab3.getView().findViewById(R.id.tvSelectedComposition).performClick();
        // child returns null until TopicFragment is added, and its view exists only after
        // creation, so both must hold before the view is read.
        Host.waitFor(() -> child(tab3, TopicFragment.class) != null && child(tab3, TopicFragment.class).getView() != null, 5000);
        View topic = child(tab3, TopicFragment.class).getView();
        RecyclerView topics = topic.findViewById(R.id.recycleView);
        TabLayout topicTabs = topic.findViewById(R.id.tabLayout);
        // The first topic's rows may carry several titles, so only the start of the join is
        // checked.
        Host.waitFor(() -> topicTabs.getTabCount() == 3 && titles(topics, R.id.tvContent).startsWith("我的妈妈"), 10000);
        // Tab 2 is the third topic; its single title replaces the whole join.
        topicTabs.getTabAt(2).select();
        Host.waitFor(() -> "秋天的公园".equals(titles(topics, R.id.tvContent)), 10000);

        // The first topic row opens MaterialDetailActivity from the entry screen.
        topics.getChildAt(0).performClick();
        MaterialDetailActivity detail = (MaterialDetailActivity) Host.next(entry);
        TextView content = detail.findViewById(R.id.tvContent);
        Host.waitFor(() -> content.getText().toString().contains("这就是秋天的公园"), 10000);
        assertTrue(((TextView) detail.findViewById(R.id.tvTitle)).getText().toString().contains("秋天的公园"));
    }

    @Test
    public void theTopicsSurviveTheScreenBeingRecreated() {
        HomeSteps.register();
        Bundle lookup = new Bundle();
        lookup.putInt("tab_index", 1);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CompositionEntryActivity.class)
                .putExtra("intent_extra_bundle", lookup);
        ActivityController<CompositionEntryActivity> controller = Robolectric.buildActivity(CompositionEntryActivity.class, intent).setup();
        tab3(controller.get()).getView().findViewById(R.id.tvSelectedComposition).performClick();
        Host.waitFor(() -> child(tab3(controller.get()), TopicFragment.class) != null, 5000);
        // Recreation builds a new activity and new fragments, so the fragments are looked up again
        // from controller.get() afterwards.
        controller.recreate(); // e.g. the phone turned
        Tab3Fragment tab3 = tab3(controller.get());
        // The restored TopicFragment must again reach three tabs, which shows that its topics are
        // reloaded after recreation.
        Host.waitFor(() -> child(tab3, TopicFragment.class) != null && child(tab3, TopicFragment.class).getView() != null
                && ((TabLayout) child(tab3, TopicFragment.class).getView().findViewById(R.id.tabLayout)).getTabCount() == 3, 10000);
    }

    /**
     * Finds the materials tab by type rather than by position and returns null when it is not
     * added.
     */
    static Tab3Fragment tab3(CompositionEntryActivity entry) {
        for (Fragment f : entry.getSupportFragmentManager().getFragments()) if (f instanceof Tab3Fragment) return (Tab3Fragment) f;
        return null;
    }

    /**
     * Searches the materials tab's child fragments for the first instance of cls; it returns null
     * while none is added, which the callers' waits depend on.
     */
    static Fragment child(Tab3Fragment tab3, Class<?> cls) {
        for (Fragment f : tab3.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return f;
        return null;
    }

    /** the distinct texts of one view in the list's rows, joined by "," */
    static String titles(RecyclerView list, int id) {
        // LinkedHashSet keeps first-seen order and drops repeats, so rows labelled 入门, 入门, 进阶 give
        // "入门,进阶". Only attached children are read, and rows without the view are skipped.
        java.util.Set<String> s = new java.util.LinkedHashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) s.add(t.getText().toString());
        }
        return String.join(",", s);
    }
}
