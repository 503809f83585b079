package com.tormevex.msg;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.stubserver.StubServer;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MsgDataManTest {
    private static final String TYPES = "audio,radio,baike,book,read,person,followread,friend";
    private StubServer server;
    private final List<Object> done = new ArrayList<>();
    private final List<String> failed = new ArrayList<>();
    private final HttpModuleHandleListener listener = new HttpModuleHandleListener() {
        @Override
        public void onFail(Object request, String msg) {
            failed.add(msg);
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
        UserDataMan.getUserDataMan().logout();
    }

    @Test
    public void unreadCountComesFromTheServerAndEachMessageIsStoredOnce() {
        UserDataMan.getUserDataMan().saveUser(new User("u1001", "qq", "Lily", null));

        MsgDataMan.getDataMan().receiveMsgsFromUI(TYPES, listener);
        assertTrue(StubServer.idleUntil(() -> done.size() == 1));
        MsgDataMan.getDataMan().receiveMsgsFromUI(TYPES, listener);
        assertTrue(StubServer.idleUntil(() -> done.size() == 2));

        assertEquals(2, done.get(0));
        assertEquals(2, done.get(1));
        assertEquals(2, MsgSQLDataMan.getDbDataManager().getUnReadedMsgNum("u1001"));
        assertEquals(0, MsgSQLDataMan.getDbDataManager().getUnReadedMsgNum("u2002"));
    }

    @Test
    public void nobodySignedInFailsWithoutARequest() {
        MsgDataMan.getDataMan().receiveMsgsFromUI(TYPES, listener);
        assertEquals(1, failed.size());
        assertTrue(server.requests().isEmpty());
    }
}
