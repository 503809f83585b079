/*
 * Checks that TataDataMan's daily menus and an album's articles, once fetched, are read back from
 * the local cache after the server stops, and that a failed refresh leaves that cache in place.
 * Both requests report to one Replies, and the test waits on its done and failed lists before
 * reading the cache.
 */
package com.tormevex.ebase.basic;

import com.tormevex.OnStubServer;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TataDataManTest extends OnStubServer {
    private final Replies replies = new Replies();

    @Test
    public void menusAndAlbumArticlesLoadThenComeFromTheCacheWithTheServerStopped() {
        TataDataMan dm = TataDataMan.getDataMan();
        // Before any fetch the daily cache gives null, so the non-null result later proves the
        // fetch wrote it.
        assertNull(dm.loadNewDailyCache(null));

        dm.listNewTodayActicle(replies);
        dm.listTataActicleById("101", replies);
        // Both requests answer asynchronously, so the test waits for two done replies before
        // stopping the server.
        assertTrue(StubServer.idleUntil(() -> replies.done.size() == 2));
        server.stop();

        List<TataActicleMenu> menus = dm.loadNewDailyCache(null);
        assertEquals(3, menus.size());
        assertEquals("今日推荐", menus.get(0).getLabel());
        TataActicle first = menus.get(1).getActicles().get(0);
        assertEquals("BBC 六分钟英语：咖啡的历史", first.getTitle());
        assertTrue(first.isListen());
        // Asking for the cache under "10860" gives null, while null gave the three menus.
        assertNull(dm.loadNewDailyCache("10860"));

        List<TataActicle> album = dm.loadCacheByMenu("101");
        assertEquals(3, album.size());
        assertEquals("地道英语：Piece of cake 小菜一碟", album.get(1).getTitle());

        // offline: the request fails and the cache stays
        dm.listTataActicleById("101", replies);
        // With the server stopped the request lands in failed, and the next line checks that the
        // three cached articles survived it.
        assertTrue(StubServer.idleUntil(() -> replies.failed.size() == 1));
        assertEquals(3, dm.loadCacheByMenu("101").size());
    }
}
