/*
 * Tests the splash activity without the stub server. The countdown, the skip button and the
 * no-network path must each start the home activity exactly once and finish the splash.
 * assertOpensHomeOnce holds that shared check.
 */
package com.tormevex.bbctingli;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Takes started intents in order; a second non-null intent would mean home was opened twice,
     * for example by both the countdown and a click.
     */
    private static void assertOpensHomeOnce(MainActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(Tabhome.class.getName(), next.getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownGoesFiveToZeroThenOpensHomeOnce() throws Exception {
        // a first splash loads the classes, so the measured one starts its countdown in time
        MainActivity warm = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The warm-up splash is skipped, and its started intent is taken so it is not read by
        // later checks.
        warm.findViewById(R.id.jumpBtn).performClick();
        shadowOf(warm).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // A LinkedHashSet keeps each label once, in the order seen, and that order shows in the
        // failure message.
        Set<String> seen = new LinkedHashSet<>();
        // Runs only create here, so the watcher is attached before start and resume.
        MainActivity activity = controller.create().get();
        TextView jump = activity.findViewById(R.id.jumpBtn);
        seen.add(jump.getText().toString()); // every label the countdown writes is recorded
        jump.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) { seen.add(s.toString()); }
        });
        controller.start().resume();
        // Idles the main looper every 20 ms of real time until the splash finishes or 8 seconds
        // pass, which leaves room for all six labels from 5 down to 0.
        long end = System.currentTimeMillis() + 8000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // containsAll ignores order and extra labels, so only the presence of each of the six
        // labels is checked.
        assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList(
                "跳过广告(5)", "跳过广告(4)", "跳过广告(3)", "跳过广告(2)", "跳过广告(1)", "跳过广告(0)")));
        // no ad was loaded (the stand-in answers "no ad"; onNativeFail leaves nothing to observe)
        assertNull(activity.adResponse);
        assertOpensHomeOnce(activity);
    }

    @Test
    public void skipButtonOpensHomeAtOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.jumpBtn).performClick();
        // A second click after the first must not start home again, and assertOpensHomeOnce checks
        // this.
        activity.findViewById(R.id.jumpBtn).performClick();
        assertOpensHomeOnce(activity);
    }

    @Test
    public void withoutNetworkSplashMovesOnAfterASecond() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, nothing may start within 900 ms and home must start by 1100 ms,
        // which bounds the splash's wait between the two.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertOpensHomeOnce(activity);
    }
}
