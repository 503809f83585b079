/*
 * Checks the subscription screens against the stub server. The favourite and more-subscription
 * lists each open VideoBySubscriptionActivity for their first source. That screen lists the
 * source's videos, opens a video's detail, and sends a subscription change only once a user is
 * signed in. openFirst does the shared wait and tap, while server, signIn and opened come from
 * OnStubServer.
 */
package com.tormevex.video.index;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.OnStubServer;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.stubserver.StubServer;
import com.tormevex.video.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The subscription lists (no screen of the app opens them yet) open a source's videos, where
 * subscribing needs a signed-in user.
 */
public class VideoSubscriptionTest extends OnStubServer {

    /** Waits for the list's rows and taps the first; answers the screen it opens. */
    private static Intent openFirst(final android.app.Activity screen) {
        // Both list screens use R.id.xListView, so one helper serves either.
        final ListView list = (ListView) screen.findViewById(R.id.xListView);
        // Exactly one source row is expected from the stub data.
        assertTrue(StubServer.idleUntil(() -> list.getCount() == 1));
        list.performItemClick(null, 0, 0);
        // opened is handed the expected screen class and yields the intent that started it.
        return opened(screen, VideoBySubscriptionActivity.class);
    }

    @Test
    public void favouriteSourcesOpenTheirVideos() {
        Intent intent = openFirst(Robolectric.buildActivity(FavorVideoSubcriptionActivity.class).setup().get());
        // The intent carries the source's code as "query" and its display name as "showQuery".
        assertEquals("travel_asia", intent.getStringExtra("query"));
        assertEquals("Travel Asia", intent.getStringExtra("showQuery"));
    }

    @Test
    public void tappingASourcesFirstVideoOpensThatVideo() {
        // MoreVideoSubscriptionActivity gets the category to list through its "category" extra.
        Intent more = new Intent().putExtra("category", "科学");
        Intent intent = openFirst(Robolectric.buildActivity(MoreVideoSubscriptionActivity.class, more).setup().get());
        VideoBySubscriptionActivity source = Robolectric.buildActivity(VideoBySubscriptionActivity.class, intent).setup().get();
        ListView list = (ListView) source.findViewById(R.id.xListView);
        assertTrue(StubServer.idleUntil(() -> source.mAdapter.getCount() == 2));
        // List positions include the header, so the first video sits at getHeaderViewsCount(),
        // while it is item 0 of mAdapter.
        list.performItemClick(null, list.getHeaderViewsCount(), 0); // the first row under the list's header
        BaikeActicle video = (BaikeActicle) opened(source, VideoDetailActivity.class).getSerializableExtra("news");
        assertEquals(source.mAdapter.getItem(0).getId(), video.getId());
    }

    @Test
    public void aSourceListsItsVideosAndSubscribingNeedsASignedInUser() {
        Intent more = new Intent().putExtra("category", "科学");
        Intent intent = openFirst(Robolectric.buildActivity(MoreVideoSubscriptionActivity.class, more).setup().get());
        final VideoBySubscriptionActivity source = Robolectric.buildActivity(VideoBySubscriptionActivity.class, intent).setup().get();
        assertEquals("BBC Earth", ((TextView) source.findViewById(R.id.bannerTitle)).getText().toString());
        assertTrue(StubServer.idleUntil(() -> source.mAdapter.getCount() == 2));

        ListView list = (ListView) source.findViewById(R.id.xListView);
        // A fresh row view for item 0 is built only to reach its subscribe button.
        source.mAdapter.getView(0, null, list).findViewById(R.id.favorBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While signed out, the tap sends no AddRemoveVideoSubscriptionHandler request and leaves
        // own at 0.
        assertFalse(server.requests().contains("AddRemoveVideoSubscriptionHandler"));
        assertEquals(0, source.mAdapter.getItem(0).getOwn());

        // After signIn("u1"), the same tap must reach the server.
        signIn("u1");
        source.mAdapter.getView(0, null, list).findViewById(R.id.favorBtn).performClick();
        // Waiting on item 1 rather than the tapped item 0 checks that the change reaches the
        // source's other video as well.
        assertTrue(StubServer.idleUntil(() -> source.mAdapter.getItem(1).getOwn() == 1));
        assertTrue(server.requests().contains("AddRemoveVideoSubscriptionHandler"));
        // Every row of the server's baike table whose userId is 501 must hold own 1.
        for (java.util.Map<String, Object> row : server.table("baike")) { // the server keeps it
            if ("501".equals(String.valueOf(row.get("userId")))) assertEquals("1", String.valueOf(row.get("own")));
        }
        // Once subscribed, the row hides its subscribe button.
        assertEquals(View.GONE, source.mAdapter.getView(0, null, list).findViewById(R.id.favorBtn).getVisibility());

        FavorVideoSubcriptionActivity mine = Robolectric.buildActivity(FavorVideoSubcriptionActivity.class).setup().get();
        ListView mineList = (ListView) mine.findViewById(R.id.xListView);
        // The favourite list now has two entries, with the new bbc_earth subscription first.
        assertTrue(StubServer.idleUntil(() -> mineList.getCount() == 2));
        assertEquals("bbc_earth", ((VideoSubscription) mineList.getItemAtPosition(0)).getCode());
    }
}
