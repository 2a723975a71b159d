package com.mitenia.sesame.composition.classBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.DataAnalysisActivity;
import com.mitenia.sesame.composition.common.WebActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.myBusiness.activity.ClassDetailActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassAnalysisTest {
    /** The teacher opens the exercise statistics of a class: the page the web screen loads counts who has done what. */
    @Test
    public void exerciseStatistics() throws IOException {
        // This builds teacher and student accounts, a class, a room and a pushed one-sentence
        // exercise. assign ends with the student logged in, so the answer below is the student's.
        ClassFlow.Assigned a = ClassFlow.assign("13988880001", "13988880002", "二年一班", "第一课", "比喻", 1);
        // One answer for the exercise's single sentence, so the page should count one done out of
        // one.
        ClassFlow.answer(a.exercise, "弯弯的月亮像一只小船。");
        // This switches back to the teacher, since the statistics screens are the teacher's.
        MainActivity main = ClassFlow.main("13988880001");
        ClassDetailActivity detail = ClassFlow.classDetail(main, "二年一班");
        ClassFlow.row(detail.findViewById(R.id.recyclerView), "数据分析").performClick();
        DataAnalysisActivity analysis = (DataAnalysisActivity) Host.next(detail);
        ClassFlow.row(analysis.findViewById(R.id.recyclerView), "作业统计").performClick();
        WebActivity web = (WebActivity) Host.next(analysis);
        assertEquals("作业统计", Host.text(web.findViewById(R.id.title)).trim());

        // The web view sits somewhere inside the container, so webView searches the tree for it.
        // The URL must carry the class id and the logged-in teacher's uid from Pref, and end at
        // the statistics anchor.
        String url = shadowOf(webView(web.findViewById(R.id.webContain))).getLastLoadedUrl();
        assertTrue(url, url.contains("cid=" + a.classId + "&uid=" + Pref.getUid()) && url.endsWith("#zuoye"));
        try (InputStream page = new URL(url).openStream()) { // the page as the web view fetches it
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h3 id=\"zuoye\">作业统计</h3><table><tr><td>比喻写句练习</td><td>完成1/1</td></tr>"));
        }
    }

    /**
     * This is a depth-first search for the first WebView in a view tree, returning null when there
     * is none. For a view that is neither a WebView nor a ViewGroup, the loop never runs.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
