/*
 * Builds an app-share dialog and shows it below an anchor view. One constructor binds the listener
 * to the settings activity and the other to the list fragment, and the click resolves the activity
 * from whichever one was given.
 */
package com.tormevex.bbctingli;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.tormevex.base.UserConfig;
import com.tormevex.share.ShareDialog;

/**
 * Shares the app, from the settings screen or the 我 tab; the popup opens at the clicked button.
 */
class ShareClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final SettingListFragment fragment;
    private final View anchor;

    ShareClickListener(SettingActivity activity, View anchor) {
        this.activity = activity;
        this.fragment = null;
        this.anchor = anchor;
    }

    ShareClickListener(SettingListFragment fragment, View anchor) {
        this.activity = null;
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        // Each constructor sets exactly one of activity and fragment. The fragment's activity is
        // read at click time, so it is the host the fragment is attached to when the tap arrives.
        Activity act = activity != null ? activity : fragment.getActivity();
        String title = act.getString(R.string.app_name);
        String url = "http://share.example/share.html?type=app&product=" + UserConfig.product;
        // The popup is placed against the anchor given to the constructor, not the clicked view,
        // with zero x and y offsets.
        new ShareDialog(act, title, "app", url, null, null).showShare(anchor, Gravity.BOTTOM, 0, 0);
    }
}
