/*
 * Looks up a word as the player's page would, by posting a WordQuery on the default EventBus. The
 * popup must show the word, fill in its meaning from the server, and close when the word is added.
 * The word then appears in the word book opened from the panel. The player receives the event
 * because it is on the bus while open, which PlayerPanel's closing step undoes.
 */
package com.tormevex.rtranslate;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormevex.bbctingli.R;
import com.tormevex.comment.PlayerPanel;
import com.tormevex.rwordbook.WordBookListActivity;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A word tapped in the player's page: its meaning from the server, and the word book.
 */
public class WordLookupTest extends PlayerPanel {

    @Test
    public void tappedWordShowsItsMeaningAndGoesIntoTheWordBook() {
        // What the page's script does on a tap (readBrowserApi.lookupWord).
        WordQuery query = new WordQuery();
        query.setWord("Coffee");
        query.setSentence("Coffee is one of the most popular drinks in the world.");
        // The coordinates are set as strings, the type WordQuery takes.
        query.setX("20");
        query.setY("40");
        EventBus.getDefault().post(query);
        // Running the main looper delivers the event and lets the player show its popup before the
        // test looks for it.
        shadowOf(getMainLooper()).idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View dialog = popup.getContentView();
        assertEquals("Coffee", ((TextView) dialog.findViewById(R.id.wordText)).getText().toString());
        final TextView meaning = (TextView) dialog.findViewById(R.id.meaningText);
        // The meaning arrives from the server later, so the test waits for the text rather than
        // reading it at once.
        assertTrue(StubServer.idleUntil(() -> "n. 咖啡".equals(meaning.getText().toString())));
        dialog.findViewById(R.id.addWordBtn).performClick();
        // Adding the word closes the popup.
        assertFalse(popup.isShowing());

        Intent intent = tapPanel(R.id.wordBookBtn);
        WordBookListActivity book = Robolectric.buildActivity(WordBookListActivity.class, intent).setup().get();
        ListView words = (ListView) book.findViewById(R.id.xListView);
        // The book is read right after setup with no wait, so the added word must already be
        // stored locally.
        assertEquals(1, words.getCount());
        Map entry = (Map) words.getItemAtPosition(0);
        assertEquals("Coffee", entry.get("word"));
        assertEquals("n. 咖啡", entry.get("meaning"));
    }
}
