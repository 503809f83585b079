/*
 * Tests the published-dubbing screens against the server's peiyin_shares table. An article's
 * detail list pages ten and then twelve shares, and opening one plays it. The top list pages the
 * same way, toggles a share's up on the server and locally, and shows ten at once when reopened.
 * setUp fixes media durations and stops FollowReadDataMan's shared player, which playback here
 * shares with the dubbing tests. shareRow finds a share row by id so a test can edit or check it
 * in place.
 */
package com.tormevex.kouyu;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tormevex.OnStubServer;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.readfollow.FollowReadDataMan;
import com.tormevex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Published dubbings: an article's list, playing one, the top list and its ups. */
public class PeiyinSharesTest extends OnStubServer {

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        FollowReadDataMan.getDataMan().stop(); // the shared player, as an earlier test may have left it
    }

    private static Map<String, Object> shareRow(StubServer server, long id) {
        for (Map<String, Object> row : server.table("peiyin_shares")) {
            // Ids are read through Number and compared as long, so the check does not depend on
            // the boxed type stored.
            if (((Number) row.get("id")).longValue() == id) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void detailListsTheArticlesDubbingsAndOneOpensAndPlays() throws Exception {
        // Only share 12 gets an image URL, so the first card loads an image and the second card, a
        // different share, has none.
        shareRow(server, 12).put("imgUrl", "http://files.example/img/home.png");
        ListenActicle article = new ListenActicle();
        article.setId(101L);
        article.setTitle("Six Minute English: Coffee");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeiyinDetailActivity.class)
                .putExtra("acticle", article.toTataActicle());
        PeiyinDetailActivity detail = Robolectric.buildActivity(PeiyinDetailActivity.class, intent).setup().get();
        // The first page holds ten shares, and onLoadMore fetches the other two, twelve in total.
        assertTrue(StubServer.idleUntil(() -> detail.list.size() == 10));
        detail.onLoadMore();
        assertTrue(StubServer.idleUntil(() -> detail.list.size() == 12));

        // a card recycled for a share without an image shows none, not the previous share's
        View card = detail.mAdapter.getView(0, null, detail.mListView);
        ImageView image = (ImageView) card.findViewById(R.id.mainimage);
        // The image loads asynchronously, so the test waits for it before reusing the card.
        assertTrue(StubServer.idleUntil(() -> image.getDrawable() != null));
        // Passing the same card as convertView for position 1 is the recycling case, and the
        // adapter must clear share 12's image.
        detail.mAdapter.getView(1, card, detail.mListView);
        assertNull(image.getDrawable());

        detail.mAdapter.getView(0, null, detail.mListView).performClick();
        // Clicking the first card starts the show screen with that share, whose id is 12.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(12L, (long) ((PeiyinShare) next.getSerializableExtra("peiyinShare")).getId());
        ShowPeiyinPreviewBrowserActivity show = Robolectric.buildActivity(ShowPeiyinPreviewBrowserActivity.class, next).setup().get();
        // The show screen lists the share's three lines and starts them on the shared player, read
        // through PeiyinBrowserActivityTest.player().
        assertTrue(StubServer.idleUntil(() -> show.mAdapter.getCount() == 3
                && PeiyinBrowserActivityTest.player().isReallyPlaying()));
    }

    @Test
    public void topListPagesThroughTheSharesAndCountsAnUpOnce() throws Exception {
        PeiyinShareTopActivity first = Robolectric.buildActivity(PeiyinShareTopActivity.class).setup().get();
        // Waits until the adapter shows all twelve and the same twelve are stored locally under
        // "index", which the reopened screen below relies on.
        assertTrue(StubServer.idleUntil(() -> first.mAdapter.getCount() == 12
                && PeiyinHSQLDataMan.getDbDataManager().listPeiyinShare("index", 0, 100).size() == 12));

        ListView list = (ListView) first.findViewById(R.id.xListView);
        first.mAdapter.getView(0, null, list).findViewById(R.id.zanimage).performClick();
        // The first tap adds an up, so the share's ups on the server becomes 1 and isUps turns
        // true; the second tap takes it back to 0 and false.
        assertTrue(StubServer.idleUntil(() -> Long.valueOf(1).equals(shareRow(server, 12).get("ups"))));
        assertTrue(PeiyinDataMan.getDataMan().isUps("12"));
        first.mAdapter.getView(0, null, list).findViewById(R.id.zanimage).performClick();
        assertTrue(StubServer.idleUntil(() -> Long.valueOf(0).equals(shareRow(server, 12).get("ups"))));
        assertFalse(PeiyinDataMan.getDataMan().isUps("12"));

        PeiyinShareTopActivity again = Robolectric.buildActivity(PeiyinShareTopActivity.class).setup().get();
        // Reopened, the screen shows the first ten right after setup, with no wait on the server,
        // and onLoadMore adds the other two.
        assertEquals(10, again.mAdapter.getCount());
        again.onLoadMore();
        assertEquals(12, again.mAdapter.getCount());
    }
}
