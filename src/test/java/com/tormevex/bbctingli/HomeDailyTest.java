/*
 * Tests the home daily page against the stub server's article_menus table, where the first menu
 * feeds the banner and the later menus' articles fill the list. shownTitles and listedTitles turn
 * the list and the server data into title lists, which the tests compare after idling. positionOf
 * finds a row by article type. The tests edit the server table and pull to refresh, run with an
 * unreachable proxy to see the cached list, and tap rows to check which screen opens.
 */
package com.tormevex.bbctingli;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.tormevex.OnStubServer;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home tab's first page (目录): the daily banner and list, and what a tap on them opens (its
 * playing button: ListenPlayerTest).
 */
public class HomeDailyTest extends OnStubServer {
    /**
     * Assigned in showDaily; the offline test replaces both with a new home and list, because the
     * helpers read this field.
     */
    private Tabhome home;
    private ListView list;

    @Before
    public void showDaily() {
        home = openHome();
        list = (ListView) page(home, MeiwenDailyIndexFragment.class).getView().findViewById(R.id.xListView);
    }

    /** Titles the list shows, without its banner header. */
    private List<String> shownTitles() {
        List<String> titles = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            titles.add(((TataActicle) list.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /** The server's articles of every daily menu after the first, which feeds the banner. */
    private List<String> listedTitles() {
        List<String> titles = new ArrayList<String>();
        List<Map<String, Object>> menus = server.table("article_menus");
        // Skips index 0, the banner menu, and flattens the remaining menus in order to match the
        // list's order; an empty table would make subList(1, 0) throw.
        for (Map<String, Object> menu : menus.subList(1, menus.size())) {
            for (Map<String, Object> a : (List<Map<String, Object>>) menu.get("acticles")) {
                titles.add((String) a.get("title"));
            }
        }
        return titles;
    }

    private int positionOf(String type) {
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            if (type.equals(((TataActicle) list.getItemAtPosition(i)).getType())) {
                return i;
            }
        }
        // Fails the test instead of returning a position, so callers never click a row that is
        // missing.
        throw new AssertionError("no " + type + " row");
    }

    @Test
    public void dailyListAndBannerShowTheServersMenusAndRefreshByPull() {
        assertTrue(StubServer.idleUntil(() -> shownTitles().equals(listedTitles())));
        List<?> bannerRows = (List<?>) server.table("article_menus").get(0).get("acticles");
        assertEquals(bannerRows.size(), page(home, MeiwenDailyIndexFragment.class).bannerAdapter.getCount());

        // Copies the second menu into a new map, so the added menu has the same articles under a
        // new label, and listedTitles then expects those titles twice.
        Map<String, Object> menu = new LinkedHashMap<String, Object>(server.table("article_menus").get(1));
        menu.put("label", "新加的菜单");
        server.table("article_menus").add(menu);
        MeiwenDailyIndexFragment daily = page(home, MeiwenDailyIndexFragment.class);
        daily.onRefresh();
        assertTrue(StubServer.idleUntil(() -> shownTitles().equals(listedTitles())));
        // Once the refreshed rows are shown, the swipe spinner must have stopped.
        assertFalse(((SwipeRefreshLayout) daily.getView().findViewById(R.id.swipe_container)).isRefreshing());
    }

    @Test
    public void offlineTheCachedListShowsWithoutItsPlaceholderAndKeepsItsRowsWhenItsViewIsMadeAgain() {
        assertTrue(StubServer.idleUntil(() -> shownTitles().equals(listedTitles())));
        // Saved so that finally can restore it for the tests that follow.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        try {
            home = openHome();
            MeiwenDailyIndexFragment daily = page(home, MeiwenDailyIndexFragment.class);
            list = (ListView) daily.getView().findViewById(R.id.xListView);
            // Offline, the description must show the no-content text while the list still shows
            // the titles cached by the earlier online load, and the empty view must stay hidden.
            assertTrue(StubServer.idleUntil(() -> "当前列表没有内容".equals(daily.descText.getText().toString())
                    && shownTitles().equals(listedTitles())));
            assertEquals(View.GONE, daily.emptyView.getVisibility());

            // Detaching and reattaching rebuilds the fragment's view, so the list is looked up
            // again; its rows must be there at once, without idling.
            daily.getFragmentManager().beginTransaction().detach(daily).commitNow();
            daily.getFragmentManager().beginTransaction().attach(daily).commitNow();
            list = (ListView) daily.getView().findViewById(R.id.xListView);
            assertEquals(listedTitles(), shownTitles());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void tappedDailyItemOpensThePlayerOrTheAlbumList() {
        assertTrue(StubServer.idleUntil(() -> list.getCount() > list.getHeaderViewsCount()));
        // A listen row must open the player on that article; a tatamenu row must start the album
        // screen with the article id as its code extra.
        int listen = positionOf("listen");
        TataActicle article = (TataActicle) list.getItemAtPosition(listen);
        list.performItemClick(null, listen, 0);
        assertEquals(article.getId(), openedArticle(home).getId());

        int album = positionOf("tatamenu");
        TataActicle collection = (TataActicle) list.getItemAtPosition(album);
        list.performItemClick(null, album, 0);
        assertEquals(String.valueOf(collection.getId()), opened(home, TataCollectionListActivity.class).getStringExtra("code"));
    }
}
