package com.tormevex.bbctingli;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.tormevex.OnStubServer;
import com.tormevex.baike.BaikeDetailActivity;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.stubserver.StubServer;
import com.tormevex.video.index.VideoDetailActivity;
import com.tormevex.video.listen.VideoListenerPowerBrowser;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The baike and video screens are reached from the start: the 分类 tab's 英语趣谈 page lists a baike
 * item, a video and a video-listening item, and a tap on each opens its screen.
 */
public class ReachFromHomeTest extends OnStubServer {

    private static int positionOf(GridView grid, long id) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((TataActicle) grid.getAdapter().getItem(i)).getId() == id) return i;
        }
        return -1;
    }

    @Test
    public void baikeVideoAndVideoListeningRowsOpenTheirScreens() {
        Tabhome home = openHome();
        home.findViewById(R.id.index_tab2).performClick();
        View root = home.findViewById(R.id.meiwenpager).getRootView();
        root.findViewById(R.id.tab4).performClick();
        ViewPager pager = root.findViewById(R.id.meiwenpager);
        GridView grid = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView().findViewById(R.id.topicList);
        assertTrue(StubServer.idleUntil(() -> positionOf(grid, 9104) >= 0));

        long[] ids = {7001, 9101, 9104};
        Class<?>[] screens = {BaikeDetailActivity.class, VideoDetailActivity.class, VideoListenerPowerBrowser.class};
        for (int i = 0; i < ids.length; i++) {
            grid.performItemClick(null, positionOf(grid, ids[i]), 0);
            opened(home, screens[i]);
        }
    }
}
