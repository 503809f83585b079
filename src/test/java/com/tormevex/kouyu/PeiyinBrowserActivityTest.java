/*
 * Drives the dubbing screen of article 101, opened from the player panel's follow-read button.
 * Recording a sentence raises the progress count, and the draft outlives a reopened screen until
 * restart clears it. Preview plays the recordings in sequence, publish uploads them, and both are
 * refused while a sentence is missing. Recordings are seeded straight into PeiyinHSQLDataMan by
 * recorded. What is playing is read from FollowReadDataMan's shared MediaPlayer through
 * reflection. setUp runs after the panel's player opens, and it resets the draft and the shared
 * player so tests do not see each other's state.
 */
package com.tormevex.kouyu;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.comment.PlayerPanel;
import com.tormevex.readfollow.FollowReadDataMan;
import com.tormevex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dubbing an article's sentences: record, keep, restart, preview, publish. */
public class PeiyinBrowserActivityTest extends PlayerPanel {

    @Before
    public void setUp() {
        // Every media source reports a duration of 1000 ms and no preparation delay, so the shadow
        // player can prepare and play any URL or file the screen sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        PeiyinDataMan.getDataMan().removePeiyinDraft("101");
        FollowReadDataMan.getDataMan().stop(); // the shared player, as an earlier test may have left it
    }

    /** The screen as the player's follow-read button opens it, with the article's three sentences loaded. */
    private PeiyinBrowserActivity open() {
        PeiyinBrowserActivity activity = Robolectric.buildActivity(PeiyinBrowserActivity.class,
                tapPanel(R.id.followReadBtn)).setup().get();
        // The sentences load asynchronously from the server, and the screen is only checked once
        // its items hold all three.
        assertTrue(StubServer.idleUntil(() -> activity.items.size() == 3));
        return activity;
    }

    private static TextView row(PeiyinBrowserActivity a, int position, int id) {
        ListView list = (ListView) a.findViewById(R.id.xListView);
        // Asks the adapter for a new row view each time, so the text read reflects the adapter's
        // current state for that position.
        return (TextView) a.mAdapter.getView(position, null, list).findViewById(id);
    }

    private static String progress(PeiyinBrowserActivity a) {
        return ((TextView) a.findViewById(R.id.progressText)).getText().toString();
    }

    /** The shared sentence player of FollowReadDataMan. */
    static ShadowMediaPlayer player() {
        try {
            Field f = FollowReadDataMan.class.getDeclaredField("mediaPlayer");
            f.setAccessible(true);
            // The field is private, so reflection reads the instance held by the singleton; its
            // shadow tells which data source is set and whether it is playing.
            return shadowOf((MediaPlayer) f.get(FollowReadDataMan.getDataMan()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Recordings of the given sentences, as real files. */
    private static List<String> recorded(String... followIds) throws Exception {
        List<String> paths = new ArrayList<>();
        for (String followId : followIds) {
            // Each file is named by its sentence id so the paths stay distinct, and it gets a few
            // bytes of content.
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec" + followId + ".3gp");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            // Storing this row for sentence followId of article 101 is what makes the sentence
            // count as recorded when the screen opens, as the progress asserts in later tests
            // show.
            PeiyinHSQLDataMan.getDbDataManager().savePeiyin(new Peiyin(followId, "101", file.getAbsolutePath(), 1000));
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    private static void confirm() {
        // Clicks OK on the most recent dialog, the confirmation that restart and publish show
        // before acting.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_ok).performClick();
    }

    @Test
    public void recordsALineKeepsTheDraftAndRestartClearsIt() throws Exception {
        PeiyinBrowserActivity first = open();
        // Opening the screen sets the first sentence's audio on the shared player, and progress
        // starts at 0 of 3.
        assertEquals(DataSource.toDataSource("http://files.example/kouyu/line1.wav"), player().getDataSource());
        assertEquals("0/3", progress(first));

        TextView recordBtn = row(first, 0, R.id.recordBtn);
        // The first click starts recording and changes the button's label; the second stops it and
        // counts the sentence, so 0/3 becomes 1/3.
        recordBtn.performClick();
        assertEquals("停止录音", row(first, 0, R.id.recordBtn).getText().toString());
        recordBtn.performClick();
        assertEquals("1/3", progress(first));

        // A second screen on the same article reads the saved draft, so it shows 1/3 and the
        // re-record label without a new recording.
        PeiyinBrowserActivity again = open();
        assertEquals("1/3", progress(again));
        assertEquals("重新录音", row(again, 0, R.id.recordBtn).getText().toString());

        again.findViewById(R.id.retartBtn).performClick();
        confirm();
        // Restart clears the draft after the confirm, asynchronously, so the test waits for
        // progress to return to 0/3 before checking the label is back to its first-recording text.
        assertTrue(StubServer.idleUntil(() -> "0/3".equals(progress(again))));
        assertEquals("录音", row(again, 0, R.id.recordBtn).getText().toString());
    }

    @Test
    public void previewPlaysTheRecordedLinesInOrder() throws Exception {
        // All three sentences are seeded so preview is allowed; with one missing it is refused, as
        // the last test shows.
        List<String> paths = recorded("1", "2", "3");
        PeiyinBrowserActivity a = open();
        a.findViewById(R.id.prevBtn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PeiyinPreviewBrowserActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(PeiyinPreviewBrowserActivity.class, next).setup();
        // The preview screen plays the first recording, and waiting on both playing and the data
        // source avoids reading the player too early.
        assertTrue(StubServer.idleUntil(() -> player().isReallyPlaying()
                && DataSource.toDataSource(paths.get(0)).equals(player().getDataSource())));
        // Finishing the first line and running the main looper makes the preview move on to the
        // second recording's file.
        player().invokeCompletionListener();
        shadowOf(getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(paths.get(1)), player().getDataSource());
    }

    @Test
    public void publishUploadsTheRecordingsPublishesAndClearsTheDraft() throws Exception {
        signIn("u1");
        recorded("1", "2", "3");
        PeiyinBrowserActivity a = open();

        a.findViewById(R.id.publishBtn).performClick();
        confirm();
        // Publishing ends with the article's local recordings deleted, so a count of zero marks
        // the flow as done before the server tables are read.
        assertTrue(StubServer.idleUntil(() -> PeiyinHSQLDataMan.getDbDataManager().countPeiyins("101") == 0));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The test takes the table's first share as the published one and checks that its author
        // is the signed-in user.
        Map<String, Object> share = server.table("peiyin_shares").get(0);
        assertEquals("u1", share.get("fromId"));
        int lines = 0;
        // Only line rows whose shareId matches this share count. Each must point at an uploaded
        // file URL, and there must be one per recorded sentence, three in all.
        for (Map<String, Object> line : server.table("peiyin_lines")) {
            if (share.get("id").equals(line.get("shareId"))) {
                assertTrue(((String) line.get("speakUrl")).startsWith("http://files.example/uploads/"));
                lines++;
            }
        }
        assertEquals(3, lines);
        assertEquals("0/3", progress(a));
    }

    @Test
    public void previewAndPublishAreRefusedWhileLinesAreMissing() throws Exception {
        signIn("u1");
        // Only two of the three sentences are recorded, so both actions must stop at a toast.
        recorded("1", "2");
        PeiyinBrowserActivity a = open();

        a.findViewById(R.id.prevBtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请完成配音，再预览", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Keeping the latest dialog before the click lets the check below see whether publish
        // opened a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.publishBtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请完成配音，再发布", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog()); // no confirm dialog
    }
}
