package com.tormevex.readfollow;

import android.app.Activity;

import com.tormevex.kouyu.PeiyinBrowserActivity;

/**
 * The follow-read screen of an article is kouyu's PeiyinBrowserActivity (same entries, same
 * sentences); these are its doors under this name.
 */
public class FollowReadBrowserActivity {

    /** Opens the article itself (the listening player, whose panel leads to follow-read). */
    public static void open(String id, String type, Activity activity) {
        PeiyinBrowserActivity.open(id, type, activity);
    }

    /** Opens the article's sentences to read after. */
    public static void openFollowRead(String id, String type, Activity activity) {
        PeiyinBrowserActivity.openFollowRead(id, type, activity);
    }
}
