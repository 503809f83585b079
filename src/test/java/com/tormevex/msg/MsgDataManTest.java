/*
 * Checks MsgDataMan's message fetch for the listed kinds. With nobody signed in it fails at once
 * and sends no request. Once signed in, each fetch reports an unread count of 2, and the stored
 * count is kept per user.
 */
package com.tormevex.msg;

import com.tormevex.OnStubServer;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MsgDataManTest extends OnStubServer {
    /**
     * Comma-separated message kinds passed with each fetch.
     */
    private static final String TYPES = "audio,radio,baike,book,read,person,followread,friend";
    private final Replies replies = new Replies();

    @Test
    public void nobodySignedInFailsWithoutARequestThenTheUnreadCountComesFromTheServerAndEachMessageIsStoredOnce() {
        MsgDataMan.getDataMan().receiveMsgsFromUI(TYPES, replies);
        // The failure is reported right away, with no wait, since no request is sent.
        assertEquals(1, replies.failed.size());
        assertTrue(server.requests().isEmpty());

        signIn("u1001");
        MsgDataMan.getDataMan().receiveMsgsFromUI(TYPES, replies);
        assertTrue(StubServer.idleUntil(() -> replies.done.size() == 1));
        MsgDataMan.getDataMan().receiveMsgsFromUI(TYPES, replies);
        // The second fetch gets the same two messages again. The reply and the stored unread count
        // staying at 2 for u1001, and 0 for u2002, show each message is stored once and for its
        // own user.
        assertTrue(StubServer.idleUntil(() -> replies.done.size() == 2));

        assertEquals(2, replies.done.get(0));
        assertEquals(2, replies.done.get(1));
        assertEquals(2, MsgSQLDataMan.getDbDataManager().getUnReadedMsgNum("u1001"));
        assertEquals(0, MsgSQLDataMan.getDbDataManager().getUnReadedMsgNum("u2002"));
    }
}
