/*
 * Opens video articles through BaikeDetailActivity.open and then builds whichever screen that
 * started, so the tests follow the app's own routing. tapPlay accepts the mobile-data prompt and
 * fakes a prepared 12-second player. The tests then check playback, the related list, the handoff
 * to full screen, sharing, and that the time-left text stops updating. open is public and static
 * so other tests, such as the listening player's, can open articles the same way.
 */
package com.tormevex.video.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.OnStubServer;
import com.tormevex.baike.BaikeDetailActivity;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.share.ShareDialog;
import com.tormevex.stubserver.StubServer;
import com.tormevex.video.MediaView;
import com.tormevex.video.R;
import com.tormevex.video.TTVideoActivity;
import com.tormevex.video.VideoPlayView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video article opened from its id (BaikeDetailActivity routes video items here): the video,
 * its related videos, and full screen.
 */
public class VideoDetailActivityTest extends OnStubServer {
    /**
     * A plain activity that acts as the caller starting each article.
     */
    private Activity host;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the article the way the app does and builds the screen that asks for. */
    public static <T extends Activity> ActivityController<T> open(final Activity from, long id, Class<T> screen) {
        // The host starts the routed screen; opened is handed the expected class, and its intent
        // builds that screen, set up through resume.
        BaikeDetailActivity.open(id, from);
        return Robolectric.buildActivity(screen, opened(from, screen)).setup();
    }

    /** Taps the play icon (drawn last, over the cover), agreeing to play over mobile data. */
    static VideoPlayView tapPlay(MediaView mediaView) {
        ConnectivityManager cm = (ConnectivityManager) mediaView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network makes the screen ask before playing, and the positive button
        // below answers that question.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The icon's index depends on MediaView adding it after the cover, so changing the child
        // order breaks this.
        mediaView.getChildAt(mediaView.getChildCount() - 1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the effects of the click have happened before the video
        // view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayView video = (VideoPlayView) mediaView.findViewById(MediaView.VIDEO_ID);
        // The shadow has no real media, so a 12000 ms duration and the prepared callback are
        // supplied by hand; after that, the tests expect the view to be playing.
        shadowOf(video).setDuration(12000);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        return video;
    }

    @Test
    public void playsTheVideoListsRelatedOnesAndOpensOne() {
        VideoDetailActivity detail = open(host, 9101, VideoDetailActivity.class).get();
        MediaView mediaView = (MediaView) detail.findViewById(R.id.mediaView);
        VideoPlayView video = tapPlay(mediaView);
        assertEquals("http://media.example/video/v1.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        final ListView list = (ListView) detail.findViewById(R.id.commentList);
        // Two related videos are expected after the header rows; positions in this list, such as 2
        // below, count the header rows too.
        assertTrue(StubServer.idleUntil(() -> list.getCount() == list.getHeaderViewsCount() + 2));
        assertEquals("The Deep Ocean", ((BaikeActicle) list.getItemAtPosition(2)).getTitle());

        // Clicking that row opens another article, which arrives as the serializable "news" extra,
        // here with id 9102.
        list.performItemClick(null, 2, 0);
        assertTrue(StubServer.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        BaikeActicle opened = (BaikeActicle) shadowOf(detail).getNextStartedActivity().getSerializableExtra("news");
        assertEquals(Long.valueOf(9102), opened.getId());
    }

    @Test
    public void fullScreenGoesOnFromTheSamePlaceAndCloses() {
        VideoDetailActivity detail = open(host, 9101, VideoDetailActivity.class).get();
        MediaView mediaView = (MediaView) detail.findViewById(R.id.mediaView);
        // Seeking to 5000 ms before going full screen lets the test check that the full-screen
        // player goes on from the same point.
        tapPlay(mediaView).seekTo(5000);

        mediaView.findViewById(MediaView.FULLSCREEN_BTN_ID).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TTVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The full-screen activity is built from the very intent the detail screen sent.
        TTVideoActivity full = Robolectric.buildActivity(TTVideoActivity.class, intent).setup().get();
        VideoPlayView video = (VideoPlayView) full.findViewById(MediaView.VIDEO_ID);
        assertEquals("http://media.example/video/v1.mp4", shadowOf(video).getVideoURIString());
        shadowOf(video).setDuration(12000);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // 5000 is the position reached on the detail screen, carried over to the new player.
        assertEquals(5000, video.getCurrentPosition());

        // In full screen the same button closes the activity instead of opening another.
        full.findViewById(MediaView.FULLSCREEN_BTN_ID).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void theHeaderOpensNothingAndShareShowsAtOnce() {
        VideoDetailActivity detail = open(host, 9101, VideoDetailActivity.class).get();
        ListView list = (ListView) detail.findViewById(R.id.commentList);
        // Position 0 is a header row, which must start nothing.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(detail).peekNextStartedActivity());

        // The share popup shows straight away, without idling the looper first.
        detail.shareBtn.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ShareDialog);
    }

    @Test
    public void theTimeLeftStopsWithThePlayerAndTheScreen() {
        ActivityController<VideoDetailActivity> screen = open(host, 9101, VideoDetailActivity.class);
        MediaView mediaView = (MediaView) screen.get().findViewById(R.id.mediaView);
        TextView left = (TextView) mediaView.findViewById(MediaView.ENDTIME_TEXT_ID);
        VideoPlayView video = tapPlay(mediaView);
        // Child 1 of MediaView is taken to be the close button; pressing it ends playback here.
        mediaView.getChildAt(1).performClick(); // the close button
        assertTimeLeftStays(video, left, 60000);

        tapPlay(mediaView);
        // Second case: playback is running again, and the whole activity is torn down instead of
        // only the player being closed.
        screen.pause().stop().destroy();
        assertTimeLeftStays(video, left, 30000);
    }

    /**
     * Captures the shown text, changes the duration so any refresh would show a different value,
     * runs one second of main-looper time, and expects the text unchanged. Each call uses a new
     * duration, 60000 then 30000, so the second check cannot pass just because the first one
     * already showed that value.
     */
    private static void assertTimeLeftStays(VideoPlayView video, TextView left, int duration) {
        String shown = left.getText().toString();
        shadowOf(video).setDuration(duration);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, left.getText().toString());
    }
}
