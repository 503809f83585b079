package com.tormevex.bbctingli.tools;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.bbctingli.TingShuDataMan;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;
import com.tormevex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArticleManTest {
    private StubServer server;
    private final List<Object> done = new ArrayList<>();
    private final HttpModuleHandleListener listener = new HttpModuleHandleListener() {
        @Override
        public void onFail(Object request, String msg) {
        }

        @Override
        public void onComplete(Object request, Object result) {
            done.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsAreCachedUnderTheirChannelKeysAndReadBackOffline() {
        ArticleMan man = ArticleMan.getInstance();
        man.listDuokanMeiwen(listener);
        man.listBbcMenus(listener);
        man.listActicles("bbc6min", listener);
        assertTrue(StubServer.idleUntil(() -> done.size() == 3));
        server.stop();

        List<TataActicle> meiwen = man.loadCachedActicles("duokan_meiwen");
        assertEquals(3, meiwen.size());
        assertEquals("If 如果", meiwen.get(2).getTitle());
        ListenActicle target = ReflectionUtil.fillObjectByReflect(ListenActicle.class, (Map) meiwen.get(0).getTarget());
        assertEquals("http://media.example/audio/l1003.mp3", target.getMp3path());

        List<TataActicleMenu> bbc = man.listCachedMenus(ArticleMan.K_CHANNEL_BBC);
        assertEquals("BBC 英语教学", bbc.get(0).getLabel());
        assertTrue(bbc.get(0).getActicles().get(0).isListenMenu());
        assertNull(man.listCachedMenus());
        // a category list is cached by its screen's callback, not by the request
        assertTrue(man.listCachedArticles("bbc6min").isEmpty());
    }

    @Test
    public void favouriteAddedAndRemovedThroughTingShuDataMan() {
        TingShuDataMan ts = TingShuDataMan.getInstance();
        for (String id : new String[]{"101", "102"}) {
            TataActicle a = new TataActicle();
            a.setId(Long.valueOf(id));
            a.setTitle("album " + id);
            a.setType("tatamenu");
            ts.saveArticle(a, id);
            ts.addFavor(id);
        }
        List<TataActicle> favors = FavorManager.getInstance().getFavorActicles();
        assertEquals(2, favors.size());
        assertEquals("album 102", favors.get(0).getTitle());
        assertTrue(favors.get(0).isTataMenu());

        ts.removeFavor("102");
        favors = FavorManager.getInstance().getFavorActicles();
        assertEquals(1, favors.size());
        assertEquals(Long.valueOf(101), favors.get(0).getId());
        ts.removeFavor("101");
    }
}
