/*
 * Builds reading history by opening two server articles in the player and destroying each player.
 * It then opens the history screen through the home's third tab. The test checks the order, a
 * single deletion by long press, reopening the remaining entry, and clearing everything; each
 * deletion needs a dialog confirmation.
 */
package com.tormevex.bbctingli;

import android.app.Activity;
import android.widget.ListView;

import com.tormevex.OnStubServer;
import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.bbctingli.tools.HistoryActicleActivity;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.record.ActicleRecordManager;
import com.tormevex.listen.ListenerBrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class HistoryTest extends OnStubServer {

    /** Opens the player on the server's article the way the lists do, then leaves it. */
    private static void listen(long id) {
        // A bare Activity is the starting point, so the player intent that openById starts can be
        // taken and run through a full lifecycle up to destroy; the history assertions below
        // expect each such visit to be recorded.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ListenerBrowserActivity.openById(id, from);
        Robolectric.buildActivity(LazyReadListenerPowerBrowser.class, opened(from, LazyReadListenerPowerBrowser.class))
                .setup().pause().stop().destroy();
    }

    private static void confirm() {
        // Clicks OK on the most recent dialog, so callers must have just opened a confirmation
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_ok).performClick();
    }

    @Test
    public void historyListsArticlesOpenedInThePlayerReopensDeletesOneAndClearsAllAfterConfirming() {
        // Clears all records so the counts below depend only on the two listens.
        ActicleRecordManager.getInstance().clearAll();
        listen(101);
        listen(102);
        Tabhome home = openHome();
        home.findViewById(R.id.index_tab3).performClick();
        home.findViewById(R.id.historyBtn).performClick();
        HistoryActicleActivity activity = openNext(home, HistoryActicleActivity.class);
        ListView list = activity.findViewById(R.id.xListView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Six Minute English: Tea", ((TataActicle) list.getAdapter().getItem(0)).getTitle());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        // Checks the stored records as well as the adapter: one record must remain in the first
        // 1000.
        assertEquals(1, ActicleRecordManager.getInstance().listRecords(0, 1000).size());

        list.performItemClick(null, 0, 0);
        assertEquals(Long.valueOf(101), openedArticle(activity).getId());

        // Clear-all first shows a dialog; the count stays at 1 until the dialog is confirmed.
        activity.findViewById(R.id.deletetranslate).performClick();
        assertEquals(1, list.getAdapter().getCount());
        confirm();
        assertEquals(0, list.getAdapter().getCount());
    }
}
