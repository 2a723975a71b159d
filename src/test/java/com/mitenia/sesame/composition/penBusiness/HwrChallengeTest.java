/*
 * One Robolectric test covers the stroke-order challenge and the custom character list, with a pen
 * connected through HwrSteps.accountWithPen. It writes level 1's character with four strokes and
 * expects the stored best level to become 1 and the screen to show it. It then adds custom
 * characters through the add dialog, starts writing them, and opens a looked-up character's word
 * card. Both features are opened from the same HwrMainActivity hub, and HwrSteps.tap paces the
 * button taps.
 */
package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.penBusiness.activity.HwrMainActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrWriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HwrChallengeTest {
    /** Stroke-order challenge: level 1's character written right passes and is the best level; custom characters are looked up and practised. */
    @Test
    public void challengeLevelAndCustomCharacters() {
        AFStandInPen pen = HwrSteps.accountWithPen();
        HwrMainActivity hub = HwrSteps.hwrHub();
        HwrSteps.tap(hub, R.id.challenge);
        Activity challenge = Host.next(hub);
        TextView word = challenge.findViewById(R.id.word);
        // The challenge shows its character only after it loads, so the test waits for "天" before
        // confirming.
        Host.waitFor(() -> "天".contentEquals(word.getText()), 10000);
        HwrSteps.tap(challenge, R.id.confirm);
        // The four strokes are the two horizontals, the left fall and the right fall of 天, in the
        // first cell.
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 250, 300, 450, 300);
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 220, 380, 480, 380);
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 350, 300, 240, 500);
        HwrSteps.stroke(pen, HwrWriteTest.PAGE, 350, 390, 480, 500);
        HwrSteps.tap(challenge, R.id.commit);
        // Passing is checked through the stored best level, which is saved only after the server
        // scores the write.
        Host.waitFor(() -> Pref.getLevelBest() == 1, 10000);
        assertTrue(Host.text(challenge.findViewById(R.id.best)).contains("第1关"));

        HwrSteps.tap(hub, R.id.custom);
        Activity custom = Host.next(hub);
        custom.findViewById(R.id.tvAdd).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.editContent)).setText("土口");
        add.findViewById(R.id.tvConfirm).performClick();
        Host.waitFor(() -> Host.text(custom.findViewById(R.id.recyclerView)).contains("kǒu"), 10000);
        custom.findViewById(R.id.startWrite).performClick();
        // Writing starts from the first custom character, so the write screen must show 土.
        HwrWriteActivity write = (HwrWriteActivity) Host.next(custom);
        assertEquals("土", ((TextView) write.findViewById(R.id.word)).getText().toString());

        // a custom character looked up: its word card, whose address carries the session key, opens over https
        custom.findViewById(R.id.tvAdd).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        ((EditText) more.findViewById(R.id.editContent)).setText("春");
        more.findViewById(R.id.tvConfirm).performClick();
        // Tapping the new row opens a web screen, and getNextStartedActivity takes that start so
        // its https address can be checked.
        HwrSteps.tapRow(custom, R.id.recyclerView, "春");
        Host.waitFor(() -> shadowOf(custom).peekNextStartedActivity() != null, 10000);
        String card = shadowOf(custom).getNextStartedActivity().getBundleExtra("intent_extra_bundle").getString("web_url");
        assertTrue(card, card.startsWith("https://"));
    }
}
