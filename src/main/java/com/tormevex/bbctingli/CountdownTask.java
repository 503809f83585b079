package com.tormevex.bbctingli;

/**
 * Ticks the splash countdown once a second on the main thread.
 */
class CountdownTask extends HandlerTimerTask {
    final MainActivity activity;

    CountdownTask(MainActivity activity) {
        super(activity.handler);
        this.activity = activity;
    }

    @Override
    void tick() {
        activity.updateCountdown();
    }
}
