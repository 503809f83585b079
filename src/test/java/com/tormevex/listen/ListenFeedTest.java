/*
 * Opens the feedback screen from the player panel for article 101. An empty message is refused
 * with a toast and sends no AddCommentHandler request. A filled one is stored as a comments row
 * with source feed and the article's id as target, and then the screen finishes.
 */
package com.tormevex.listen;

import android.content.Intent;
import android.widget.EditText;

import com.tormevex.bbctingli.R;
import com.tormevex.comment.PlayerPanel;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feedback on the article from the player's panel.
 */
public class ListenFeedTest extends PlayerPanel {

    @Test
    public void feedbackIsSentForTheArticleAndAnEmptyOneRefused() {
        Intent intent = tapPanel(R.id.feedBtn);
        final ListenFeedActivity feed = Robolectric.buildActivity(ListenFeedActivity.class, intent).setup().get();
        EditText input = (EditText) feed.findViewById(R.id.feedInput);

        feed.findViewById(R.id.sendBtn).performClick();
        assertEquals("反馈内容为空", ShadowToast.getTextOfLatestToast());
        // Checking the request log proves the refusal happens before any call to the server, not
        // just that a toast appeared.
        assertFalse(server.requests().contains("AddCommentHandler"));

        input.setText("The audio stops at 3:20.");
        feed.findViewById(R.id.sendBtn).performClick();
        // The test takes the screen finishing as the sign that the send is done before it reads
        // the last row.
        assertTrue(StubServer.idleUntil(() -> feed.isFinishing()));
        Map<String, Object> row = lastRow("comments");
        assertEquals("feed", row.get("source"));
        assertEquals("101", row.get("targetId"));
        assertEquals("The audio stops at 3:20.", row.get("content"));
    }
}
