package com.tormevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.bbctingli.Tabhome;
import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.stubserver.StubServer;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests that run against the stub server: it starts before each test and stops after it,
 * nobody left signed in; and the steps their screens share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnStubServer {
    protected StubServer server;

    @Before
    public void startStubServer() throws IOException {
        server = StubServer.start();
    }

    @After
    public void stopStubServer() {
        UserDataMan.getUserDataMan().logout();
        server.stop();
    }

    public static void signIn(String userId) {
        UserDataMan.getUserDataMan().saveUser(new User(userId, "qq", "Tester", null));
    }

    public static Tabhome openHome() {
        return Robolectric.buildActivity(Tabhome.class).setup().get();
    }

    /** The shown page (fragment) of the given type. */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Waits for the screen {@code from} starts, checks it is {@code screen}, and answers its intent. */
    public static Intent opened(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        assertTrue(StubServer.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Builds the screen {@code from} starts, once it is {@code screen}. */
    public static <T extends Activity> T openNext(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, opened(from, screen)).setup().get();
    }

    /** The article of the player {@code from} starts. */
    public static ListenActicle openedArticle(Activity from) {
        return (ListenActicle) opened(from, LazyReadListenerPowerBrowser.class)
                .getSerializableExtra(LazyReadListenerPowerBrowser.EXTRA_ACTICLE);
    }

    /** The row of the server's table added last. */
    protected Map<String, Object> lastRow(String table) {
        List<Map<String, Object>> rows = server.table(table);
        return rows.get(rows.size() - 1);
    }

    /** Keeps what the data layer answers, and whether every answer came on the main thread. */
    public static class Replies implements HttpModuleHandleListener {
        public final List<Object> done = new ArrayList<>();
        public final List<String> failed = new ArrayList<>();
        public boolean onMain = true;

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
    }
}
