package com.tormevex.bbctingli;

import android.view.View;

/**
 * The skip button stops the countdown and enters the app at once.
 */
class JumpButtonListener implements View.OnClickListener {
    final MainActivity activity;

    JumpButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.countdownTimer.cancel();
        activity.enterApp();
    }
}
