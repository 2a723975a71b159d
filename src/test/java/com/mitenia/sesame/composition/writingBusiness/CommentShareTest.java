/*
 * Tests that finishing a composition opens its share page and that sharing needs WeChat. The test
 * finishes the composition through the preview screen, confirms the short-length warning and
 * checks that the server task status is end. It then checks that the web page loads over https
 * with uid, skey and tid, and that the share button's toast appears. LoadedPage is installed for
 * every WebView in this class through @Config. It gives the view the size its parent offers, a
 * content height equal to that size and a scale of 1, so the web screen's layout can act on a
 * loaded page. Frame lets LoadedPage call View's own setFrame.
 */
package com.mitenia.sesame.composition.writingBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.WebActivity;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.writingBusiness.activity.PreviewActivity;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommentShareTest.LoadedPage.class)
public class CommentShareTest {
    /** The web engine's part: the view takes the room it is given and its page is as tall (Robolectric measures 0). */
    @Implements(WebView.class)
    public static class LoadedPage extends ShadowWebView {
        @Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            // setMeasuredDimension is protected on View, so it is called by reflection. Only the
            // size of each spec is used, whatever its mode, so an exactly-1080 width measures
            // 1080.
            ReflectionHelpers.callInstanceMethod(View.class, realView, "setMeasuredDimension",
                    ClassParameter.from(int.class, View.MeasureSpec.getSize(widthSpec)),
                    ClassParameter.from(int.class, View.MeasureSpec.getSize(heightSpec)));
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // @Direct goes to View's own setFrame rather than the shadow's, so the real bounds are
            // set and its return value is passed on.
            return reflector(Frame.class, realView).setFrame(left, top, right, bottom);
        }

        @Implementation
        protected int getContentHeight() {
            // The page counts as exactly as tall as the view, so the content neither overflows nor
            // leaves empty room.
            return realView.getHeight();
        }

        @Implementation
        protected float getScale() {
            // A scale of 1 means content height and view pixels compare one to one.
            return 1f;
        }
    }

    @ForType(View.class)
    interface Frame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /** Finishing a composition opens its share page; sharing goes to WeChat, which is not installed here. */
    @Test
    public void finishingACompositionOpensItsSharePage() throws Exception {
        CommentFixture.student();
        int tid = CommentFixture.composition(CommentTest.OPENING, CommentTest.MIDDLE, CommentTest.ENDING);
        PreviewActivity preview = CommentFixture.finished(tid);
        assertTrue(Host.text(preview.findViewById(R.id.etContent)).contains(CommentTest.MIDDLE));

        preview.findViewById(R.id.tvComplete).performClick();
        // fewer characters than the level asks for: the warning says so before the composition is closed
        assertTrue(CommentFixture.confirm().contains("该作文字数少于写作要求"));
        CommentFixture.waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null, 10000);
        // The task is read back from the server through TcpUtil, and the test waits for that reply
        // before checking its status.
        NetCompositionTaskData task = (NetCompositionTaskData) CommentFixture.await(10016,
                () -> TcpUtil.getCompositionTaskInfo(tid, false, CommentFixture.HANDLER));
        assertEquals("end", task.getStatus());

        WebActivity web = (WebActivity) Host.next(preview);
        // The WebView sits two containers deep inside webContain.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(R.id.webContain)).getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("write?uid=" + CommentFixture.uid() + "&skey=" + CommentFixture.skey() + "&tid=" + tid));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("https://"));
        // The page never finishes loading under Robolectric, so onPageFinished is called by hand;
        // the share bar shows only after it.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        CommentFixture.waitFor(() -> web.findViewById(R.id.rlLayout).getVisibility() == View.VISIBLE, 5000);

        web.findViewById(R.id.tvShareWeiXin).performClick();
        CommentFixture.waitFor(() -> "请先安装微信".equals(CommentFixture.toast()), 10000);
    }
}
