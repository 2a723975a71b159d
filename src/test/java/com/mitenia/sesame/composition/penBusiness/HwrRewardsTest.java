/*
 * This test takes a new account from a finished lesson through spending its red flowers, checking
 * the lesson's badge and finding the account on the ranking, all under Robolectric. Each screen is
 * the activity the previous one started, fetched with Host.next. Results are handed back to the
 * hub with HwrSteps.returnResult. The steps must run in this order, because each later check
 * depends on the flower count the earlier steps left. The only assertions are the market's balance
 * text and the badge text; every other check is a Host.waitFor poll that fails after its timeout.
 */
package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.activity.HwrMainActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrWriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HwrRewardsTest {
    /** A finished lesson's red flowers bought a sticker at the market (a pencil costs more than is left); its badge and the ranking. */
    @Test
    public void flowersMarketBadgeRanking() {
        // The account must come first: it also connects the pen that writeBigSmall draws with.
        AFStandInPen pen = HwrSteps.accountWithPen();
        HwrMainActivity hub = HwrSteps.hwrHub();
        // chooseVolume first waits for the hub to show that no textbook has been chosen, so it
        // needs a fresh account.
        HwrSteps.chooseVolume(hub, "常用独体字");
        HwrSteps.tap(hub, R.id.lesson);
        Activity lessons = Host.next(hub);
        HwrSteps.tapRow(lessons, R.id.recyclerView, "第1课 大小");
        Activity lesson = Host.next(lessons);
        // Waits for the pinyin "xiǎo" so that the lesson's characters have loaded before
        // startWrite is tapped.
        Host.waitFor(() -> Host.text(lesson.findViewById(R.id.recyclerView)).contains("xiǎo"), 10000);
        HwrSteps.tap(lesson, R.id.startWrite);
        writeBigSmall(pen, (HwrWriteActivity) Host.next(lesson));
        // The result comes from the lessons screen, not from the write screen, which is still open
        // on its result screen.
        HwrSteps.returnResult(hub, lessons);
        TextView flowers = hub.findViewById(R.id.honghua);
        // Finishing lesson 1 earns 3 flowers; contentEquals is used because getText returns a
        // CharSequence.
        Host.waitFor(() -> "3".contentEquals(flowers.getText()), 10000);

        HwrSteps.tap(hub, R.id.market);
        Activity market = Host.next(hub);
        assertTrue(Host.text(market.findViewById(R.id.honghua)).contains("当前剩余3朵"));
        // The hub later shows 0, so the sticker uses all 3 flowers and the pencil exchange that
        // follows has nothing left to spend.
        exchange(market, "贴纸");
        Host.waitFor(() -> "兑换成功".equals(HwrSteps.toast()), 10000);
        exchange(market, "铅笔");
        Host.waitFor(() -> "兑换失败".equals(HwrSteps.toast()), 10000);
        HwrSteps.returnResult(hub, market);
        Host.waitFor(() -> "0".contentEquals(flowers.getText()), 10000);

        HwrSteps.tap(hub, R.id.badge);
        Activity badges = Host.next(hub);
        HwrSteps.tapRow(badges, R.id.recyclerView, "第1课 大小");
        Activity badge = Host.next(badges);
        // (?s) lets .* cross the line breaks in the joined view text, and \d+ accepts any count of
        // holders.
        assertTrue(Host.text(badge.getWindow().getDecorView()).matches("(?s).*第1课 大小.*已有\\d+人获得.*"));

        HwrSteps.tap(hub, R.id.ranking);
        Activity ranking = Host.next(hub);
        HwrSteps.tap(ranking, R.id.tab3); // 总榜: today's writes count on every date (周榜 shows last week on a Monday, 月榜 last month on the 1st)
        ViewPager pages = ranking.findViewById(R.id.viewpager);
        // Reads the list on the fragment of the page the tab switched to.
        RecyclerView rows = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).requireView().findViewById(R.id.recyclerView);
        // The ranking labels each account "学员" followed by its uid.
        String me = "学员" + com.mitenia.sesame.composition.common.util.Pref.getUid();
        Host.waitFor(() -> HwrSteps.row(rows, me) != null, 10000);
    }

    /** 大 and 小 in the first two cells of the handwriting book, then the result screen. */
    static void writeBigSmall(AFStandInPen pen, HwrWriteActivity write) {
        TextView word = write.findViewById(R.id.word);
        // Three strokes for 大 in the first cell, with the y values running down the page.
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 220, 330, 480, 330);
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 350, 250, 230, 510);
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 350, 340, 490, 510);
        HwrSteps.tap(write, R.id.commit);
        Host.waitFor(() -> "小".contentEquals(word.getText()), 10000);
        // Adding 329 to each x moves the strokes one cell to the right, into the second cell, for
        // 小.
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 329 + 350, 250, 329 + 350, 510);
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 329 + 280, 330, 329 + 240, 450);
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 329 + 420, 330, 329 + 470, 450);
        HwrSteps.tap(write, R.id.commit);
        // Writing the last character makes the write screen start its result screen, which this
        // poll detects without opening it.
        Host.waitFor(() -> org.robolectric.Shadows.shadowOf(write).peekNextStartedActivity() != null, 10000);
    }

    /**
     * Finds the goods' row once the list shows it, taps its exchange button and confirms in the
     * dialog the tap opened.
     */
    private static void exchange(Activity market, String goods) {
        RecyclerView list = market.findViewById(R.id.recyclerView);
        Host.waitFor(() -> HwrSteps.row(list, goods) != null, 10000);
        HwrSteps.row(list, goods).findViewById(R.id.exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
    }
}
