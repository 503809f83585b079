package com.tormevex.bbctingli;

import android.view.View;

/**
 * With a known update the row offers it (a dialog only when it is newer); otherwise it asks the
 * server again.
 */
class UpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    UpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.latestUpdate != null) {
            activity.promptUpdate(activity.latestUpdate);
        } else {
            activity.checkUpdate();
        }
    }
}
