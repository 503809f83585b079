package com.tormevex.bbctingli;

import java.util.TimerTask;

/**
 * Once a second: the avatar turns while something plays, and the sleep-timer label shows the
 * time left.
 */
class RotateTimerTask extends TimerTask {
    final SettingListFragment fragment;

    RotateTimerTask(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.updateRotateAnimation();
                fragment.updateTimerText();
            }
        });
    }
}
