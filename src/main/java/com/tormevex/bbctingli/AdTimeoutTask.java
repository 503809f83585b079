package com.tormevex.bbctingli;

/**
 * Without network the splash does not wait for the countdown.
 */
class AdTimeoutTask implements Runnable {
    final MainActivity activity;

    AdTimeoutTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.enterApp();
    }
}
