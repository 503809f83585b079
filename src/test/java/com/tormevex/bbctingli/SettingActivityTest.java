/*
 * Tests the settings screen against the stub server. It checks that four switches are written to
 * preferences and read back on resume, that the cache is cleared, the update row's text as the
 * server's version changes, and logout. It also checks the rows that open help, the store, sharing
 * and about. Each test builds its own activity, and the update test builds a second one after
 * changing the server's app_updates row.
 */
package com.tormevex.bbctingli;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormevex.OnStubServer;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.stubserver.StubServer;
import com.tormevex.user.UserDataMan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends OnStubServer {

    @Test
    public void eachSwitchIsSavedAndReadBackOnResume() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // toggles[i] and keys[i] pair up: each switch must write the preference at the same index.
        int[] toggles = {R.id.togg1, R.id.togg2, R.id.togg3, R.id.togg4};
        String[] keys = {SuperDataMan.SETTING_2G, SuperDataMan.SETTING_PLAY_CLOSE,
                SuperDataMan.SETTING_PLAY_BACKGROUND, SuperDataMan.SETTING_PUSH};
        for (int i = 0; i < 4; i++) {
            ToggleButton toggle = controller.get().findViewById(toggles[i]);
            // Expects the opposite state after the click; the default passed to getPref is the
            // negation of want, so a key that was never written fails the check instead of
            // matching the default.
            boolean want = !toggle.isChecked();
            toggle.performClick();
            assertEquals(keys[i], want, SuperDataMan.getPref(keys[i], !want));
        }
        // After pause and resume, each switch's checked state must equal its stored preference,
        // read with false as the default.
        controller.pause().resume();
        for (int i = 0; i < 4; i++) {
            assertEquals(keys[i], SuperDataMan.getPref(keys[i], false),
                    ((ToggleButton) controller.get().findViewById(toggles[i])).isChecked());
        }
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A nested directory holding a file checks that clearing also removes subdirectories,
        // leaving the cache directory with no entries at all.
        File dir = new File(activity.getCacheDir(), "img");
        dir.mkdirs();
        new File(dir, "a.png").createNewFile();
        activity.findViewById(R.id.clearCacheBtn).performClick();
        assertEquals(0, activity.getCacheDir().listFiles().length);
    }

    @Test
    public void updateRowSaysWhetherANewerVersionExists() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView info = activity.findViewById(R.id.updateInfo);
        // The server's update row reports a newer version, so the row must show the new-version
        // text with 1.1, and a click must show a dialog.
        assertTrue(StubServer.idleUntil(() -> "发现新版本1.1".equals(info.getText().toString())));
        activity.findViewById(R.id.updateAppBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With verCode lowered to 1, the server's version is no longer newer, so a new activity
        // must show the up-to-date text.
        server.table("app_updates").get(0).put("verCode", 1);
        SettingActivity latest = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView info2 = latest.findViewById(R.id.updateInfo);
        assertTrue(StubServer.idleUntil(() -> "已是最新版本".equals(info2.getText().toString())));
    }

    @Test
    public void logoutSignsTheUserOut() {
        // Signs in first so the exit button is visible; after logout the user must be null and the
        // button hidden.
        signIn("u1001");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View exit = activity.findViewById(R.id.exitBtn);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        assertNull(UserDataMan.getUserDataMan().getUser());
        assertEquals(View.GONE, exit.getVisibility());
    }

    @Test
    public void feedbackRateShareAndAboutOpenTheirTargets() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Feedback must start a view of the help page, rate an ACTION_VIEW market intent for this
        // package, share a popup window and about an alert dialog; none of them may finish the
        // settings screen.
        activity.findViewById(R.id.toAdviceBtn).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://share.example/help.html", help.getDataString());
        activity.findViewById(R.id.toMarketBtn).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.tormevex.bbctingli", market.getDataString());
        activity.findViewById(R.id.shareToFriendBtn).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        activity.findViewById(R.id.aboutBtn).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("关于", shadowOf(about).getTitle().toString());
        assertFalse(activity.isFinishing());
    }
}
