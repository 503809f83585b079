/*
 * Robolectric tests for the fourth tab of the home screen: the daily sign-in streak, the sleep
 * timer label, the unread message count and where each row leads. Each test opens the home
 * activity through the inherited helper, clicks that tab with openMe and then reads or clicks
 * views in the window it returns. Sign-in state lives in saved preferences and in the SignManager
 * singleton, and the sleep timer lives in SystemSettingDataMan, so tests set these up first and
 * clear the timer afterwards.
 */
package com.tormevex.bbctingli;

import android.view.View;
import android.widget.TextView;

import com.tormevex.OnStubServer;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.bbctingli.tools.HistoryActicleActivity;
import com.tormevex.ebase.basic.SystemSettingDataMan;
import com.tormevex.bbctingli.tools.TataFavorActivity;
import com.tormevex.rwordbook.WordBookListActivity;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingListTest extends OnStubServer {
    /**
     * One day in milliseconds, used to write a "last signed" date one or two days back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Clicks the fourth tab, then returns the root of the window that holds signText, so later
     * lookups can reach any view on that page.
     */
    private static View openMe(Tabhome home) {
        home.findViewById(R.id.index_tab3).performClick();
        return home.findViewById(R.id.signText).getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signInCountsTheStreakOnceADay() {
        // Last sign-in yesterday with a streak of 3, so one sign-in today must make it 4.
        SuperDataMan.savePref("sign_last_day", TimeUtil.getDate(System.currentTimeMillis() - DAY));
        SuperDataMan.savePref("sign_days", "3");
        View me = openMe(openHome());
        me.findViewById(R.id.signText).performClick();
        assertEquals("你已经坚持了4天", text(me, R.id.signInfoText));
        assertEquals(View.GONE, me.findViewById(R.id.signText).getVisibility());
        // A second click on the now hidden button must not count again: the text stays at 4 days.
        me.findViewById(R.id.signText).performClick();
        assertEquals("你已经坚持了4天", text(me, R.id.signInfoText));

        // a day missed: the streak starts again
        SuperDataMan.savePref("sign_last_day", TimeUtil.getDate(System.currentTimeMillis() - 2 * DAY));
        // refresh comes before sign so the rewritten date, two days back, is in effect; the broken
        // streak restarts at 1 rather than 4.
        SignManager.getInstance().refresh();
        SignManager.getInstance().sign();
        assertEquals(1, SignManager.getInstance().getSignDays());
    }

    @Test
    public void sleepTimerSetFromTheDialogShowsTimeLeft() {
        View me = openMe(openHome());
        assertEquals("定时关闭", text(me, R.id.timerText));
        me.findViewById(R.id.timerBtn).performClick();
        // Item 1 of the timer dialog; the label must then show a countdown within its first ten
        // seconds, 10:00 down to 09:50.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(StubServer.idleUntil(() -> text(me, R.id.timerText).matches("(10:00|09:5\\d)")));
        // Clears the timer setting so later tests do not inherit a running countdown.
        SystemSettingDataMan.getDataMan().setCloseTime(0);
    }

    @Test
    public void unreadMessageCountShowsFromTheServer() {
        // Signs in as the user for whom the server holds two unread messages; the badge appears
        // only once that reply arrives.
        signIn("u1001");
        View me = openMe(openHome());
        assertTrue(StubServer.idleUntil(() -> me.findViewById(R.id.msgNum).getVisibility() == View.VISIBLE));
        assertEquals("2", text(me, R.id.msgNum));
    }

    @Test
    public void rowsOpenTheirScreens() {
        Tabhome home = openHome();
        View me = openMe(home);
        // rows and screens are parallel arrays; both setting rows lead to SettingActivity.
        int[] rows = {R.id.historyBtn, R.id.favorBtn, R.id.woSettingBtn, R.id.settingItemBtn, R.id.wordbookBtn};
        Class<?>[] screens = {HistoryActicleActivity.class, TataFavorActivity.class, SettingActivity.class,
                SettingActivity.class, WordBookListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        me.findViewById(R.id.feedBtn).performClick();
        // The feedback row and the market row start intents with a data URI, the market one built
        // from the app's package id.
        assertEquals("http://share.example/help.html", shadowOf(home).getNextStartedActivity().getDataString());
        me.findViewById(R.id.marketBtn).performClick();
        assertEquals("market://details?id=com.tormevex.bbctingli", shadowOf(home).getNextStartedActivity().getDataString());
        me.findViewById(R.id.shareBtn).performClick();
        // Share starts no screen; it shows a popup window instead.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
