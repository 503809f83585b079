/*
 * Drives the baike detail screen against the stub server. The setup opens item 7001 through
 * ArticleNavigator from a bare host activity and waits until the item's two stored comments are
 * listed. The tests then check the header texts, post a text reply, record and post a voice clip,
 * and pick and crop an image through faked activity results.
 */
package com.tormevex.baike;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.OnStubServer;
import com.tormevex.bbctingli.ArticleNavigator;
import com.tormevex.bbctingli.R;
import com.tormevex.comment.Comment;
import com.tormevex.etool.audio.AudioRecorder;
import com.tormevex.publish.view.PublishReplyView;
import com.tormevex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A baike item opened from a list: its content and comments, and the reply box (text, voice,
 * image).
 */
public class BaikeDetailTest extends OnStubServer {
    private BaikeDetailActivity baike;
    private ListView list;
    private PublishReplyView reply;

    /** Opens item 7001 the way a list row of kind "baike" does. */
    @Before
    public void openItem() {
        // A plain Activity serves as host. openNext waits for the intent that openByType starts
        // and builds BaikeDetailActivity from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleNavigator.openByType("7001", "baike", host);
        baike = openNext(host, BaikeDetailActivity.class);
        list = (ListView) baike.findViewById(R.id.commentList);
        reply = (PublishReplyView) baike.findViewById(R.id.comment_view);
        // Waiting for exactly 2 comment rows means the stub's comments for 7001 have loaded; every
        // test starts from that state.
        assertTrue(StubServer.idleUntil(() -> comments() == 2));
    }

    private int comments() {
        // Header rows, the ones header(i) fetches, are taken off so that only comments are
        // counted.
        return list.getCount() - list.getHeaderViewsCount();
    }

    private View header(int i) {
        // Through the ListView's adapter, positions below getHeaderViewsCount are the header rows.
        // A null convertView yields a freshly built row, which can be read whether or not it is on
        // screen.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void itemShowsItsContentAndComments() {
        assertEquals("Big Ben", ((TextView) baike.findViewById(R.id.titleText)).getText().toString());
        assertEquals("Big Ben is the nickname for the great bell of the clock.\nIt is one of the most famous landmarks in London.",
                ((TextView) header(0).findViewById(R.id.content)).getText().toString());
        assertEquals("Six Minute English: Coffee", ((TextView) header(0).findViewById(R.id.tTitle)).getText().toString());
        // Header 1 shows the total number of comments, here 2, which matches comments().
        assertEquals("查看全部评论（2）", ((TextView) header(1).findViewById(R.id.title)).getText().toString());
        // The first position after the headers holds the first Comment object.
        assertEquals("钟声真好听！", ((Comment) list.getItemAtPosition(list.getHeaderViewsCount())).getContent());
    }

    @Test
    public void textReplyBySignedInUserIsPostedAndListedAndAnEmptyOneRefused() {
        signIn("u1");
        reply.findViewById(R.id.sendBtn).performClick();
        // An empty send stops at a toast, and no AddCommentHandler request reaches the server.
        assertEquals("评论为空", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("AddCommentHandler"));

        // A tap on the article head (not a comment) leaves the next send a comment.
        list.performItemClick(header(0), 0, 0);
        // Idling lets the click's handling finish before the text is typed.
        shadowOf(getMainLooper()).idle();
        ((EditText) reply.findViewById(R.id.replyInput)).setText("What a bell!");
        reply.findViewById(R.id.sendBtn).performClick();
        // A third row appears only after the reply has been posted and the list reloaded.
        assertTrue(StubServer.idleUntil(() -> comments() == 3));
        // The stored row records the typed text, the item id as targetId and the signed-in user as
        // fromId.
        assertEquals("What a bell!", lastRow("comments").get("content"));
        assertEquals("7001", lastRow("comments").get("targetId"));
        assertEquals("u1", lastRow("comments").get("fromId"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // After a successful send the input is emptied.
        assertEquals("", reply.getComment());
    }

    @Test
    public void voiceClipIsRecordedAttachedAndPosted() throws Exception {
        reply.findViewById(R.id.voiceBtn).performClick();
        // The first tap on recordBtn starts recording and the second tap stops it.
        reply.findViewById(R.id.recordBtn).performClick();
        assertTrue(AudioRecorder.getInstance().isRecording());
        // Advancing the main looper's clock by 3 s gives the clip its length of 3000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        reply.findViewById(R.id.recordBtn).performClick();
        assertFalse(AudioRecorder.getInstance().isRecording());

        File clip = reply.getAudio();
        assertNotNull(clip);
        assertEquals(3000, reply.getAudioLength());
        // The 3000 ms clip is labelled as 3 seconds.
        assertEquals("语音 3\"（点击删除）", ((TextView) reply.findViewById(R.id.attachedAudio)).getText().toString());

        // Robolectric's recorder writes no sound: give the clip some bytes to upload.
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // The clip is recorded while signed out; the user signs in only before sending.
        signIn("u1");
        reply.findViewById(R.id.sendBtn).performClick();
        assertTrue(StubServer.idleUntil(() -> comments() == 3));
        String speakUrl = (String) lastRow("comments").get("speakUrl");
        // The clip is uploaded first, and the comment stores the stub's upload URL together with
        // the length as the text "3000".
        assertTrue(speakUrl, speakUrl.startsWith("http://files.example/uploads/"));
        assertEquals("3000", lastRow("comments").get("speakTime"));
    }

    @Test
    public void imageIsPickedCroppedAndAttached() {
        reply.findViewById(R.id.imageBtn).performClick();
        reply.findViewById(R.id.pickBtn).performClick();
        // pickBtn starts a gallery pick, and receiveResult answers it with a content URI as if an
        // image had been chosen.
        Intent pick = shadowOf(baike).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(baike).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // A successful pick makes the screen start a crop on the picked URI.
        Intent crop = shadowOf(baike).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        shadowOf(baike).receiveResult(crop, Activity.RESULT_OK, new Intent());

        File image = reply.getImage();
        assertNotNull(image);
        // The crop writes to the file named in EXTRA_OUTPUT, and that is the file the reply view
        // attaches.
        assertEquals(Uri.fromFile(image), crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        assertEquals(View.VISIBLE, reply.findViewById(R.id.attachedImage).getVisibility());
    }
}
