/*
 * This test opens a fresh account's pen hub, taps the composition book's demo button and checks
 * the video screen that opens: its title and the URL loaded into its JzvdStd player.
 */
package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.SingleTVActivity;
import com.mitenia.sesame.composition.penBusiness.activity.PenMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PenDemoTest {
    /** The hub's demo buttons play their teaching video in the video screen. */
    @Test
    public void compositionBookDemoPlays() {
        PenSteps.account();
        PenMainActivity hub = PenSteps.hub();
        // The demo button starts SingleTVActivity, which Host.next returns.
        hub.findViewById(R.id.comp_demo).performClick();
        SingleTVActivity video = (SingleTVActivity) Host.next(hub);
        // The title names the composition-book tutorial.
        assertEquals("作文本教程", ((TextView) video.findViewById(R.id.title)).getText().toString());
        JzvdStd player = video.findViewById(R.id.videoView);
        // The player's current data source must be the demo video's URL, compared as a string.
        assertEquals("http://res.vendor-cdn.example/zuowen/demo/demo_composition.mp4", player.jzDataSource.getCurrentUrl().toString());
    }
}
