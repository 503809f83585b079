/*
 * Tests the categories page of the home tab against the stub server. openFirstMenu switches to
 * that page, waits until the menu names match the server's rows for one channel, taps the first
 * menu and opens its screen. serverValues filters any table by one field's string value, and shown
 * reads either menu names or article ids from a list, so each test can compare screen and server
 * after idling. The tests cover opening an article, pull-to-refresh from cache and the menu
 * favourite.
 */
package com.tormevex.bbctingli;

import android.widget.ListView;

import com.tormevex.OnStubServer;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.ListenMenu;
import com.tormevex.listen.ListenMenuDataMan;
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
 * The home tab's second page (分类): the listen menus, one menu's articles and its favourite.
 */
public class ListenMenuListTest extends OnStubServer {
    /**
     * Opened fresh before each test by showHome.
     */
    private Tabhome home;

    @Before
    public void showHome() {
        home = openHome();
    }

    /**
     * Returns the key values, as strings and in table order, of the rows whose field, as a string,
     * equals value; for example, (listen_menu_acticles, menuId, "5", id) gives the article ids of
     * menu 5.
     */
    private List<String> serverValues(String table, String field, String value, String key) {
        List<String> values = new ArrayList<String>();
        for (Map<String, Object> row : server.table(table)) {
            if (value.equals(String.valueOf(row.get(field)))) {
                values.add(String.valueOf(row.get(key)));
            }
        }
        return values;
    }

    /**
     * The flag picks which type each item is cast to: menus give names and articles give ids, and
     * the wrong flag would throw ClassCastException.
     */
    private static List<String> shown(ListView list, boolean menus) {
        List<String> values = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            values.add(menus ? ((ListenMenu) item).getMenuName() : String.valueOf(((ListenActicle) item).getId()));
        }
        return values;
    }

    /** Shows the categories page, taps its first menu and opens the menu's screen. */
    private ListenNewListActivity openFirstMenu() {
        // Switches to the categories page before that page's list is looked up.
        page(home, IndexTabFragment.class).getView().findViewById(R.id.introBtn).performClick();
        final ListView menus = (ListView) page(home, ListenCategoryFragment.class).getView()
                .findViewById(R.id.xListView);
        final List<String> names = serverValues("listen_menus", "channel", "BBC", "menuName");
        assertTrue(StubServer.idleUntil(() -> shown(menus, true).equals(names)));
        // Clicks position 0 directly, unlike the article list, which clicks at
        // getHeaderViewsCount; position 0 is the first menu only while this list has no header.
        menus.performItemClick(null, 0, 0);
        return openNext(home, ListenNewListActivity.class);
    }

    @Test
    public void categoriesListTheMenusAndAMenuListsItsArticlesOneOpensInThePlayer() {
        final ListenNewListActivity screen = openFirstMenu();
        final ListView articles = (ListView) screen.findViewById(R.id.xListView);
        // menuId is read from the opened screen, so the expected ids belong to whichever menu was
        // tapped.
        final List<String> ids = serverValues("listen_menu_acticles", "menuId", String.valueOf(screen.menuId), "id");
        assertTrue(StubServer.idleUntil(() -> shown(articles, false).equals(ids)));

        articles.performItemClick(null, articles.getHeaderViewsCount(), 0);
        assertEquals(ids.get(0), String.valueOf(openedArticle(screen).getId()));
    }

    @Test
    public void pullToRefreshShowsTheCachedArticlesOnce() {
        final ListenNewListActivity screen = openFirstMenu();
        final ListView articles = (ListView) screen.findViewById(R.id.xListView);
        final List<String> ids = serverValues("listen_menu_acticles", "menuId", String.valueOf(screen.menuId), "id");
        assertTrue(StubServer.idleUntil(() -> shown(articles, false).equals(ids)));
        screen.onRefresh();
        // Checked right after onRefresh, without idling: the cached articles must already be
        // shown, each one once.
        assertEquals(ids, shown(articles, false));
    }

    @Test
    public void aListenMenuIsFavouritedAndUnfavourited() {
        ListenNewListActivity screen = openFirstMenu();
        String id = String.valueOf(screen.menuId);

        // Each click must toggle the favourite in the listen-menu data manager and swap the
        // button's background drawable.
        screen.saveButton.performClick();
        assertTrue(ListenMenuDataMan.getDataMan().isFavor(id));
        assertEquals(R.drawable.meiwen_favored, shadowOf(screen.saveButton.getBackground()).getCreatedFromResId());

        screen.saveButton.performClick();
        assertFalse(ListenMenuDataMan.getDataMan().isFavor(id));
        assertEquals(R.drawable.meiwen_favor, shadowOf(screen.saveButton.getBackground()).getCreatedFromResId());
    }
}
