package com.tormevex.comment;

import android.content.Intent;
import android.view.View;

import com.tormevex.OnStubServer;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.ebase.data.ListenActicle;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The add-on tests that start on the player screen, open before each test on article 101 (the
 * stub server's article with comments and follow-read sentences), and its settings panel.
 */
public abstract class PlayerPanel extends OnStubServer {
    private ActivityController<LazyReadListenerPowerBrowser> controller;
    protected LazyReadListenerPowerBrowser player;

    @Before
    public void openPlayer() {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("id", 101.0);
        row.put("title", "Six Minute English: Coffee");
        row.put("content", "<p>Coffee is one of the most popular drinks in the world.</p>");
        row.put("mp3path", "http://media.example/audio/a1.mp3");
        row.put("followRead", true);
        ListenActicle article = ReflectionUtil.fillObjectByReflect(ListenActicle.class, row);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LazyReadListenerPowerBrowser.class)
                .putExtra(LazyReadListenerPowerBrowser.EXTRA_ACTICLE, article);
        controller = Robolectric.buildActivity(LazyReadListenerPowerBrowser.class, intent).setup();
        player = controller.get();
    }

    /** Destroys the player (it leaves the event bus and stops its timer). */
    @After
    public void closePlayer() {
        controller.pause().stop().destroy();
    }

    /** Opens the player's settings panel (its "more" button) and answers the panel's view. */
    protected View openPanel() {
        player.findViewById(com.tormevex.bbctingli.R.id.mBtn).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the panel's button and answers the screen the tap started. */
    protected Intent tapPanel(int buttonId) {
        openPanel().findViewById(buttonId).performClick();
        return shadowOf(player).getNextStartedActivity();
    }
}
