/*
 * Drives VideoListenerPowerBrowser, which pairs a WebView page of subtitle lines with a
 * VideoPlayView. Setup opens article 9104 over Wi-Fi, fakes a 12-second video, and registers three
 * lines at 0, 4 and 8 seconds through the page's readBrowserApi interface. tick seeks and posts
 * "1" on the default EventBus, after which the player loads a javascript: URL that selects the
 * current line. The tests cover line following, resuming, seeking by line and by bar, settings, a
 * second lesson, and refreshing ending with the player.
 */
package com.tormevex.video.listen;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.OnStubServer;
import com.tormevex.baike.BaikeDetailActivity;
import com.tormevex.ebase.basic.SystemSettingDataMan;
import com.tormevex.ebase.data.Note;
import com.tormevex.listen.SystemDataMan;
import com.tormevex.note.NoteDetailActivity;
import com.tormevex.stubserver.StubServer;
import com.tormevex.video.MediaView;
import com.tormevex.video.R;
import com.tormevex.video.VideoDataMan;
import com.tormevex.video.VideoPlayView;
import com.tormevex.video.index.VideoDetailActivityTest;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video listening player, opened from a video-listen article: subtitles follow the video line
 * by line, seeking by line and by the bar, and its settings.
 */
public class VideoListenerPowerBrowserTest extends OnStubServer {
    /**
     * Kept so teardown can run pause, stop and destroy after each test.
     */
    private ActivityController<VideoListenerPowerBrowser> controller;
    private VideoListenerPowerBrowser player;
    private WebView page;
    private VideoPlayView video;

    @Before
    public void open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi rather than mobile data, so nothing here answers a playback prompt.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Opened through the same routing as a video article; article 9104 is routed to this
        // player.
        controller = VideoDetailActivityTest.open(host, 9104, VideoListenerPowerBrowser.class);
        player = controller.get();
        page = (WebView) player.findViewById(R.id.webview);
        video = (VideoPlayView) player.findViewById(R.id.mediaView).findViewById(MediaView.VIDEO_ID);
        // The seek-bar arithmetic below relies on this 12000 ms duration.
        shadowOf(video).setDuration(12000);
        video.start();
        // The page script reports each line's start as it lays the text out.
        VideoListenerPowerBrowser.ReadBrowserApi api =
                (VideoListenerPowerBrowser.ReadBrowserApi) shadowOf(page).getJavascriptInterface("readBrowserApi");
        // Line times are hh:mm:ss strings: l1 covers 0 to 4 s, l2 covers 4 to 8 s, and l3 starts
        // at 8 s.
        api.addLine("l1", "00:00:00");
        api.addLine("l2", "00:00:04");
        api.addLine("l3", "00:00:08");
    }

    @After
    public void stop() {
        // Runs the rest of the lifecycle so each test ends with the player destroyed.
        controller.pause().stop().destroy();
    }

    private String tick(int ms) {
        // Seeks, then posts "1" so the player reacts to the new position; the result is the last
        // URL the page loaded, which is the line selection if one was made.
        video.seekTo(ms);
        EventBus.getDefault().post("1");
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void showsTheLessonAndFollowsTheVideoLineByLine() {
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("It is raining in London today"));
        assertEquals("http://media.example/video/v1.mp4", shadowOf(video).getVideoURIString());
        // 1000 ms falls in l1 and 5000 ms in l2.
        assertEquals("javascript:window.playController.selectLine('l1');", tick(1000));
        assertEquals("javascript:window.playController.selectLine('l2');", tick(5000));
    }

    @Test
    public void playAfterPauseGoesOnFromWhereItPaused() {
        // Reports the video as prepared before pausing, so the pause and resume below act on a
        // loaded video.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer()); // the video is in
        assertEquals("javascript:window.playController.selectLine('l1');", tick(1000));
        View play = player.findViewById(R.id.playBtn);
        play.performClick();
        assertFalse(video.isPlaying());

        play.performClick();
        // Resetting to 0 mimics the reload; the prepared callback must then bring the video back
        // to the paused 1000 ms.
        video.seekTo(0); // loading again starts a video at 0
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(video.isPlaying());
        assertEquals(1000, video.getCurrentPosition());
        EventBus.getDefault().post("1");
        // Integer arithmetic: 1000*100 is 100000, divided by 12000 gives 8, and times 4 gives an
        // expected progress of 32.
        assertEquals(1000 * 100 / 12000 * 4, ((SeekBar) player.findViewById(R.id.playSeekBar)).getProgress());
        assertEquals("javascript:window.playController.selectLine('l2');", tick(5000));
    }

    @Test
    public void seeksByLineAndByTheBar() {
        tick(1000);
        // Next from l1 jumps to l2's start at 4000 ms and selects l2 at once, without a tick.
        player.findViewById(R.id.playNextBtn).performClick();
        assertEquals(4000, video.getCurrentPosition());
        assertEquals("javascript:window.playController.selectLine('l2');", shadowOf(page).getLastLoadedUrl());
        // Previous from l2 goes back to l1's start at 0.
        player.findViewById(R.id.playPrevBtn).performClick();
        assertEquals(0, video.getCurrentPosition());

        // A tap on a line in the page.
        ((VideoListenerPowerBrowser.ReadBrowserApi) shadowOf(page).getJavascriptInterface("readBrowserApi")).play("l3", "00:00:08");
        // Tapping line l3 seeks to its start at 8 s.
        assertEquals(8000, video.getCurrentPosition());

        SeekBar bar = (SeekBar) player.findViewById(R.id.playSeekBar);
        // Progress 100 gives 3000 of the 12000 ms, a quarter, which matches the progress-times-4
        // scale checked above.
        bar.setProgress(100);
        // Setting the progress is not what is checked; the seek follows from the stop-tracking
        // callback, which is called here by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(3000, video.getCurrentPosition());
    }

    @Test
    public void settingsChangeTheChineseSwitchAndTheFontSize() {
        player.findViewById(R.id.playModelBtn).performClick();
        View settings = latestPopup().getContentView();

        // The saved switch state may be either way, so the test reads it first and then expects a
        // flip plus the matching hide or show script.
        boolean chinese = VideoDataMan.getDataMan().isChineseSwitch();
        settings.findViewById(R.id.chineseSwitch).performClick();
        assertEquals(!chinese, VideoDataMan.getDataMan().isChineseSwitch());
        assertEquals(chinese ? "javascript:$(\".china,chinese\").hide(); void 0"
                : "javascript:$(\".china,chinese\").show(); void 0", shadowOf(page).getLastLoadedUrl());

        settings.findViewById(R.id.fontSizeBtn).performClick();
        // The font-size button opens a second popup; its bigger button sets the book font size to
        // 3, and the page gets the first entry of getListenFontSizeStr as its CSS font size.
        latestPopup().getContentView().findViewById(R.id.TB_bigger).performClick();
        assertEquals(3, SystemDataMan.getSystemDataMan().getBookFontSize());
        assertEquals("javascript:$(\"p,div,span\").css(\"font-size\",\""
                + SystemDataMan.getSystemDataMan().getListenFontSizeStr()[0] + "\"); void 0", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anotherLessonInTheSamePlayerHasItsOwnLinesAndNotes() {
        // Opening article 9106 from the player itself reaches the same player, whose page reloads
        // with the other lesson.
        BaikeDetailActivity.open(9106L, player);
        opened(player, VideoListenerPowerBrowser.class);
        assertTrue(StubServer.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Paris")));
        VideoListenerPowerBrowser.ReadBrowserApi api =
                (VideoListenerPowerBrowser.ReadBrowserApi) shadowOf(page).getJavascriptInterface("readBrowserApi");
        // The new lesson's lines take over: 5000 ms now falls in p1, which runs until 6 s.
        api.addLine("p1", "00:00:00");
        api.addLine("p2", "00:00:06");
        video.start();
        assertEquals("javascript:window.playController.selectLine('p1');", tick(5000));

        // A note on line p1 opens NoteDetailActivity with a Note whose target is the new article
        // 9106, not 9104.
        api.showNote("Hello from Paris.", "p1");
        Note note = (Note) opened(player, NoteDetailActivity.class).getSerializableExtra("note");
        assertEquals("9106", note.getTargetId());
    }

    @Test
    public void settingsStopRefreshingOnceThePlayerFinishes() throws InterruptedException {
        player.findViewById(R.id.playModelBtn).performClick();
        // The timer text of the settings popup is captured before the player finishes.
        TextView timer = (TextView) latestPopup().getContentView().findViewById(R.id.timerText);
        player.finish();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = timer.getText().toString();
        // Setting a close time of 5 would change the timer text if the popup still refreshed; the
        // real 1.5 s sleep gives any time-based refresh the chance to fall due before the looper
        // idles.
        SystemSettingDataMan.getDataMan().setCloseTime(5);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // Resets the close time so the shared setting does not carry into other tests.
        SystemSettingDataMan.getDataMan().setCloseTime(0);
        assertEquals(shown, timer.getText().toString());
    }

    private static PopupWindow latestPopup() {
        // Returns the latest popup shown anywhere in the application, whichever view opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
