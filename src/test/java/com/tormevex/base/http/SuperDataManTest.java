package com.tormevex.base.http;

import android.os.Looper;

import com.tormevex.bbctingli.TingShuDataMan;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuperDataManTest {

    private StubServer server;
    private final List<Object> done = new ArrayList<>();
    private final List<String> failed = new ArrayList<>();
    private boolean onMain = true;

    private final HttpModuleHandleListener listener = new HttpModuleHandleListener() {
        @Override
        public void onFail(Object request, String msg) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            failed.add(msg);
        }

        @Override
        public void onComplete(Object request, Object result) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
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
    public void formPostSearchDeliversTypedArticlesOnMainThread() {
        TingShuDataMan.getInstance().searchTataMenu("BBC 地道", 1, listener);

        assertTrue(StubServer.idleUntil(() -> !done.isEmpty()));
        List<TataActicle> list = (List<TataActicle>) done.get(0);
        assertEquals(1, list.size());
        TataActicle a = list.get(0);
        assertEquals(Long.valueOf(2), a.getId());
        assertEquals("BBC 地道英语", a.getTitle());
        assertEquals("http://media.example/img/m2.png", a.getImgUrl());
        assertEquals(Long.valueOf(1200), a.getViewTimes());
        assertTrue(onMain);
    }

    @Test
    public void unknownHandlerAndRefusedConnectionReachOnFail() throws Exception {
        IHttpJsonConvert convert = body -> body;
        new SuperDataMan().handle("http://api.example/listenapi/api.s?h=NoSuchHandler", new HashMap(), listener, convert);
        assertTrue(StubServer.idleUntil(() -> failed.size() == 1));

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        new SuperDataMan().handle("http://api.example/listenapi/api.s?h=QueryTataMenuByKeywordHandler", new Object(), listener, convert);
        assertTrue(StubServer.idleUntil(() -> failed.size() == 2));
        assertTrue(done.isEmpty());
        assertTrue(onMain);
    }

    @Test
    public void savedPrefsReadBack() {
        SuperDataMan.savePref("k_str", "v1");
        SuperDataMan.savePref(SuperDataMan.SETTING_2G, true);

        assertEquals("v1", SuperDataMan.getPref("k_str", ""));
        assertTrue(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
        assertEquals("def", SuperDataMan.getPref("k_missing", "def"));
    }
}
