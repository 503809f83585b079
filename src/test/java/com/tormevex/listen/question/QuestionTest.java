/*
 * Taps the player panel's question button and checks that it opens CommentListActivity with type
 * question and article id 101. The list then loads the article's one question from the server.
 */
package com.tormevex.listen.question;

import android.content.Intent;
import android.widget.ListView;

import com.tormevex.bbctingli.R;
import com.tormevex.comment.CommentListActivity;
import com.tormevex.comment.PlayerPanel;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The article's questions from the player's panel.
 */
public class QuestionTest extends PlayerPanel {

    @Test
    public void panelOpensTheArticlesQuestions() {
        Intent intent = tapPanel(R.id.questionBtn);
        assertEquals("question", intent.getStringExtra("type"));
        // The id is read as a long extra with 0 as the default, so a missing or differently typed
        // extra fails the check.
        assertEquals(101L, intent.getLongExtra("id", 0));
        CommentListActivity questions = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        final ListView list = (ListView) questions.findViewById(R.id.commentList);
        assertTrue(StubServer.idleUntil(() -> list.getCount() == 1));
    }
}
