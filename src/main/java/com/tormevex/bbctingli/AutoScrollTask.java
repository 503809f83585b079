package com.tormevex.bbctingli;

import java.util.TimerTask;

/**
 * Runs on the timer thread and turns the headline page on the fragment's handler.
 */
class AutoScrollTask extends TimerTask {
    final DailyIndexFragment fragment;

    AutoScrollTask(DailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.advancePage();
            }
        });
    }
}
