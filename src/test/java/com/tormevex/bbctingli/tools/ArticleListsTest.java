/*
 * Robolectric tests for the category list and the 美文欣赏 list when the server has only two rows.
 * load opens a screen, waits until its request has ended, then expects two list items with the
 * empty notice hidden. The test loads both screens online first, which fills their cache, then
 * stops the server and loads them again, so the offline pass depends on that order.
 */
package com.tormevex.bbctingli.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.OnStubServer;
import com.tormevex.bbctingli.R;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The category and 美文欣赏 lists on a short list: from the server, then from the cache offline. */
public class ArticleListsTest extends OnStubServer {

    /** Opens the screen and waits for its request to end (offline: to fail), then checks its list. */
    private static void load(Class<? extends Activity> screen, String code, boolean offline) {
        // The category screen takes a category code; the 美文 screen is given none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("code", code);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        View empty = activity.findViewById(R.id.noListViewBtn);
        TextView text = activity.findViewById(R.id.desc);
        // Offline the wait ends when the request's failure sets the "no content" text; online it
        // ends when the empty view hides.
        assertTrue(StubServer.idleUntil(() -> offline
                ? text.getText().toString().equals("当前列表没有内容") : empty.getVisibility() == View.GONE));
        ListView list = activity.findViewById(R.id.xListView);
        assertEquals(2, list.getAdapter().getCount());
        // Even offline the two cached items show and the empty view stays hidden.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aListOfTwoShowsFromTheServerThenFromTheCacheWithoutTheEmptyNoticeWhenOffline() {
        // Removing the row at index 2 leaves the two rows each list must show.
        server.table("category_acticles").remove(2);
        server.table("duokan_meiwen").remove(2);
        load(CategoryActicleActivity.class, "bbc6min", false);
        load(DuokanMeiwenActicleActivity.class, null, false);

        // From here every request fails and only the cached lists remain.
        server.stop();
        load(CategoryActicleActivity.class, "bbc6min", true);
        load(DuokanMeiwenActicleActivity.class, null, true);
    }
}
