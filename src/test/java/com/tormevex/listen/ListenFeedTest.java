package com.tormevex.listen;

import android.content.Intent;
import android.widget.EditText;

import com.tormevex.bbctingli.R;
import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.comment.PlayerPanel;
import com.tormevex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feedback on the article from the player's panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenFeedTest {
    private StubServer server;
    private LazyReadListenerPowerBrowser player;

    @Before
    public void openPlayer() throws Exception {
        server = StubServer.start();
        player = PlayerPanel.openPlayer();
    }

    @After
    public void stop() {
        PlayerPanel.closePlayer();
        server.stop();
    }

    @Test
    public void feedbackIsSentForTheArticleAndAnEmptyOneRefused() {
        Intent intent = PlayerPanel.tapPanel(player, R.id.feedBtn);
        final ListenFeedActivity feed = Robolectric.buildActivity(ListenFeedActivity.class, intent).setup().get();
        EditText input = (EditText) feed.findViewById(R.id.feedInput);

        feed.findViewById(R.id.sendBtn).performClick();
        assertEquals("反馈内容为空", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("AddCommentHandler"));

        input.setText("The audio stops at 3:20.");
        feed.findViewById(R.id.sendBtn).performClick();
        assertTrue(StubServer.idleUntil(() -> feed.isFinishing()));
        Map<String, Object> row = server.table("comments").get(server.table("comments").size() - 1);
        assertEquals("feed", row.get("source"));
        assertEquals("101", row.get("targetId"));
        assertEquals("The audio stops at 3:20.", row.get("content"));
    }
}
