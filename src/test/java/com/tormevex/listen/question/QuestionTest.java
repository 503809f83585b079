package com.tormevex.listen.question;

import android.content.Intent;

import com.tormevex.bbctingli.R;
import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.comment.CommentListActivity;
import com.tormevex.comment.PlayerPanel;
import com.tormevex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The article's questions from the player's panel.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {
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
    public void panelOpensTheArticlesQuestions() {
        Intent intent = PlayerPanel.tapPanel(player, R.id.questionBtn);
        assertEquals("question", intent.getStringExtra("type"));
        assertEquals(101L, intent.getLongExtra("id", 0));
        CommentListActivity questions = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        final ListView list = (ListView) questions.findViewById(R.id.commentList);
        assertTrue(StubServer.idleUntil(() -> list.getCount() == 1));
    }
}
