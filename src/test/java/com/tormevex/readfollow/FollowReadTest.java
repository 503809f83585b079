/*
 * Taps follow-read in the player panel and checks that it opens PeiyinBrowserActivity for article
 * 101. The list there shows the article's three sentences with their English and Chinese text as
 * plain strings.
 */
package com.tormevex.readfollow;

import android.content.Intent;
import android.widget.ListView;

import com.tormevex.bbctingli.R;
import com.tormevex.comment.PlayerPanel;
import com.tormevex.kouyu.PeiyinBrowserActivity;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Follow-read from the player's panel for an article that has it.
 */
public class FollowReadTest extends PlayerPanel {

    @Test
    public void panelOpensTheArticlesSentencesDecrypted() {
        Intent intent = tapPanel(R.id.followReadBtn);
        assertEquals(PeiyinBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("id"));

        PeiyinBrowserActivity screen = Robolectric.buildActivity(PeiyinBrowserActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.xListView);
        // Footer rows are excluded so that the count is the sentences alone, three.
        assertTrue(StubServer.idleUntil(() -> list.getCount() - list.getFooterViewsCount() == 3));
        FollowRead first = (FollowRead) list.getItemAtPosition(0);
        assertEquals("Coffee is one of the most popular drinks in the world.", first.getContent());
        assertEquals("咖啡是世界上最受欢迎的饮料之一。", first.getCnContent());
    }
}
