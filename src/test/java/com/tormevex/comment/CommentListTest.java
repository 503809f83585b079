/*
 * Robolectric tests of the comments for the article open in the player, built on the PlayerPanel
 * base, which opens the player's panel and clicks its buttons. openComments follows the panel's
 * comment button to CommentListActivity and waits for the two comments from the server. The
 * posting test goes through three sends in order: signed out, blank text once signed in, then real
 * text, checking the toast after each and then the server's comments table.
 */
package com.tormevex.comment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.bbctingli.R;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The player's comments: the count in its panel, the list the panel's button opens, and posting.
 */
public class CommentListTest extends PlayerPanel {

    /**
     * The panel's button must start CommentListActivity; the test then builds it from that intent
     * and waits for both comments to load.
     */
    private CommentListActivity openComments() {
        Intent intent = tapPanel(R.id.commentBtn);
        assertEquals(CommentListActivity.class.getName(), intent.getComponent().getClassName());
        final CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        assertTrue(StubServer.idleUntil(() -> comments.list.size() == 2));
        return comments;
    }

    /**
     * Types the text into the input and taps send, as a user would.
     */
    private static void send(CommentListActivity comments, String text) {
        ((EditText) comments.findViewById(R.id.commentInput)).setText(text);
        comments.findViewById(R.id.sendBtn).performClick();
    }

    @Test
    public void panelShowsTheCountAndOpensTheList() {
        // The count in the panel comes from the server, so the test waits for "评论(2)".
        assertTrue(StubServer.idleUntil(() -> "评论(2)".equals(
                ((TextView) openPanel().findViewById(R.id.commentText)).getText().toString())));

        CommentListActivity comments = openComments();
        assertEquals("audio", comments.type);
        assertEquals(2, ((ListView) comments.findViewById(R.id.commentList)).getCount());
    }

    @Test
    public void postingNeedsASignedInUserAndTextThenTheCommentIsPostedAndListed() {
        CommentListActivity comments = openComments();
        send(comments, "Hello");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        signIn("u1");
        // Text of spaces only is rejected as empty, and no AddCommentHandler request is sent.
        send(comments, "  ");
        assertEquals("评论为空", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("AddCommentHandler"));

        send(comments, "Nice coffee lesson");
        // A good post adds a third item to the list and a row on the server with the text, the
        // source "audio" and article id 101.
        assertTrue(StubServer.idleUntil(() -> comments.list.size() == 3));
        Map<String, Object> row = lastRow("comments");
        assertEquals("Nice coffee lesson", row.get("content"));
        assertEquals("audio", row.get("source"));
        assertEquals("101", row.get("targetId"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }
}
