package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.appupdate.AppUpdate;

/**
 * The "升级" button of the update dialog starts the download, on the home or on the settings
 * screen.
 */
class UpdateConfirmListener implements View.OnClickListener {
    final Tabhome tabhome;
    final SettingActivity settingActivity;
    private final AppUpdate update;

    UpdateConfirmListener(Tabhome tabhome, AppUpdate update) {
        this.tabhome = tabhome;
        this.settingActivity = null;
        this.update = update;
    }

    UpdateConfirmListener(SettingActivity settingActivity, AppUpdate update) {
        this.tabhome = null;
        this.settingActivity = settingActivity;
        this.update = update;
    }

    @Override
    public void onClick(View v) {
        if (tabhome != null) {
            tabhome.downloadApk(update.getUrl());
        } else {
            settingActivity.downloadApp(update.getUrl());
        }
    }
}
