/*
 * Tests the second home tab's pager of four category pages against the server's tata_daily_menus
 * table. Four parallel arrays give, for each page index, its category code, tab, label and
 * underline. The test visits the pages in a fixed order and checks each page's selection marks and
 * grid titles. A tap on the first page's first item must then open the reading player.
 */
package com.tormevex.bbctingli;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.OnStubServer;
import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MeiWenTabTest extends OnStubServer {
    /**
     * Indexed like the pager, so entry i of each array belongs to page i; the four arrays must
     * keep the same length and order.
     */
    private static final String[] CODES = {"10860", "10863", "10861", "10888"};
    private static final int[] TABS = {R.id.localTab, R.id.webTab, R.id.strongTab, R.id.tab4};
    private static final int[] LABELS = {R.id.localBookText, R.id.webHeadText, R.id.strongHeadText, R.id.tabText4};
    private static final int[] LINES = {R.id.selectedLine, R.id.selectedLine2, R.id.selectedLine3, R.id.selectedLine4};

    /** The titles the server holds for a category code. */
    private List<String> serverTitles(String code) {
        List<String> titles = new ArrayList<>();
        // Concatenates, in table order, the article titles of every menu with this category.
        for (Map<String, Object> menu : server.table("tata_daily_menus")) {
            if (code.equals(menu.get("category"))) {
                for (Map<String, Object> a : (List<Map<String, Object>>) menu.get("acticles")) titles.add((String) a.get("title"));
            }
        }
        return titles;
    }

    private static List<String> shownTitles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) titles.add(((TataActicle) grid.getAdapter().getItem(i)).getTitle());
        return titles;
    }

    /**
     * Only page t may have its label in the main color and its underline visible; every other page
     * must have neither.
     */
    private static void assertTabSelected(View root, int t) {
        int selected = root.getResources().getColor(R.color.main_color);
        for (int i = 0; i < 4; i++) {
            assertEquals(i == t, ((TextView) root.findViewById(LABELS[i])).getCurrentTextColor() == selected);
            assertEquals(i == t, root.findViewById(LINES[i]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void categoryPagesSwitchByTabsAndSwipeAndListTheServersArticles() {
        Tabhome home = openHome();
        home.findViewById(R.id.index_tab2).performClick();
        View root = home.findViewById(R.id.meiwenpager).getRootView();
        ViewPager pager = root.findViewById(R.id.meiwenpager);
        // The order 3, 1, 2, 0 moves both forward and back. Page 2 is reached through the pager
        // instead of its tab, so the marks are also checked after a change that was not a tab
        // click.
        for (int t : new int[]{3, 1, 2, 0}) {
            if (t == 2) pager.setCurrentItem(2); else root.findViewById(TABS[t]).performClick(); // 2: a swipe
            assertEquals(t, pager.getCurrentItem());
            assertTabSelected(root, t);
            // instantiateItem is used to get the fragment for position t and, from it, the page's
            // grid.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, t);
            GridView grid = page.getView().findViewById(R.id.topicList);
            List<String> want = serverTitles(CODES[t]);
            assertTrue(CODES[t], StubServer.idleUntil(() -> shownTitles(grid).equals(want)));
        }

        // The loop ends on page 0; tapping its first grid item must open the reading player.
        GridView grid = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.topicList);
        grid.performItemClick(null, 0, 0);
        opened(home, LazyReadListenerPowerBrowser.class);
    }
}
