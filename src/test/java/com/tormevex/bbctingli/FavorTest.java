/*
 * Checks the favourites screen without the stub server. favor() saves an album article and marks
 * its id as a favourite; the activity is then built, and its list is checked for order, for what a
 * tap opens and for removal by long press. The later favourite is expected at position 0.
 */
package com.tormevex.bbctingli;

import android.content.Intent;
import android.widget.ListView;

import com.tormevex.base.view.SwDialog;
import com.tormevex.bbctingli.tools.TataFavorActivity;
import com.tormevex.ebase.data.TataActicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavorTest {

    /**
     * Saves the article under its id before adding the favourite, with its target set to the same
     * id string; tapping the entry is expected to open the album with that id as its code extra.
     */
    private static void favor(long id, String title) {
        TataActicle album = new TataActicle();
        album.setId(id);
        album.setTitle(title);
        album.setType(TataActicle.TYPE_TATA_MENU);
        album.setTarget(String.valueOf(id));
        TingShuDataMan.getInstance().saveArticle(album, String.valueOf(id));
        TingShuDataMan.getInstance().addFavor(String.valueOf(id));
    }

    private static String title(ListView list, int i) {
        return ((TataActicle) list.getAdapter().getItem(i)).getTitle();
    }

    @Test
    public void favouritesListSavedOpenTappedAndRemoveLongPressed() {
        // Clears favourites first, because the data manager is a shared instance whose entries
        // could remain from earlier tests.
        TingShuDataMan.getInstance().clearFavors();
        favor(101, "地道英语 The English We Speak");
        favor(102, "VOA 慢速英语");
        TataFavorActivity activity = Robolectric.buildActivity(TataFavorActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.xListView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("VOA 慢速英语", title(list, 0));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(TataCollectionListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("code"));

        // Calls the long-press listener directly; the entry is removed only after the dialog's OK
        // button is clicked, which leaves the other favourite at position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        SwDialog dialog = (SwDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.base_dialog_ok).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("地道英语 The English We Speak", title(list, 0));
        assertFalse(TingShuDataMan.getInstance().isFavor("102"));
    }
}
