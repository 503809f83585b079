package com.tormevex.bbctingli;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.view.View;

import com.tormevex.base.util.ToastUtils;

/**
 * Opens the app's page in the app store, from the settings screen or the 我 tab.
 */
class MarketClickListener implements View.OnClickListener {
    /**
     * Only one of activity and fragment is set, depending on which constructor was used.
     */
    final SettingActivity activity;
    final SettingListFragment fragment;

    MarketClickListener(SettingActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    MarketClickListener(SettingListFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's activity is looked up at tap time rather than when the listener is built.
        Activity act = activity != null ? activity : fragment.getActivity();
        try {
            ArticleNavigator.openUrl(act, "market://details?id=" + act.getPackageName());
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app takes the market link, so the tap shows a message
            // instead of failing.
            ToastUtils.show(act, "没有找到应用市场");
        }
    }
}
