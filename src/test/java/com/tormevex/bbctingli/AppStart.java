package com.tormevex.bbctingli;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: runs MainActivity against the stubs/ server,
 * through the splash into Tabhome, and prints what each tab shows. Not a test (surefire's default
 * includes leave it out); run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("== MainActivity (splash): " + texts(splash.getWindow().getDecorView()));
            Intent next = null;
            long end = System.currentTimeMillis() + 10000;
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                next = shadowOf(splash).getNextStartedActivity();
            }
            System.out.println("== the splash opens " + next.getComponent().getClassName());
            Tabhome home = Robolectric.buildActivity(Tabhome.class, next).setup().get();
            int[] tabs = {R.id.index_tab1, R.id.index_tab12, R.id.index_tab2, R.id.index_tab3};
            int[] labels = {R.id.index_tab1_text, R.id.index_tab12_text, R.id.index_tab2_text, R.id.index_tab3_text};
            for (int t = 0; t < tabs.length; t++) {
                home.findViewById(tabs[t]).performClick();
                StubServer.idleUntil(() -> false); // lets the page load for up to 5 s
                Fragment page = home.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.tabhomepager + ":" + t);
                System.out.println("== tab " + ((TextView) home.findViewById(labels[t])).getText()
                        + " (" + page.getClass().getSimpleName() + "): " + texts(page.getView()));
            }
        } finally {
            server.stop();
        }
    }

    /** The texts a screen shows: its text views, and the titles of its lists' rows. */
    private static Set<String> texts(View view) {
        Set<String> out = new LinkedHashSet<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, Set<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) != null) { // a list header's row has no item
                    out.add(title(adapter.getItem(i)));
                }
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String title(Object item) {
        for (String getter : new String[] {"getTitle", "getMenuName", "getName"}) {
            try {
                return String.valueOf(item.getClass().getMethod(getter).invoke(item));
            } catch (Exception e) {
                // try the next getter
            }
        }
        return String.valueOf(item);
    }
}
