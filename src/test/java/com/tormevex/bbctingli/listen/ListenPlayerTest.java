/*
 * Robolectric tests of LazyReadListenerPowerBrowser, the article player, each opened the way list
 * screens open it and driven through its buttons, its panel and its page's JavaScript bridge.
 * Playback state is static in ListenMgr (mp and listenActicle) and in RadioMgr, so tearDown
 * destroys a still live player and clears them, and tests that leave the player destroy it
 * themselves. Time moves by idling the main looper; a "refresh_seekbar" event posted on EventBus
 * is what makes the player update its line highlight and time left.
 */
package com.tormevex.bbctingli.listen;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.OnStubServer;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.bbctingli.IndexTabFragment;
import com.tormevex.bbctingli.R;
import com.tormevex.bbctingli.Tabhome;
import com.tormevex.ebase.basic.SystemSettingDataMan;
import com.tormevex.kouyu.PeiyinBrowserActivity;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.RadioDataMan;
import com.tormevex.listen.FileDownload;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.ListenMgr;
import com.tormevex.listen.ListenerBrowserActivity;
import com.tormevex.listen.RecentDataMan;
import com.tormevex.listen.SystemDataMan;
import com.tormevex.rtranslate.WordQuery;
import com.tormevex.rwordbook.WordBookListActivity;
import com.tormevex.stubserver.StubServer;
import com.tormevex.tradio.RadioMgr;
import com.tormevex.tradio.RadioNewBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The listening player's jobs, on the stub server's article 101 (three timed lines, Chinese under
 * each, audio a1.mp3) and article 102 of the same menu.
 */
public class ListenPlayerTest extends OnStubServer {
    /**
     * The audio URL of article 101 on the stub server; the player must use it until the file is
     * downloaded.
     */
    private static final String AUDIO = "http://media.example/audio/a1.mp3";
    /**
     * The last player built, kept so tearDown can destroy it if a test left it running.
     */
    private ActivityController<LazyReadListenerPowerBrowser> controller;

    @Before
    public void setUp() {
        // Robolectric's player decodes nothing; it takes the length (an hour) of any source it gets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @After
    public void tearDown() {
        // Tests that already destroyed the player are skipped here.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (ListenMgr.mp != null) {
            ListenMgr.mp.release();
        }
        ListenMgr.mp = null;
        ListenMgr.listenActicle = null;
        // Releasing and nulling the static player, article and radio keeps playback from one test
        // out of the next.
        RadioMgr.release();
    }

    /** Opens the player the way the list screens do: by id, the article coming from the server. */
    private LazyReadListenerPowerBrowser open(long id) {
        // A plain activity acts as the list screen: openById starts the player from it, and opened
        // gives back that intent to build the player with.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ListenerBrowserActivity.openById(id, list);
        controller = Robolectric.buildActivity(LazyReadListenerPowerBrowser.class,
                opened(list, LazyReadListenerPowerBrowser.class)).setup();
        return controller.get();
    }

    private LazyReadListenerPowerBrowser.JsBridge page(LazyReadListenerPowerBrowser player) {
        // The object the player registered under "readBrowserApi" is what the page's scripts call;
        // tests call its methods directly as the page would.
        return (LazyReadListenerPowerBrowser.JsBridge) shadowOf(player.webView).getJavascriptInterface("readBrowserApi");
    }

    private void tap(LazyReadListenerPowerBrowser player, int id) {
        player.findViewById(id).performClick();
        // Idling runs the work the click posted to the main thread before the test checks
        // anything.
        shadowOf(getMainLooper()).idle();
    }

    private View openPanel(LazyReadListenerPowerBrowser player) {
        tap(player, R.id.mBtn);
        // mBtn pops up the panel; its content is the latest popup window's view.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void tick() {
        EventBus.getDefault().post("refresh_seekbar");
    }

    @Test
    public void openByIdShowsTheTextWithItsTimedLinesAndInjectsThePageScripts() throws Exception {
        LazyReadListenerPowerBrowser player = open(101);

        assertEquals(Long.valueOf(101), player.article.getId());
        // data is the HTML the player loaded into the WebView, with a data-time on each timed
        // line.
        String page = shadowOf(player.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<p data-time=\"00:00:04\">Many people can't start the day without a cup of coffee.</p>"));
        assertTrue(page.contains("<p class=\"china\">"));

        // The page is in: the WebView tells its client.
        shadowOf(player.webView).getWebViewClient().onPageFinished(player.webView, null);
        assertNull(ShadowToast.getLatestToast()); // every script asset was found
        byte[] head = new byte[12];
        player.getAssets().open("scripts/jquery-1.4.4.min.js").read(head);
        // Reads the first 12 bytes of the asset as ASCII to check it is the jQuery file and not an
        // empty placeholder.
        assertEquals("/*! jQuery v", new String(head, StandardCharsets.US_ASCII)); // the real library
        // After the page finishes, the player's last script sets the default text size of 16px.
        assertEquals("javascript:$(\"p,div,span\").css(\"font-size\",\"16px\"); void 0",
                shadowOf(player.webView).getLastLoadedUrl());
    }

    @Test
    public void playButtonStartsTheArticleThenPausesAndResumesIt() {
        LazyReadListenerPowerBrowser player = open(101);

        tap(player, R.id.playBtn);
        assertTrue(ListenMgr.isPlaying());
        // Before any download the player streams from the server URL.
        assertEquals(DataSource.toDataSource(AUDIO), shadowOf(ListenMgr.mp).getDataSource());
        tap(player, R.id.playBtn);
        assertFalse(ListenMgr.isPlaying());
        tap(player, R.id.playBtn);
        assertTrue(ListenMgr.isPlaying());
    }

    @Test
    public void playingHighlightsTheCurrentLineAndShowsTheTimeLeft() {
        LazyReadListenerPowerBrowser player = open(101);
        // Registers the three lines at 0, 4 and 8 seconds, as the page's script would after
        // loading.
        page(player).addLineTime("line0", "00:00:00");
        page(player).addLineTime("line1", "00:00:04");
        page(player).addLineTime("line2", "00:00:08");
        tap(player, R.id.playBtn);

        // 4.5 s played: line1 (4 s) has started and line2 (8 s) has not, so line1 is selected; of
        // the hour-long source 3600 - 4.5 = 3595.5 s remain, shown as 59:55.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500));
        tick();
        assertEquals("javascript:window.playController.selectLine('line1');", shadowOf(player.webView).getLastLoadedUrl());
        assertEquals("59:55", ((TextView) player.findViewById(R.id.leftTime)).getText().toString());
    }

    @Test
    public void tappingALinePlaysFromItsTime() {
        LazyReadListenerPowerBrowser player = open(101);
        tap(player, R.id.playBtn);

        page(player).seekTo("line2", "00:00:08");
        shadowOf(getMainLooper()).idle();
        // getPlayPosition is in seconds: a seek to 00:00:08 reads 8.
        assertEquals(8, ListenMgr.getPlayPosition());
    }

    @Test
    public void anArticlePickedInTheMenuStaysAndPlaysOnTheNextClick() {
        LazyReadListenerPowerBrowser player = open(101);
        tap(player, R.id.playBtn);

        tap(player, R.id.listBtn);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.menuList);
        assertTrue(StubServer.idleUntil(() -> menu.getCount() == 5));
        // The checked item is the article open now, 101 at position 3; position 4 is 102.
        assertTrue(menu.isItemChecked(3)); // 3001..3003, then 101, 102
        menu.performItemClick(null, 4, 4);
        assertTrue(StubServer.idleUntil(() -> player.article.getId() == 102));
        // Switching the article in the menu does not start it.
        assertFalse(ListenMgr.isPlaying());

        // A refresh tick after the switch must not bring back the article still in the player.
        tick();
        assertEquals(Long.valueOf(102), player.article.getId());
        tap(player, R.id.playBtn);
        assertEquals(Long.valueOf(102), ListenMgr.listenActicle.getId());
        assertTrue(ListenMgr.isPlaying());
    }

    @Test
    public void aWordAddedAfterSwitchingArticleGoesIntoTheWordBookOfTheArticleNowOpen() {
        LazyReadListenerPowerBrowser player = open(101);
        tap(player, R.id.listBtn);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.menuList);
        assertTrue(StubServer.idleUntil(() -> menu.getCount() == 5));
        menu.performItemClick(null, 4, 4);
        assertTrue(StubServer.idleUntil(() -> player.article.getId() == 102));

        // Posting the query is what a tap on a word sends; the add button of the popup it opens
        // saves the word.
        WordQuery query = new WordQuery(); // a tap on a word in the page
        query.setWord("Tea");
        query.setSentence("Tea was first drunk in China thousands of years ago.");
        EventBus.getDefault().post(query);
        shadowOf(getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.addWordBtn).performClick();

        openPanel(player).findViewById(R.id.wordBookBtn).performClick();
        WordBookListActivity book = Robolectric.buildActivity(WordBookListActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        ListView words = (ListView) book.findViewById(R.id.xListView);
        assertEquals(1, words.getCount());
        // The word book shows only the word added after the switch, under the article then open.
        assertEquals("Tea", ((Map) words.getItemAtPosition(0)).get("word"));
    }

    @Test
    public void titleBarFollowReadShowsForAnArticleThatHasItAndOpensIt() {
        // Opening the home screen first sets up the title bar's follow-read; without it the
        // button's state is not checked here.
        openHome(); // the app's start sets the title bar's follow-read up
        LazyReadListenerPowerBrowser player = open(101);
        View practice = player.findViewById(R.id.practiceBtn);
        assertEquals(View.VISIBLE, practice.getVisibility());
        practice.performClick();
        assertEquals("101", opened(player, PeiyinBrowserActivity.class).getStringExtra("id"));
        controller.pause().stop().destroy();

        // Article 102 has no follow-read, so its button is hidden.
        assertEquals(View.GONE, open(102).findViewById(R.id.practiceBtn).getVisibility());
    }

    @Test
    public void panelSetsFontSizeChineseTextAndScreenLight() {
        LazyReadListenerPowerBrowser player = open(101);
        View panel = openPanel(player);

        panel.findViewById(R.id.fontSizeBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.TB_big).performClick();
        // The big size is stored as 2 and applied as 19px, against 16px at the start.
        assertEquals(2, SystemDataMan.getSystemDataMan().getBookFontSize());
        assertEquals("javascript:$(\"p,div,span\").css(\"font-size\",\"19px\"); void 0",
                shadowOf(player.webView).getLastLoadedUrl());

        panel = openPanel(player);
        panel.findViewById(R.id.chineseSwitch).performClick();
        assertFalse(ListenDataMan.getListenDataMan().isChineseSwitch());
        // Turning Chinese off hides the .china paragraphs through a script.
        assertEquals("javascript:$(\".china,chinese\").hide(); void 0", shadowOf(player.webView).getLastLoadedUrl());

        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The player opens with the keep screen on flag set; the switch clears it and stores the
        // setting off.
        assertEquals(keepOn, player.getWindow().getAttributes().flags & keepOn);
        panel.findViewById(R.id.screenLightSwitch).performClick();
        assertEquals(0, player.getWindow().getAttributes().flags & keepOn);
        assertFalse(ListenDataMan.getListenDataMan().isScreenLight());
    }

    @Test
    public void panelFavoursTheArticleAndDownloadsItsAudioOnceMobileDataIsAllowed() {
        LazyReadListenerPowerBrowser player = open(101);
        View panel = openPanel(player);
        // Reads the current state first so the check holds whichever way the article starts.
        boolean favoured = ListenDataMan.getListenDataMan().containFavor(player.article);

        panel.findViewById(R.id.favorBtn).performClick();
        assertEquals(!favoured, ListenDataMan.getListenDataMan().containFavor(player.article));
        assertEquals(favoured ? "收藏" : "已收藏", ((TextView) panel.findViewById(R.id.favorText)).getText().toString());

        // On mobile data the download waits for the user to allow it.
        panel.findViewById(R.id.downloadBtn).performClick();
        // Until the user confirms, no audio request reaches the server.
        assertFalse(server.requests().contains("/audio/a1.mp3"));
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_ok).performClick();
        // Confirming stores permission to download over mobile data before the download runs.
        assertTrue(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
        assertTrue(StubServer.idleUntil(() -> FileDownload.isExistFile(AUDIO)));
        assertTrue(ListenDataMan.getListenDataMan().containDownloadListen(player.article));

        tap(player, R.id.playBtn); // now from the downloaded copy
        // With the file present the player's source is no longer the server URL.
        assertNotEquals(DataSource.toDataSource(AUDIO), shadowOf(ListenMgr.mp).getDataSource());
    }

    @Test
    public void sleepTimerStopsPlayback() {
        LazyReadListenerPowerBrowser player = open(101);
        tap(player, R.id.playBtn);

        openPanel(player).findViewById(R.id.timerBtn).performClick();
        // Item 1 is 10 minutes: playback still runs after 9 minutes and stops at 10.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 10 minutes
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(ListenMgr.isPlaying());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(ListenMgr.isPlaying());
    }

    @Test
    public void aPanelLeftOpenStopsRefreshingItsSleepTimerOnceThePlayerIsGone() throws InterruptedException {
        // The panel outlives the player; its timer label refreshes on its own thread.
        TextView label = openPanel(open(101)).findViewById(R.id.timerText);
        String shown = label.getText().toString();
        controller.pause().stop().destroy();

        // Changes the timer after the player is gone; a label still refreshing would show the new
        // time.
        SystemSettingDataMan.getDataMan().setCloseTime(30);
        Thread.sleep(1500); // the label's refresh ticks every second on a timer thread
        shadowOf(getMainLooper()).idle();
        // Clears the timer again so later tests start without one.
        SystemSettingDataMan.getDataMan().setCloseTime(0);
        assertEquals(shown, label.getText().toString());
    }

    @Test
    public void leavingKeepsPlayingUnlessTheSettingSaysStop() {
        tap(open(101), R.id.playBtn);
        controller.pause().stop().destroy();
        // By default destroying the player leaves playback running.
        assertTrue(ListenMgr.isPlaying());

        // With SETTING_PLAY_CLOSE false, destroying the player stops playback.
        SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_CLOSE, false);
        open(101);
        controller.pause().stop().destroy();
        assertFalse(ListenMgr.isPlaying());
    }

    @Test
    public void playingButtonResumesTheLastArticleAndJoinsItsPlayback() {
        tap(open(102), R.id.playBtn);
        controller.pause().stop().destroy();

        Tabhome home = openHome(); // its playing button
        // The home page's playing button reopens the player on the last article played, 102.
        page(home, IndexTabFragment.class).getView().findViewById(R.id.playingBtn).performClick();
        controller = Robolectric.buildActivity(LazyReadListenerPowerBrowser.class,
                opened(home, LazyReadListenerPowerBrowser.class)).setup();
        assertEquals(Long.valueOf(102), controller.get().article.getId());

        Object playing = ListenMgr.mp;
        tap(controller.get(), R.id.playBtn); // pauses the running playback instead of restarting it
        assertFalse(ListenMgr.isPlaying());
        // The player reopened this way uses the same MediaPlayer, so its play button pauses
        // instead of starting a new one.
        assertSame(playing, ListenMgr.mp);
    }
}
