package com.mitenia.sesame.composition.penBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvero.pen.AFStandInPen;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.activity.OffLineActivity;
import com.mitenia.sesame.composition.penBusiness.activity.PenMainActivity;
import com.mitenia.sesame.composition.penBusiness.activity.SyncActivity;
import com.mitenia.sesame.composition.penBusiness.data.Book;
import com.mitenia.sesame.composition.penBusiness.data.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PenOfflineTest {
    /** Written while unconnected: the hub shows the pen's offline data, syncs it with progress, imports a page into a new book and clears the pen. */
    @Test
    public void countSyncImportAndClear() throws Exception {
        PenSteps.account();
        AFStandInPen pen = PenSteps.knownPen();
        // one stroke on composition page 2 (raw page 302)
        pen.storeOffline(1, 302, 600, 900);
        // Seven move dots, each 40 right and 20 down, between the down above and the up below, so
        // the stroke has 1 + 7 + 1 = 9 dots, the count checked after import.
        for (int i = 1; i < 8; i++) pen.storeOffline(1, 302, 600 + 40 * i, 900 + 20 * i);
        pen.storeOffline(2, 302, 900, 1060);
        PenMainActivity hub = PenSteps.hub();
        PenSteps.connect(hub, pen);
        View entry = hub.findViewById(R.id.offlineData);
        Host.waitFor(() -> entry.getVisibility() == View.VISIBLE, 5000);

        entry.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Taken right after the confirm click, this is the progress dialog, before the next screen
        // opens.
        Dialog progress = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null, 10000);
        assertTrue(Host.text(progress.getWindow().getDecorView()).contains("100%"));
        // Peeked and kept before Host.next takes it, so the offline screen's result can later be
        // routed back to the hub.
        Intent toOffline = shadowOf(hub).peekNextStartedActivity();
        OffLineActivity offline = (OffLineActivity) Host.next(hub);
        RecyclerView pages = offline.findViewById(R.id.recyclerView);
        Host.waitFor(() -> pages.getAdapter().getItemCount() == 1, 5000);
        pages.findViewHolderForAdapterPosition(0).itemView.performClick();
        offline.findViewById(R.id.sync).performClick();
        Intent toSync = shadowOf(offline).peekNextStartedActivity();
        SyncActivity sync = (SyncActivity) Host.next(offline);
        RecyclerView books = sync.findViewById(R.id.recyclerView);
        ((ViewGroup) books.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick(); // the "new book" header
        Host.waitFor(sync::isFinishing, 5000);
        // The sync screen's result code goes to the offline screen here, which then saves the book
        // and shows the done dialog.
        shadowOf(offline).receiveResult(toSync, shadowOf(sync).getResultCode(), null);

        List<Book> saved = Book.getLocalList(offline);
        assertEquals(1, saved.size());
        // The cache is keyed by the book's time as a string; raw page 302 comes back as page 2.
        List<Page> imported = Book.loadCache(saved.get(0).time + "", offline);
        assertEquals(2, imported.get(0).page);
        assertEquals(9, imported.get(0).getDots().size());

        // all pages imported: clear the pen
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(Host.text(done.getWindow().getDecorView()).contains("导入完成"));
        done.findViewById(R.id.confirm).performClick();
        // Confirming the done dialog clears the pen's stored records.
        Host.waitFor(() -> pen.storedCount() == 0, 5000);
        shadowOf(hub).receiveResult(toOffline, shadowOf(offline).getResultCode(), null);
        assertEquals(View.GONE, entry.getVisibility());
    }
}
