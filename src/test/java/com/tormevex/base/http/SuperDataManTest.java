/*
 * Checks that SuperDataMan calls its listener on the main thread in three cases: a normal answer,
 * a handler the stub server doesn't know, and a connection that fails.
 */
package com.tormevex.base.http;

import com.tormevex.OnStubServer;
import com.tormevex.bbctingli.tools.ArticleMan;
import com.tormevex.ebase.data.TataActicleMenu;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SuperDataManTest extends OnStubServer {
    /**
     * One Replies object collects all three outcomes, so its counts grow from one step to the
     * next.
     */
    private final Replies replies = new Replies();

    @Test
    public void answersAndFailuresOfUnknownHandlerOrRefusedConnectionReachTheListenerOnMainThread() throws Exception {
        // the home's daily menus, through ArticleMan and its MenuSaveConverter
        ArticleMan.getInstance().listMenus(replies);
        assertTrue(StubServer.idleUntil(() -> replies.done.size() == 1));
        List<TataActicleMenu> menus = (List<TataActicleMenu>) replies.done.get(0);
        assertEquals("今日推荐", menus.get(0).getLabel());

        // An identity converter passes the body through unchanged.
        IHttpJsonConvert convert = body -> body;
        new SuperDataMan().handle("http://api.example/listenapi/api.s?h=NoSuchHandler", new HashMap(), replies, convert);
        assertTrue(StubServer.idleUntil(() -> replies.failed.size() == 1));

        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Pointing http.proxyPort at that closed port makes the next request fail to connect, as
        // the second failure shows.
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        new SuperDataMan().handle("http://api.example/listenapi/api.s?h=QueryTataMenusHandler", new Object(), replies, convert);
        assertTrue(StubServer.idleUntil(() -> replies.failed.size() == 2));
        // The failures add nothing to done, which still holds only the menu answer.
        assertEquals(1, replies.done.size());
        assertTrue(replies.onMain);
    }
}
