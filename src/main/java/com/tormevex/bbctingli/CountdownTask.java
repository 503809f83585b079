package com.tormevex.bbctingli;

import java.util.TimerTask;

/**
 * Ticks the splash countdown once a second on the main thread.
 */
class CountdownTask extends TimerTask {
    final MainActivity activity;

    CountdownTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.updateCountdown();
            }
        });
    }
}
