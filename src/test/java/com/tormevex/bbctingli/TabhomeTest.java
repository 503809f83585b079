/*
 * Robolectric tests for the home activity: the four tab buttons and their pages, the social page's
 * listen button, the app update prompt, and leaving with a double back press. Tabs are checked
 * through the pager's current item, the fragment the pager adapter has tagged for that position
 * and the resource each tab icon was created from. The update test edits the server's app_updates
 * row between openings, and the back test puts a started player into ListenMgr.mp before opening
 * the screen.
 */
package com.tormevex.bbctingli;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.OnStubServer;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.bbctingli.tools.TataSoicalFragment;
import com.tormevex.listen.ListenMgr;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabhomeTest extends OnStubServer {

    /**
     * getCreatedFromResId gives the drawable resource the image was built from, so icons are
     * compared by R.drawable id.
     */
    private static int icon(Tabhome home, int id) {
        Drawable d = ((ImageView) home.findViewById(id)).getDrawable();
        return shadowOf(d).getCreatedFromResId();
    }

    private static int color(Tabhome home, int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void eachTabButtonShowsItsPageWithItsIconAndColourSelected() {
        Tabhome home = openHome();
        int[] tabs = {R.id.index_tab1, R.id.index_tab12, R.id.index_tab2, R.id.index_tab3};
        int[] icons = {R.id.index_tab1_img, R.id.index_tab12_img, R.id.index_tab2_img, R.id.index_tab3_img};
        int[] texts = {R.id.index_tab1_text, R.id.index_tab12_text, R.id.index_tab2_text, R.id.index_tab3_text};
        int[] on = {R.drawable.zhuye, R.drawable.quanzi, R.drawable.fenlei, R.drawable.wo};
        int[] off = {R.drawable.zhuye_blur, R.drawable.quanzi_blur, R.drawable.fenlei_blur, R.drawable.wo_blur};
        Class<?>[] pages = {IndexTabFragment.class, TataSoicalFragment.class, MeiWenTabFragment.class,
                SettingListFragment.class};
        int selected = home.getResources().getColor(R.color.main_color);
        int unselected = home.getResources().getColor(R.color.main_color_disabled);
        HomeViewPager pager = home.findViewById(R.id.tabhomepager);
        // Each click goes to a different tab, and after each one all four icons and labels are
        // checked: only the clicked one is in its selected drawable and main colour, the other
        // three are blurred and disabled.
        for (int t = 3; t >= 0; t--) {
            home.findViewById(tabs[t]).performClick();
            assertEquals(t, pager.getCurrentItem());
            // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives the
            // page it creates at that position.
            assertTrue(pages[t].isInstance(home.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.tabhomepager + ":" + t)));
            for (int i = 0; i < 4; i++) {
                assertEquals(i == t ? on[i] : off[i], icon(home, icons[i]));
                assertEquals(i == t ? selected : unselected, color(home, texts[i]));
            }
        }
    }

    @Test
    public void socialListenButtonGoesToTheHomeTab() {
        Tabhome home = openHome();
        home.findViewById(R.id.index_tab12).performClick();
        home.findViewById(R.id.listenBtn).performClick();
        assertEquals(0, ((HomeViewPager) home.findViewById(R.id.tabhomepager)).getCurrentItem());
        // After this jump the home tab shows the liebiao icon, not zhuye as it does after a tab
        // click.
        assertEquals(R.drawable.liebiao, icon(home, R.id.index_tab1_img));
    }

    @Test
    public void onlyANewerVersionPromptsOnceADayAndConfirmStartsTheDownload() {
        Map<String, Object> update = server.table("app_updates").get(0);
        // put returns the row's old value, so newer keeps the server's version code while the row
        // is set to 1; with 1 the update check finishes with no dialog.
        Object newer = update.put("verCode", 1);
        Tabhome same = openHome();
        assertTrue(StubServer.idleUntil(() -> same.appUpdate != null));
        assertEquals(null, ShadowDialog.getLatestDialog());

        update.put("verCode", newer);
        Tabhome home = openHome();
        // With the real version code restored, a new opening shows the update dialog.
        assertTrue(StubServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.base_dialog_title)).getText().toString().startsWith("发现新版本："));
        dialog.findViewById(R.id.base_dialog_ok).performClick();
        // Confirming downloads into files/download/ under the app name; the test waits for that
        // file.
        File apk = new File(home.getFilesDir(), "download/" + UserConfig.APP_NAME);
        assertTrue(StubServer.idleUntil(apk::exists));
        assertEquals("http://files.example/apk/bbctingli-1.1.apk", home.appUpdate.getUrl());

        // Clears the last dialog so the null check below is about the third opening alone: a
        // second prompt the same day must not appear.
        ShadowDialog.reset();
        Tabhome again = openHome();
        assertTrue(StubServer.idleUntil(() -> again.appUpdate != null));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesAndStopsThePlayerUnlessBackgroundPlay() throws Exception {
        // Runs the same flow twice, with background play off and on, and each time starts a 60
        // second track on ListenMgr.mp before the screen opens.
        for (boolean background : new boolean[]{false, true}) {
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_BACKGROUND, background);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
            ListenMgr.mp = new MediaPlayer();
            ListenMgr.mp.setDataSource("a.mp3");
            ListenMgr.mp.prepare();
            ListenMgr.mp.start();
            Tabhome home = openHome();
            back(home);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(home.isFinishing());
            // A volume key between the two presses neither stops playback nor breaks the double
            // press.
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertTrue(ListenMgr.isPlaying()); // only leaving stops it
            back(home);
            assertTrue(home.isFinishing());
            // Leaving stops the player only when background play is off.
            assertEquals(background, ListenMgr.isPlaying());
        }
        // Clears the shared player so later tests do not find it.
        ListenMgr.mp = null;
    }

    /**
     * Sends a key down and its key up, as a real back press would.
     */
    private static void back(Tabhome home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
