/*
 * Drives an album screen that is reached from the home daily list, against the stub server. Before
 * each test, the first album row is tapped and its screen is opened. ids() reads the server's
 * article rows for that album's menu code, and shown() reads what the list displays after its
 * header rows. Each test waits on the server until the two match. The tests then check a tap, a
 * pull-to-refresh after the server table is shrunk, and the favourite button.
 */
package com.tormevex.bbctingli;

import android.view.View;
import android.widget.ListView;

import com.tormevex.OnStubServer;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An album opened from the home's daily list: its articles and its favourite.
 */
public class CollectionListTest extends OnStubServer {
    /**
     * Set by openAlbum before each test; every helper and test reads its menuCode, collection,
     * list or buttons.
     */
    private TataCollectionListActivity album;

    /** Taps the first album of the daily list and opens the album screen it asks for. */
    @Before
    public void openAlbum() {
        Tabhome home = openHome();
        final ListView daily = (ListView) page(home, MeiwenDailyIndexFragment.class).getView()
                .findViewById(R.id.xListView);
        // Waits until at least one row past the headers has loaded, since the loop below only
        // looks at data rows.
        assertTrue(StubServer.idleUntil(() -> daily.getCount() > daily.getHeaderViewsCount()));
        // Scans from the first position after the headers and clicks only the first row whose
        // article reports isTataMenu; if no row does, nothing is clicked.
        for (int i = daily.getHeaderViewsCount(); i < daily.getCount(); i++) {
            if (((TataActicle) daily.getItemAtPosition(i)).isTataMenu()) {
                daily.performItemClick(null, i, 0);
                break;
            }
        }
        album = openNext(home, TataCollectionListActivity.class);
    }

    /**
     * Collects, in table order, the id of each server row whose menuId, as a string, equals the
     * album's menuCode; both fields are untyped objects, so they are compared as strings.
     */
    private List<String> ids() {
        final List<String> ids = new ArrayList<String>();
        for (Map<String, Object> row : server.table("tata_menu_acticles")) {
            if (album.menuCode.equals(String.valueOf(row.get("menuId")))) {
                ids.add(String.valueOf(row.get("id")));
            }
        }
        return ids;
    }

    private static List<String> shown(ListView list) {
        List<String> shown = new ArrayList<String>();
        // Starts past the header rows so the result lines up with ids(); positions count headers,
        // so with one header, position 1 is the first article.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            shown.add(String.valueOf(((TataActicle) list.getItemAtPosition(i)).getId()));
        }
        return shown;
    }

    @Test
    public void albumListsItsArticlesAndOneOpensInThePlayer() {
        final List<String> ids = ids();
        final ListView list = (ListView) album.findViewById(R.id.xListView);
        assertTrue(StubServer.idleUntil(() -> shown(list).equals(ids)));

        // Clicking the first position after the headers must open the first id the server lists
        // for this album.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(ids.get(0), String.valueOf(openedArticle(album).getId()));
    }

    @Test
    public void pullToRefreshShowsTheCachedArticlesOnceThenEvenATwoArticleAlbum() {
        final List<String> ids = ids();
        final ListView list = (ListView) album.findViewById(R.id.xListView);
        assertTrue(StubServer.idleUntil(() -> shown(list).equals(ids)));
        // Keeps only the rows whose id sits at index 0 or 1 of ids, plus rows of other albums,
        // where indexOf gives -1. With five ids, the last three rows are removed, so the next
        // fetch returns two articles.
        server.table("tata_menu_acticles").removeIf(r -> ids.indexOf(String.valueOf(r.get("id"))) > 1);

        album.onRefresh();
        // Checked right after onRefresh, without idling: the cached list must still show every
        // original id once, and the empty view stays hidden. Only after idling does the list drop
        // to the first two ids.
        assertEquals(ids, shown(list));
        assertEquals(View.GONE, album.emptyView.getVisibility());
        assertTrue(StubServer.idleUntil(() -> shown(list).equals(ids.subList(0, 2))));
    }

    @Test
    public void anAlbumIsFavouritedAndUnfavourited() {
        String id = String.valueOf(album.collection.getId());

        // The first click must mark the album as a favourite, store it as the first favourite
        // entry under its title, and switch the button's background drawable; the second click
        // reverses the mark and the drawable.
        album.saveBtn.performClick();
        assertTrue(TingShuDataMan.getInstance().isFavor(id));
        assertEquals(album.collection.getTitle(), TingShuDataMan.getInstance().getFavorArticles().get(0).getTitle());
        assertEquals(R.drawable.meiwen_favored, shadowOf(album.saveBtn.getBackground()).getCreatedFromResId());

        album.saveBtn.performClick();
        assertFalse(TingShuDataMan.getInstance().isFavor(id));
        assertEquals(R.drawable.meiwen_favor, shadowOf(album.saveBtn.getBackground()).getCreatedFromResId());
    }
}
