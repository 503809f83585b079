/*
 * Reaches other screens from the fourth category page. fourthCategoryPage opens the second home
 * tab, selects its fourth tab and waits until the grid holds item 3202. positionOf finds an item's
 * index by id. One test taps three ids in turn and checks that each opens its own screen; the
 * other taps the radio row, drives the radio player and checks playback state, then taps the row
 * again.
 */
package com.tormevex.bbctingli;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.tormevex.OnStubServer;
import com.tormevex.baike.BaikeDetailActivity;
import com.tormevex.ebase.data.RadioDataMan;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.listen.ListenMgr;
import com.tormevex.listen.RecentDataMan;
import com.tormevex.stubserver.StubServer;
import com.tormevex.tradio.RadioMgr;
import com.tormevex.tradio.RadioNewBrowserActivity;
import com.tormevex.video.index.VideoDetailActivity;
import com.tormevex.video.listen.VideoListenerPowerBrowser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The baike, video and radio screens are reached from the start: the 分类 tab's 英语趣谈 page lists a
 * baike item, a video, a video-listening item and a radio, and a tap on each opens its screen.
 */
public class ReachFromHomeTest extends OnStubServer {

    /**
     * Returns -1 when no item has the id; callers pass the result straight to a click as its
     * position.
     */
    private static int positionOf(GridView grid, long id) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((TataActicle) grid.getAdapter().getItem(i)).getId() == id) return i;
        }
        return -1;
    }

    private static GridView fourthCategoryPage(Tabhome home) {
        home.findViewById(R.id.index_tab2).performClick();
        View root = home.findViewById(R.id.meiwenpager).getRootView();
        root.findViewById(R.id.tab4).performClick();
        ViewPager pager = root.findViewById(R.id.meiwenpager);
        // Page index 3 is the page of the fourth tab clicked above.
        GridView grid = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView().findViewById(R.id.topicList);
        // Waits only for the radio item 3202; the other ids are looked up without a wait of their
        // own, so they must be in the grid by then.
        assertTrue(StubServer.idleUntil(() -> positionOf(grid, 3202) >= 0));
        return grid;
    }

    @Test
    public void baikeVideoAndVideoListeningRowsOpenTheirScreens() {
        Tabhome home = openHome();
        GridView grid = fourthCategoryPage(home);

        // ids[i] and screens[i] pair up: each id's row must open the screen at the same index.
        long[] ids = {7001, 9101, 9104};
        Class<?>[] screens = {BaikeDetailActivity.class, VideoDetailActivity.class, VideoListenerPowerBrowser.class};
        for (int i = 0; i < ids.length; i++) {
            grid.performItemClick(null, positionOf(grid, ids[i]), 0);
            opened(home, screens[i]);
        }
    }

    /** The radio row opens the radio player once (also when the radio is stored), which plays it. */
    @Test
    public void radioRowOpensTheRadioPlayerOnceAndItPlaysTheRadio() {
        // Gives every media source a duration of 3,600,000 ms, one hour, and no preparation delay,
        // so the shadow player can prepare and play at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Tabhome home = openHome();
        GridView grid = fourthCategoryPage(home);
        grid.performItemClick(null, positionOf(grid, 3202), 0);
        RadioNewBrowserActivity radio = Robolectric.buildActivity(RadioNewBrowserActivity.class,
                opened(home, RadioNewBrowserActivity.class)).setup().get();
        // Runs posted main-thread work so playback has started before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RadioMgr.isPlaying());
        assertFalse(ListenMgr.isPlaying());
        // The radio row must be stored as the last radio, and the recent article must not be
        // flagged as listen-first, while the listen player stays stopped.
        assertFalse(RecentDataMan.getDataMan().getLastActicle().isListenFirst());
        assertEquals(Long.valueOf(3202), RadioDataMan.getDataMan().getLastRadioActicle().getId());
        // The play button must stop the radio while it plays; release then frees the player before
        // the second tap.
        radio.findViewById(R.id.playBtn).performClick();
        assertFalse(RadioMgr.isPlaying());
        RadioMgr.release();

        grid.performItemClick(null, positionOf(grid, 3202), 0); // now the stored radio
        opened(home, RadioNewBrowserActivity.class);
        // No further intent may follow the radio screen's, so tapping the stored radio opens the
        // player only once.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
