/*
 * Drives VideoByCategoryActivity through Robolectric against the stub server. Each test builds the
 * screen and waits with StubServer.idleUntil until the navigation grid and the video adapter have
 * filled. It then picks categories from the grid and checks which titles the adapter holds. The
 * tests read the screen's mAdapter, mListView and isLoading fields directly, so renaming or hiding
 * those fields breaks them.
 */
package com.tormevex.video.index;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.tormevex.OnStubServer;
import com.tormevex.stubserver.StubServer;
import com.tormevex.video.NavigationMenu;
import com.tormevex.video.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Videos by category (no screen of the app opens it yet): all videos first, then the category
 * chosen in the pull-down menu.
 */
public class VideoByCategoryActivityTest extends OnStubServer {

    /**
     * Collects the adapter's titles in row order so a whole list can be compared as one string,
     * for example "[How Bees See the World, The Deep Ocean]"; an empty adapter gives "[]".
     */
    private static List<String> titles(VideoListAdapter adapter) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        return titles;
    }

    @Test
    public void listsAllVideosThenTheChosenCategory() {
        final VideoByCategoryActivity screen = Robolectric.buildActivity(VideoByCategoryActivity.class).setup().get();
        final GridView menu = (GridView) screen.findViewById(R.id.navigationList);
        // Waits until both the menu and the first page have loaded, with four entries each.
        assertTrue(StubServer.idleUntil(() -> menu.getCount() == 4 && screen.mAdapter.getCount() == 4));
        assertEquals("全部", ((NavigationMenu) menu.getItemAtPosition(0)).getCategory());

        // Tapping the banner title opens the pull-down menu, and picking an entry must close it
        // again.
        screen.findViewById(R.id.bannerTitle).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.navigationDialog).getVisibility());
        // Position 1 is the first category after the all-videos entry at position 0; the list
        // reloads to that category's two videos, and the banner shows the category's name.
        menu.performItemClick(null, 1, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.navigationDialog).getVisibility());
        assertTrue(StubServer.idleUntil(() -> screen.mAdapter.getCount() == 2));
        assertEquals("[How Bees See the World, The Deep Ocean]", titles(screen.mAdapter).toString());
        assertEquals("科学", ((android.widget.TextView) screen.findViewById(R.id.bannerTitle)).getText().toString());
    }

    @Test
    public void loadingMoreAfterTheMenuArrivesAsksForTheNextPage() {
        // Only create runs here, so the first page loads before the menu exists; the rest of the
        // lifecycle follows once four videos are in.
        ActivityController<VideoByCategoryActivity> controller = Robolectric.buildActivity(VideoByCategoryActivity.class).create();
        final VideoByCategoryActivity screen = controller.get();
        assertTrue(StubServer.idleUntil(() -> screen.mAdapter.getCount() == 4));
        controller.start().postCreate(null).resume().visible();
        final GridView menu = (GridView) screen.findViewById(R.id.navigationList);
        assertTrue(StubServer.idleUntil(() -> menu.getCount() == 4));

        ListAdapter rows = screen.mListView.getAdapter();
        // The list's own adapter counts header and footer rows, unlike mAdapter, so its last
        // position is the footer.
        rows.getView(rows.getCount() - 1, null, screen.mListView).performClick(); // the load-more footer
        assertTrue(StubServer.idleUntil(() -> !screen.isLoading));
        // After the load finishes the list still holds four videos: the next page adds none and
        // leaves the first page in place.
        assertEquals(4, screen.mAdapter.getCount());
    }

    @Test
    public void aCategoryPickedWhileAPageLoadsIsTheOneListed() {
        final VideoByCategoryActivity screen = Robolectric.buildActivity(VideoByCategoryActivity.class).setup().get();
        final GridView menu = (GridView) screen.findViewById(R.id.navigationList);
        // Waiting for isLoading to clear makes sure the initial page is done before the two quick
        // picks.
        assertTrue(StubServer.idleUntil(() -> menu.getCount() == 4 && screen.mAdapter.getCount() == 4 && !screen.isLoading));

        // The second pick comes while the first category's page may still be loading; only the
        // second category's videos may remain.
        menu.performItemClick(null, 1, 0);
        menu.performItemClick(null, 2, 0);
        assertTrue(StubServer.idleUntil(() -> !screen.isLoading));
        assertEquals("[Street Food in Hanoi]", titles(screen.mAdapter).toString());
    }
}
