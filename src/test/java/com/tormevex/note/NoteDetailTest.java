/*
 * Drives notes opened from the player's page through the JavaScript bridge the player registers as
 * readBrowserApi. page calls that bridge by reflection as the page's script would, and openNote
 * calls openNoteFromPage for a line and builds the note screen from the intent that starts. One
 * test opens a line that already has a note with one comment. The other opens a new line and posts
 * two comments as a signed-in user. It then checks that the page is told the count for that line,
 * keyed by md5Text of its text.
 */
package com.tormevex.note;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.bbctingli.R;
import com.tormevex.comment.Comment;
import com.tormevex.comment.PlayerPanel;
import com.tormevex.publish.view.PublishReplyView;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A note on a sentence of the player's article, with its comments.
 */
public class NoteDetailTest extends PlayerPanel {

    /** Calls the bridge the player gave its page, as the page's script does (JsBridge is package-private). */
    private Object page(String method, String... args) throws Exception {
        Object page = shadowOf((WebView) player.findViewById(R.id.webview)).getJavascriptInterface("readBrowserApi");
        // Every argument is a String, so the lookup builds one String.class per argument; two
        // strings find a two-parameter method.
        Method m = page.getClass().getMethod(method, Arrays.stream(args).map(a -> String.class).toArray(Class[]::new));
        // Without this, invoke on a method of the bridge's class would be refused from this
        // package.
        m.setAccessible(true);
        Object answer = m.invoke(page, (Object[]) args);
        // Bridge methods may post work to the main thread, and idling it lets that work, such as
        // starting the note screen, run before the caller looks.
        shadowOf(getMainLooper()).idle();
        return answer;
    }

    /** The page's "note on this line" mark. */
    private NoteDetailActivity openNote(String line) throws Exception {
        page("openNoteFromPage", "line0", line);
        Intent intent = shadowOf(player).getNextStartedActivity();
        return Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
    }

    @Test
    public void noteOpensFromThePlayerWithItsComments() throws Exception {
        // The line is passed with a leading space and a trailing newline and still resolves to the
        // existing note 7002, whose one comment is shown.
        NoteDetailActivity note = openNote(" Coffee is one of the most popular drinks in the world.\n");

        final ListView list = (ListView) note.findViewById(R.id.commentList);
        // Headers are subtracted because the note's head rows sit above the comments in the same
        // list.
        assertTrue(StubServer.idleUntil(() -> list.getCount() - list.getHeaderViewsCount() == 1));
        assertEquals(Long.valueOf(7002), note.news.getId());
        TextView source = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.source);
        assertEquals("来源：听力  Six Minute English: Coffee", source.getText().toString());
        assertEquals("这句话里的 popular 是“受欢迎的”。", ((Comment) list.getItemAtPosition(list.getHeaderViewsCount())).getContent());
        TextView count = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title);
        // The comment count in the second header row fills in asynchronously, so the test waits
        // for it.
        assertTrue(StubServer.idleUntil(() -> "查看全部评论（1）".equals(count.getText().toString())));
    }

    @Test
    public void commentsOnALinesNewNoteCountOnThatLineAndTheNoteNamesItsArticle() throws Exception {
        String line = "Coffee is good for you.";
        NoteDetailActivity note = openNote(line);
        // A non-null id shows that the note for this new line has been saved before it is
        // commented on.
        assertTrue(StubServer.idleUntil(() -> note.news.getId() != null));
        ListView list = (ListView) note.findViewById(R.id.commentList);
        TextView source = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.source);
        assertEquals("来源：听力  Six Minute English: Coffee", source.getText().toString());

        signIn("u1");
        PublishReplyView reply = (PublishReplyView) note.findViewById(R.id.comment_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // the head: no reply
        shadowOf(getMainLooper()).idle();
        for (String text : new String[]{"Good to know.", "Me too."}) {
            ((EditText) reply.findViewById(R.id.replyInput)).setText(text);
            reply.findViewById(R.id.sendBtn).performClick();
            // Each send is waited on through the last comments row, which must carry the text and
            // the signed-in user.
            assertTrue(StubServer.idleUntil(() -> text.equals(lastRow("comments").get("content"))));
            assertEquals("u1", lastRow("comments").get("fromId"));
        }

        // md5Text gives the id the page keys the line by. showNoteFromPage takes a comma-ended
        // list of such ids, and the player answers by loading addCommentStat with count 2, the two
        // comments just sent.
        String id = (String) page("md5Text", line);
        page("showNoteFromPage", id + ",");
        String stat = "javascript:window.readerController.addCommentStat({\"datas\":[{\"targetId\":\"" + id + "\",\"count\":2}]}); void 0";
        WebView webView = (WebView) player.findViewById(R.id.webview);
        assertTrue(StubServer.idleUntil(() -> stat.equals(shadowOf(webView).getLastLoadedUrl())));
    }
}
