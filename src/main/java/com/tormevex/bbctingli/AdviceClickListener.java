/*
 * Opens the help page when the advice row of the settings screen is tapped.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.navigation.AppNavigator;

class AdviceClickListener implements View.OnClickListener {
    final SettingActivity activity;

    AdviceClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The settings activity serves as the context the page is started from.
        AppNavigator.openHelpPage(activity);
    }
}
