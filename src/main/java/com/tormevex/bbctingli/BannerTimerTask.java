package com.tormevex.bbctingli;

import java.util.TimerTask;

/**
 * Runs on the timer thread and moves the banner on the fragment's handler.
 */
class BannerTimerTask extends TimerTask {
    final MeiwenDailyIndexFragment fragment;

    BannerTimerTask(MeiwenDailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.nextBanner();
            }
        });
    }
}
