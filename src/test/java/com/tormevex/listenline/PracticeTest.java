/*
 * Opens sentence practice from the player's practice button for article 101. Its three sentences
 * are listed hidden, each shown by its number, until tapped. A tapped row then shows its text
 * while the others keep their placeholder.
 */
package com.tormevex.listenline;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.bbctingli.R;
import com.tormevex.comment.PlayerPanel;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sentence-by-sentence practice from the player's practice button.
 */
public class PracticeTest extends PlayerPanel {

    private static String line(ListView list, int position) {
        // Builds a fresh row for the position, so the text read reflects the adapter's state at
        // that moment.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void practiceListsTheSentencesAndShowsOneOnceHeard() {
        player.findViewById(R.id.directPracticeBtn).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("id"));
        CourseListenLinePracticeDetailActivity practice =
                Robolectric.buildActivity(CourseListenLinePracticeDetailActivity.class, intent).setup().get();
        final ListView list = (ListView) practice.findViewById(R.id.xListView);
        assertTrue(StubServer.idleUntil(() -> list.getCount() == 3));
        assertEquals("第2句（点击收听）", line(list, 1));

        // Clicking position 1 reveals only the second sentence; row 0 still shows its numbered
        // prompt.
        list.performItemClick(null, 1, 0);
        assertEquals("Many people cannot start the day without a cup of coffee.", line(list, 1));
        assertEquals("第1句（点击收听）", line(list, 0));
    }
}
