package com.tormevex.comment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.bbctingli.R;
import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.stubserver.StubServer;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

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
 * The player's comments: the count in its panel, the list the panel's button opens, and posting.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {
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
        UserDataMan.getUserDataMan().logout();
        server.stop();
    }

    private CommentListActivity openComments() {
        Intent intent = PlayerPanel.tapPanel(player, R.id.commentBtn);
        assertEquals(CommentListActivity.class.getName(), intent.getComponent().getClassName());
        final CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        assertTrue(StubServer.idleUntil(() -> comments.list.size() == 2));
        return comments;
    }

    @Test
    public void panelShowsTheCountAndOpensTheList() {
        assertTrue(StubServer.idleUntil(() -> "评论(2)".equals(
                ((TextView) PlayerPanel.openPanel(player).findViewById(R.id.commentText)).getText().toString())));

        CommentListActivity comments = openComments();
        assertEquals("audio", comments.type);
        assertEquals(2, ((ListView) comments.findViewById(R.id.commentList)).getCount());
    }

    @Test
    public void signedInCommentIsPostedAndListed() {
        CommentListActivity comments = openComments();
        UserDataMan.getUserDataMan().saveUser(new User("u1", "qq", "Tester", null));
        ((EditText) comments.findViewById(R.id.commentInput)).setText("Nice coffee lesson");
        comments.findViewById(R.id.sendBtn).performClick();

        assertTrue(StubServer.idleUntil(() -> comments.list.size() == 3));
        Map<String, Object> row = server.table("comments").get(server.table("comments").size() - 1);
        assertEquals("Nice coffee lesson", row.get("content"));
        assertEquals("audio", row.get("source"));
        assertEquals("101", row.get("targetId"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postingNeedsASignedInUserAndText() {
        CommentListActivity comments = openComments();
        UserDataMan.getUserDataMan().logout();
        ((EditText) comments.findViewById(R.id.commentInput)).setText("Hello");
        comments.findViewById(R.id.sendBtn).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        UserDataMan.getUserDataMan().saveUser(new User("u1", "qq", "Tester", null));
        ((EditText) comments.findViewById(R.id.commentInput)).setText("  ");
        comments.findViewById(R.id.sendBtn).performClick();
        assertEquals("评论为空", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("AddCommentHandler"));
    }
}
