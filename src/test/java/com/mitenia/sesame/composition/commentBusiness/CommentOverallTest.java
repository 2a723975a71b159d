/*
 * Drives one student composition of three parts to its finished preview and checks the comment
 * screen opened from its 详情 button. It checks the overall comment's character and part counts, its
 * highlights and suggestions, the second part's own comment on its tab, and the share address
 * started from the skip button. The fixture calls run in order: student() first, then
 * composition(PARTS) handed to finished(), which gives the PreviewActivity.
 */
package com.mitenia.sesame.composition.commentBusiness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.tabs.TabLayout;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.CommentFixture;
import com.mitenia.sesame.composition.writingBusiness.activity.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentOverallTest {
    /**
     * The three parts of the composition; the character count expected in the overall comment is
     * the length of these joined with no separator.
     */
    static final String[] PARTS = {"我的妈妈有一双像星星一样的眼睛。", "妈妈说：“你要好好学习。”", "我爱我的妈妈！"};

    /** The whole composition's "详情": the overall comment, then each part's comment on its own tab. */
    @Test
    public void overallCommentAndEachPartsComment() throws Exception {
        CommentFixture.student();
        PreviewActivity preview = CommentFixture.finished(CommentFixture.composition(PARTS));
        preview.findViewById(R.id.tvDetail).performClick();
        NewCommentActivity comment = (NewCommentActivity) Host.next(preview);
        TabLayout tabs = comment.findViewById(R.id.tabLayout);
        // The tabs fill in asynchronously, so the count is polled until it reaches 4 before any
        // tab is read; tab index 2 is then the one expected to show 第2部分.
        CommentFixture.waitFor(() -> tabs.getTabCount() == 4, 10000);
        String overall = Host.text(comment.findViewById(R.id.llContentLayout));
        assertTrue(overall, overall.contains("总评：全文共" + String.join("", PARTS).length() + "字，3个部分"));
        assertTrue(overall, overall.contains("亮点：用到了比喻、语言描写、抒发感情") && overall.contains("建议：试着加上动作描写、心理描写"));

        tabs.getTabAt(2).select();
        CommentFixture.waitFor(() -> Host.text(comment.findViewById(R.id.flContainView)).contains("第2部分："), 10000);
        String part = Host.text(comment.findViewById(R.id.flContainView));
        assertTrue(part, part.contains(PARTS[1]) && part.contains("语言描写"));

        comment.findViewById(R.id.tvSkip).performClick();
        // The skip button's started activity carries the share address in the bundle extra
        // intent_extra_bundle under the key web_url; only its https scheme is checked.
        String shareUrl = shadowOf(comment).getNextStartedActivity().getBundleExtra("intent_extra_bundle").getString("web_url");
        assertTrue(shareUrl, shareUrl.startsWith("https://"));
    }
}
