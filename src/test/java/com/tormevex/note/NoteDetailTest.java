package com.tormevex.note;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.bbctingli.R;
import com.tormevex.comment.Comment;
import com.tormevex.comment.PlayerPanel;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A note on a sentence of the player's article, with its comments.
 */
public class NoteDetailTest extends PlayerPanel {

    @Test
    public void noteOpensFromThePlayerWithItsComments() throws Exception {
        // The page's "note on this line" mark calls the bridge the player gave it (JsBridge is package-private).
        Object page = shadowOf((WebView) player.findViewById(R.id.webview)).getJavascriptInterface("readBrowserApi");
        Method openNote = page.getClass().getMethod("openNoteFromPage", String.class, String.class);
        openNote.setAccessible(true);
        openNote.invoke(page, "line0", " Coffee is one of the most popular drinks in the world.\n");
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(player).getNextStartedActivity();
        NoteDetailActivity note = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();

        final ListView list = (ListView) note.findViewById(R.id.commentList);
        assertTrue(StubServer.idleUntil(() -> list.getCount() - list.getHeaderViewsCount() == 1));
        assertEquals(Long.valueOf(7002), note.news.getId());
        TextView source = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.source);
        assertEquals("来源：听力  Six Minute English: Coffee", source.getText().toString());
        assertEquals("这句话里的 popular 是“受欢迎的”。", ((Comment) list.getItemAtPosition(list.getHeaderViewsCount())).getContent());
        TextView count = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title);
        assertTrue(StubServer.idleUntil(() -> "查看全部评论（1）".equals(count.getText().toString())));
    }
}
