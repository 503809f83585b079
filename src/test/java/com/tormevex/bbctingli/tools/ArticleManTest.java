package com.tormevex.bbctingli.tools;

import com.tormevex.OnStubServer;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataActicleMenu;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ArticleManTest extends OnStubServer {
    private final Replies replies = new Replies();

    @Test
    public void listsAreCachedUnderTheirChannelKeysAndReadBackOffline() {
        ArticleMan man = ArticleMan.getInstance();
        man.listDuokanMeiwen(replies);
        man.listBbcMenus(replies);
        man.listActicles("bbc6min", replies);
        assertTrue(StubServer.idleUntil(() -> replies.done.size() == 3));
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
}
